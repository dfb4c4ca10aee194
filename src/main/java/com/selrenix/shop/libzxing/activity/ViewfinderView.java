/*
 * Draws a dim mask around a square framing rectangle. While scanning it also draws four corner
 * brackets, and once a result exists it draws the result bitmap scaled into the frame. The frame
 * is recomputed from the current view size on every draw, so resultBitmap is the only state. Each
 * of the two setters invalidates so that the view redraws.
 */
package com.selrenix.shop.libzxing.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * @ClassName: ViewfinderView
 * @Description: 扫描框: 框外遮罩, 四角, 解析成功后在框内显示结果图
 */
public class ViewfinderView extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Bitmap resultBitmap;

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 扫描框: 居中的正方形, 边长为短边的 5/8 */
	public Rect getFramingRect() {
		// For 1080x1920 this gives side 675, left 202 and top 415; top takes a third of the
		// leftover height, so the frame sits above the vertical center.
		int side = Math.min(getWidth(), getHeight()) * 5 / 8;
		int left = (getWidth() - side) / 2;
		int top = (getHeight() - side) / 3;
		return new Rect(left, top, left + side, top + side);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		Rect frame = getFramingRect();
		// One paint is shared by the mask, the bitmap and the corners, so its color is set again
		// on every pass.
		paint.setColor(resultBitmap != null ? 0xb0000000 : 0x60000000);
		// These four rectangles cover everything outside the frame without overlapping it: a top
		// band, the left and right sides, and a bottom band.
		canvas.drawRect(0, 0, width, frame.top, paint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
		canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
		canvas.drawRect(0, frame.bottom, width, height, paint);
		if (resultBitmap != null) {
			// Alpha is reset to opaque because the paint still carries the mask's alpha; a null
			// source rectangle draws the whole bitmap stretched to the frame.
			paint.setAlpha(0xff);
			canvas.drawBitmap(resultBitmap, null, frame, paint);
			return;
		}
		paint.setColor(0xff19b1ef);
		// For a 675-wide frame, len is 84 and w is 14; w never drops below 4.
		int len = frame.width() / 8;
		int w = Math.max(4, len / 6);
		canvas.drawRect(frame.left, frame.top, frame.left + len, frame.top + w, paint);
		canvas.drawRect(frame.left, frame.top, frame.left + w, frame.top + len, paint);
		canvas.drawRect(frame.right - len, frame.top, frame.right, frame.top + w, paint);
		canvas.drawRect(frame.right - w, frame.top, frame.right, frame.top + len, paint);
		canvas.drawRect(frame.left, frame.bottom - w, frame.left + len, frame.bottom, paint);
		canvas.drawRect(frame.left, frame.bottom - len, frame.left + w, frame.bottom, paint);
		canvas.drawRect(frame.right - len, frame.bottom - w, frame.right, frame.bottom, paint);
		canvas.drawRect(frame.right - w, frame.bottom - len, frame.right, frame.bottom, paint);
	}

	/** 清除结果图, 回到扫描状态 */
	public void drawViewfinder() {
		resultBitmap = null;
		invalidate();
	}

	/** 在扫描框内显示解析出码的那一帧 */
	public void drawResultBitmap(Bitmap barcode) {
		resultBitmap = barcode;
		invalidate();
	}
}
