/*
 * Decodes QR and Data Matrix codes with ZXing, both for camera frames from CaptureFragment and for
 * still bitmaps. Both paths share decode and its fixed HINTS, so a change there affects both.
 */
package com.selrenix.shop.libzxing.activity;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

/**
 * @ClassName: CodeUtils
 * @Description: 二维码解析工具
 */
public class CodeUtils {

	/**
	 * Filled once in the static block and only read afterwards. TRY_HARDER spends more time per
	 * frame, and CHARACTER_SET gives the text encoding to use when the code does not declare one.
	 */
	private static final Map<DecodeHintType, Object> HINTS = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
	static {
		HINTS.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE, BarcodeFormat.DATA_MATRIX));
		HINTS.put(DecodeHintType.CHARACTER_SET, "UTF-8");
		HINTS.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
	}

	/**
	 * 解析结果回调
	 */
	public interface AnalyzeCallback {
		void onAnalyzeSuccess(Bitmap mBitmap, String result);

		void onAnalyzeFailed();
	}

	/**
	 * 解析图片中的二维码, 结果交给 analyzeCallback (无码或文本为空时 onAnalyzeFailed)
	 */
	public static void analyzeBitmap(Bitmap mBitmap, AnalyzeCallback analyzeCallback) {
		int width = mBitmap.getWidth();
		int height = mBitmap.getHeight();
		// Holds one int per pixel, so 800x600 needs 480000 ints; getPixels fills them row by row
		// with a stride of width.
		int[] pixels = new int[width * height];
		mBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		String text = decode(new RGBLuminanceSource(width, height, pixels));
		// Empty text is treated like no code. The callback must be non-null and is called
		// synchronously on the caller's thread.
		if (text != null && text.length() > 0) {
			analyzeCallback.onAnalyzeSuccess(mBitmap, text);
		} else {
			analyzeCallback.onAnalyzeFailed();
		}
	}

	/**
	 * 解码一帧(相机预览或图片), 找不到码时返回 null
	 */
	static String decode(LuminanceSource source) {
		// A new reader is created for every call, so no reader state is shared between the decode
		// thread and other callers.
		MultiFormatReader reader = new MultiFormatReader();
		try {
			Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)), HINTS);
			return result.getText();
		} catch (ReaderException e) {
			return null;
		}
	}
}
