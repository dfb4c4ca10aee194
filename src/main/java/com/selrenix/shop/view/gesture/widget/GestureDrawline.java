/*
 * Turns a finger stroke over the nine node images into a pattern code and draws the connecting
 * lines. onTouchEvent records each node hit, in order and without repeats, in mSelected. On lift
 * the indices become digits 1-9, which either go to onGestureCodeInput or are compared with the
 * stored password. The owner then calls clearDrawlineState, which either resets at once or marks
 * the selection wrong and locks input until a delayed mClearRunnable resets it.
 */
package com.selrenix.shop.view.gesture.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.selrenix.shop.R;
import com.selrenix.shop.view.gesture.common.AppUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势连线层：跟踪手指经过的点（编号 1-9）、画线，抬起时交出或校验图案
 */
public class GestureDrawline extends View {

	public interface GestureCallBack {
		/** 设置模式下输入的图案 */
		void onGestureCodeInput(String inputCode);

		/** 校验模式下图案正确 */
		void checkedSuccess();

		/** 校验模式下图案错误 */
		void checkedFail();
	}

	private static final int COLOR_NORMAL = 0xFF4A90E2, COLOR_WRONG = 0xFFC70C1E;

	private ImageView[] mPoints;
	private boolean mIsVerify;
	private String mPassWord;
	private GestureCallBack mCallBack;
	/**
	 * Node indices 0 to 8 in the order they were hit; no index appears twice.
	 */
	private List<Integer> mSelected = new ArrayList<Integer>();
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Latest finger position, used as the free end of the trailing line while mMoving is true.
	 */
	private float mMoveX, mMoveY;
	private boolean mMoving;
	// 等待清除期间不接受新的输入
	private boolean mLocked;

	/**
	 * Clears the selection, restores node images and line colour, and unlocks input; runs either
	 * directly or later from the view's message queue.
	 */
	private Runnable mClearRunnable = new Runnable() {
		@Override
		public void run() {
			mSelected.clear();
			mLocked = false;
			for (ImageView point : mPoints) {
				point.setImageResource(R.drawable.gesture_node_normal);
			}
			mPaint.setColor(COLOR_NORMAL);
			invalidate();
		}
	};

	public GestureDrawline(Context context, ImageView[] points, boolean isVerify, String passWord,
			GestureCallBack callBack) {
		super(context);
		mPoints = points;
		mIsVerify = isVerify;
		mPassWord = passWord;
		mCallBack = callBack;
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(AppUtil.dip2px(context, 3));
		mPaint.setColor(COLOR_NORMAL);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// While the wrong pattern is on display, every event is consumed and ignored.
		if (mLocked) {
			return true;
		}
		mMoveX = event.getX();
		mMoveY = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A new stroke cancels any pending delayed clear and resets at once, before the first
			// node is recorded.
			removeCallbacks(mClearRunnable);
			mClearRunnable.run();
			// fall through
		case MotionEvent.ACTION_MOVE:
			mMoving = true;
			int index = pointAt(mMoveX, mMoveY);
			// Passing over a node again adds nothing, so each digit appears at most once.
			if (index >= 0 && !mSelected.contains(index)) {
				mSelected.add(index);
				mPoints[index].setImageResource(R.drawable.gesture_node_pressed);
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			mMoving = false;
			invalidate();
			// A lift that touched no node produces no callback.
			if (mSelected.isEmpty()) {
				break;
			}
			StringBuilder code = new StringBuilder();
			for (int i : mSelected) {
				// Stored index 0 becomes digit 1, so a left-to-right swipe along the top row
				// yields "123".
				code.append(i + 1);
			}
			if (!mIsVerify) {
				mCallBack.onGestureCodeInput(code.toString());
			} else if (code.toString().equals(mPassWord)) {
				mCallBack.checkedSuccess();
			} else {
				mCallBack.checkedFail();
			}
			break;
		default:
			break;
		}
		return true;
	}

	private int pointAt(float x, float y) {
		for (int i = 0; i < mPoints.length; i++) {
			ImageView p = mPoints[i];
			// Returns the first node whose bounds contain the point, or -1 for a point in the gaps
			// between nodes.
			if (x >= p.getLeft() && x < p.getRight() && y >= p.getTop() && y < p.getBottom()) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * delayTime 为 0 时立即清除；否则把已选的点和线标成错误（红色），delayTime 毫秒后清除
	 */
	public void clearDrawlineState(long delayTime) {
		removeCallbacks(mClearRunnable);
		if (delayTime <= 0) {
			mClearRunnable.run();
			return;
		}
		// Blocks input until mClearRunnable runs after the delay.
		mLocked = true;
		mMoving = false;
		for (int i : mSelected) {
			mPoints[i].setImageResource(R.drawable.gesture_node_wrong);
		}
		mPaint.setColor(COLOR_WRONG);
		invalidate();
		// Any earlier pending clear was removed above, so at most one is queued at a time.
		postDelayed(mClearRunnable, delayTime);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (int i = 0; i < mSelected.size(); i++) {
			ImageView p = mPoints[mSelected.get(i)];
			float x = (p.getLeft() + p.getRight()) / 2f, y = (p.getTop() + p.getBottom()) / 2f;
			// Each hit node is joined to the next; the last one is joined to the finger only while
			// the finger is still moving.
			if (i + 1 < mSelected.size()) {
				ImageView n = mPoints[mSelected.get(i + 1)];
				canvas.drawLine(x, y, (n.getLeft() + n.getRight()) / 2f, (n.getTop() + n.getBottom()) / 2f, mPaint);
			} else if (mMoving) {
				canvas.drawLine(x, y, mMoveX, mMoveY, mPaint);
			}
		}
	}
}
