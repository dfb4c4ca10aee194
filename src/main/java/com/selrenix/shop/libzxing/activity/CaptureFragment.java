/*
 * Runs a camera preview under a ViewfinderView and decodes one requested frame at a time. The
 * camera opens only when both the surface exists and the fragment is resumed, and closeCamera
 * tears down the camera, the decode thread and any pending results on pause or surface loss.
 * requestFrame arms a one-shot callback, and onPreviewFrame sends that frame to the decode
 * HandlerThread. The outcome comes back to the main-looper handler, which either asks for another
 * frame or stops and reports to the AnalyzeCallback. Both handlers dispatch to this handleMessage,
 * so the message code decides which thread runs each case.
 */
package com.selrenix.shop.libzxing.activity;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.google.zxing.PlanarYUVLuminanceSource;
import com.selrenix.shop.R;
import com.selrenix.shop.activity.BaseFragment;
import com.selrenix.shop.utils.PrintLog;

import java.util.List;

/**
 * @ClassName: CaptureFragment
 * @Description: 扫描二维码: 相机预览 + 扫描框, 预览帧在后台线程解析, 结果交给 AnalyzeCallback
 */
public class CaptureFragment extends BaseFragment implements SurfaceHolder.Callback, Camera.PreviewCallback, Handler.Callback {

	protected ViewfinderView viewfinderView;
	private SurfaceView surfaceView;
	private boolean hasSurface;
	private CodeUtils.AnalyzeCallback analyzeCallback;

	private Camera camera;
	private HandlerThread decodeThread;
	private Handler decodeHandler;
	/**
	 * Runs on the main looper, so decode results and the AnalyzeCallback calls happen on the UI
	 * thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper(), this);
	// 已请求一帧、还没收到; 只解析请求过的帧(扫到码后停止取帧, 直到 restartErcode)
	private boolean waiting;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_capture, container, false);
		surfaceView = (SurfaceView) view.findViewById(R.id.fragment_capture_preview_view);
		viewfinderView = (ViewfinderView) view.findViewById(R.id.fragment_capyure_viewfinder_view);
		// A fresh view has no surface yet; surfaceCreated sets this, and the camera opens from
		// either surfaceCreated or onResume, whichever comes second.
		hasSurface = false;
		surfaceView.getHolder().addCallback(this);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (hasSurface) {
			initCamera(surfaceView.getHolder());
		}
	}

	@Override
	public void onPause() {
		closeCamera();
		super.onPause();
	}

	public void setAnalyzeCallback(CodeUtils.AnalyzeCallback analyzeCallback) {
		this.analyzeCallback = analyzeCallback;
	}

	/**
	 * 清除结果图, 重新开始扫描
	 */
	public void restartErcode() {
		viewfinderView.drawViewfinder();
		requestFrame();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		hasSurface = true;
		if (isResumed()) {
			initCamera(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
		closeCamera();
	}

	private void initCamera(SurfaceHolder holder) {
		// 没有相机(或打不开)时只显示扫描框
		if (camera != null || Camera.getNumberOfCameras() == 0) {
			return;
		}
		try {
			camera = Camera.open(0);
			Camera.CameraInfo info = new Camera.CameraInfo();
			Camera.getCameraInfo(0, info);
			// The display rotation constants 0 to 3, times 90, give degrees; with a sensor
			// orientation of 90 and rotation 3 (270), the preview is turned (90 - 270 + 360) % 360
			// = 180.
			int degrees = getActivity().getWindowManager().getDefaultDisplay().getRotation() * 90;
			camera.setDisplayOrientation((info.orientation - degrees + 360) % 360);
			Camera.Parameters parameters = camera.getParameters();
			List<String> focusModes = parameters.getSupportedFocusModes();
			if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
				camera.setParameters(parameters);
			}
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (Exception e) {
			PrintLog.e("CaptureFragment-initCamera", String.valueOf(e));
			closeCamera();
			return;
		}
		decodeThread = new HandlerThread("decode");
		decodeThread.start();
		decodeHandler = new Handler(decodeThread.getLooper(), this);
		// closeCamera leaves waiting unchanged, so it is reset here; otherwise requestFrame would
		// stay blocked after a close that happened while a frame was pending.
		waiting = false;
		requestFrame();
	}

	private void closeCamera() {
		if (camera != null) {
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		if (decodeThread != null) {
			decodeThread.quit();
			decodeThread = null;
			decodeHandler = null;
		}
		// Drops results that were already posted but not yet handled, so no callback arrives after
		// the camera has closed.
		handler.removeMessages(R.id.decode_failed);
		handler.removeMessages(R.id.decode_succeeded);
	}

	private void requestFrame() {
		// Only one frame may be outstanding at a time, and the one-shot callback clears itself
		// after delivering it.
		if (camera != null && !waiting) {
			waiting = true;
			camera.setOneShotPreviewCallback(this);
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera cam) {
		// Ignores frames from a camera that was already released, frames arriving after close, and
		// frames that were not requested.
		if (cam != camera || decodeHandler == null || !waiting) {
			return;
		}
		waiting = false;
		Camera.Size size = cam.getParameters().getPreviewSize();
		decodeHandler.obtainMessage(R.id.decode, size.width, size.height, data).sendToTarget();
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			case R.id.decode: // 解码线程: 整帧 Y 平面解码
				// The crop is the whole frame, not the framing rectangle, and only the first
				// width*height bytes are read, which are the Y plane of the preview data.
				PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource((byte[]) msg.obj, msg.arg1, msg.arg2, 0, 0, msg.arg1, msg.arg2, false);
				String text = CodeUtils.decode(source);
				if (text == null) {
					handler.sendEmptyMessage(R.id.decode_failed);
				} else {
					// The thumbnail is rendered from the same luminance source and is passed to
					// the callback as the result image.
					Bitmap barcode = Bitmap.createBitmap(source.renderThumbnail(), source.getThumbnailWidth(), source.getThumbnailHeight(), Bitmap.Config.ARGB_8888);
					Message result = handler.obtainMessage(R.id.decode_succeeded, text);
					Bundle bundle = new Bundle();
					bundle.putParcelable("barcode_bitmap", barcode);
					result.setData(bundle);
					result.sendToTarget();
				}
				return true;
			case R.id.decode_failed: // 这一帧没有码, 取下一帧
				requestFrame();
				return true;
			case R.id.decode_succeeded: // 停止取帧, 交给回调
				// No new frame is requested here, so scanning stays stopped until restartErcode is
				// called, even when no callback is set.
				if (analyzeCallback != null) {
					String resultText = (String) msg.obj;
					if (resultText.length() == 0) {
						analyzeCallback.onAnalyzeFailed();
					} else {
						analyzeCallback.onAnalyzeSuccess((Bitmap) msg.getData().getParcelable("barcode_bitmap"), resultText);
					}
				}
				return true;
		}
		return false;
	}
}
