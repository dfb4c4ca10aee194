/*
 * Draws a center-cropped square of the source into a circle on a new ARGB bitmap, leaving the
 * source unchanged.
 */
package com.selrenix.shop.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

public class ImageRound {

	/**
	 * 把 src（srcW x srcH）居中裁成正方形并缩放到 dstW x dstH，再裁成圆形
	 */
	public static Bitmap toCircleBitmap(int srcW, int srcH, int dstW, int dstH, Bitmap src) {
		Bitmap out = Bitmap.createBitmap(dstW, dstH, Bitmap.Config.ARGB_8888);
		int side = Math.min(srcW, srcH);
		// For a 200x100 source drawn into 50x50, side is 100 and scale is 0.5; the larger target
		// side sets the scale, so with a non-square target the square overflows the shorter side.
		float scale = Math.max(dstW, dstH) / (float) side;
		Matrix matrix = new Matrix();
		// The matrix steps run in order: shift the crop square to the origin, scale it, then
		// center it; for the example the shifts are (-50, 0) and then (0, 0).
		matrix.setTranslate(-(srcW - side) / 2f, -(srcH - side) / 2f);
		matrix.postScale(scale, scale);
		matrix.postTranslate((dstW - side * scale) / 2f, (dstH - side * scale) / 2f);
		BitmapShader shader = new BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		shader.setLocalMatrix(matrix);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(shader);
		// The radius comes from the shorter target side, so the circle always fits inside the
		// output.
		new Canvas(out).drawCircle(dstW / 2f, dstH / 2f, Math.min(dstW, dstH) / 2f, paint);
		return out;
	}
}
