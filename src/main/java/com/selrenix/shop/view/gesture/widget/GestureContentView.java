/*
 * Lays out a gesture-pattern pad: nine node images in a centred 3x3 grid of equal square cells,
 * with a GestureDrawline covering the whole area. The nodes are added first and the line layer
 * last, so the layer draws above them and receives touches first. The layer gets the same node
 * array and detects hits from the nodes' laid-out bounds.
 */
package com.selrenix.shop.view.gesture.widget;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selrenix.shop.R;

/**
 * 手势密码容器：3x3 的点（居中的正方形区域）加上覆盖全区域的连线层
 */
public class GestureContentView extends ViewGroup {

	/**
	 * Indexed 0 to 8 row by row; index i becomes digit i+1 in the pattern code.
	 */
	private ImageView[] mPoints = new ImageView[9];
	private GestureDrawline mGestureDrawline;

	/**
	 * @param isVerify 为 true 时校验 passWord，否则把输入的图案交给 onGestureCodeInput
	 */
	public GestureContentView(Context context, boolean isVerify, String passWord,
			GestureDrawline.GestureCallBack callBack) {
		super(context);
		for (int i = 0; i < mPoints.length; i++) {
			mPoints[i] = new ImageView(context);
			mPoints[i].setScaleType(ImageView.ScaleType.FIT_XY);
			mPoints[i].setImageResource(R.drawable.gesture_node_normal);
			addView(mPoints[i]);
		}
		mGestureDrawline = new GestureDrawline(context, mPoints, isVerify, passWord, callBack);
		addView(mGestureDrawline);
	}

	/**
	 * 设置手势解锁显示到哪个布局里面
	 */
	public void setParentView(ViewGroup parent) {
		parent.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * delayTime 为 0 时立即清除；否则先以错误状态显示，delayTime 毫秒后清除
	 */
	public void clearDrawlineState(long delayTime) {
		mGestureDrawline.clearDrawlineState(delayTime);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = MeasureSpec.getSize(widthMeasureSpec);
		int h = MeasureSpec.getSize(heightMeasureSpec);
		int hMode = MeasureSpec.getMode(heightMeasureSpec);
		// With no height limit the pad is square; with an upper limit it is no taller than it is
		// wide; an exact height is kept.
		if (hMode == MeasureSpec.UNSPECIFIED) {
			h = w;
		} else if (hMode == MeasureSpec.AT_MOST) {
			h = Math.min(w, h);
		}
		// Each node is two thirds of a cell: a 300 px square gives 100 px cells and 66 px nodes.
		int node = Math.min(w, h) / 3 * 2 / 3;
		for (ImageView point : mPoints) {
			point.measure(MeasureSpec.makeMeasureSpec(node, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(node, MeasureSpec.EXACTLY));
		}
		mGestureDrawline.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
		setMeasuredDimension(w, h);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int w = r - l, h = b - t;
		int block = Math.min(w, h) / 3;
		// Space left over from integer division or a non-square size is split evenly, so the grid
		// is centred.
		int left = (w - block * 3) / 2, top = (h - block * 3) / 2;
		for (int i = 0; i < mPoints.length; i++) {
			int node = mPoints[i].getMeasuredWidth();
			// Column comes from i % 3 and row from i / 3; the node is centred within its cell.
			int x = left + (i % 3) * block + (block - node) / 2;
			int y = top + (i / 3) * block + (block - node) / 2;
			mPoints[i].layout(x, y, x + node, y + node);
		}
		// The line layer covers the whole view at the origin, so its touch coordinates match the
		// nodes' bounds.
		mGestureDrawline.layout(0, 0, w, h);
	}
}
