/*
 * Draws a small 3x3 preview of a pattern code, using the pressed image for each node whose digit
 * appears in the string and the normal image otherwise. It uses the same cell and node geometry as
 * GestureContentView but draws drawables directly instead of holding child views.
 */
package com.selrenix.shop.view.gesture.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.selrenix.shop.R;
import com.selrenix.shop.view.gesture.common.AppUtil;

/**
 * 设置手势密码时上方的 3x3 小图，显示已输入的图案
 */
public class LockIndicator extends View {

	private String mPath = "";
	private Drawable mNormal, mPressed;

	public LockIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		mNormal = context.getResources().getDrawable(R.drawable.lock_pattern_node_normal);
		mPressed = context.getResources().getDrawable(R.drawable.lock_pattern_node_pressed);
	}

	/**
	 * path 为点编号（1-9）组成的图案，空串表示全部未选
	 */
	public void setPath(String path) {
		mPath = path == null ? "" : path;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Prefers a 40 dp square, adjusted by resolveSize to what the parent allows.
		int size = AppUtil.dip2px(getContext(), 40);
		setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int block = Math.min(getWidth(), getHeight()) / 3;
		int node = block * 2 / 3;
		int left = (getWidth() - block * 3) / 2, top = (getHeight() - block * 3) / 2;
		for (int i = 0; i < 9; i++) {
			// Node i matches the character '1' + i; only presence is checked, so the order of the
			// digits does not change the picture.
			Drawable d = mPath.indexOf((char) ('1' + i)) >= 0 ? mPressed : mNormal;
			int x = left + (i % 3) * block + (block - node) / 2;
			int y = top + (i / 3) * block + (block - node) / 2;
			d.setBounds(x, y, x + node, y + node);
			d.draw(canvas);
		}
	}
}
