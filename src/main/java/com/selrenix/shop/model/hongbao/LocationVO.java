/*
 * Records where a red-packet view was placed. x, y and the view are fixed by the constructor,
 * while click starts false and is the only field that can change.
 */
package com.selrenix.shop.model.hongbao;

import android.view.View;

/**
 * 已放置的红包及是否被点中
 */
public class LocationVO {

	private int x;
	private int y;
	private View view;
	private boolean click;

	public LocationVO(int x, int y, View view) {
		this.x = x;
		this.y = y;
		this.view = view;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public View getView() {
		return view;
	}

	public boolean isClick() {
		return click;
	}

	public void setClick(boolean click) {
		this.click = click;
	}
}
