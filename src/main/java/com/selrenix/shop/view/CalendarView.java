/*
 * Draws one month as a seven-column grid under a weekday header, placing each day by the weekday
 * of the 1st held in mCalendar. Payments, today and the clicked day are all matched by formatting
 * dates as "yyyy-MM-dd" and comparing strings, so map keys must use exactly that form. A tap is
 * mapped back to a cell, which stores that date and notifies OnItemClickListener.
 */
package com.selrenix.shop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.selrenix.shop.R;
import com.selrenix.shop.model.Payment;
import com.selrenix.shop.utils.TimerUtils;
import com.selrenix.shop.view.gesture.common.AppUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 月历：星期行加 6 行日期。有回款的日子在数字下方打标记（已还绿色，待还红色），
 * 今天和点中的日子加底色。左右滑动只通知 OnPageChangeListener，由调用方翻月。
 */
public class CalendarView extends View {

	public interface OnItemClickListener {
		void OnItemClick(Date clickDate);
	}

	public interface OnPageChangeListener {
		/** left 为 true 表示要看上个月，right 为 true 表示要看下个月 */
		void onPageScrollStateChanged(boolean left, boolean right);
	}

	private static final String[] WEEK = { "日", "一", "二", "三", "四", "五", "六" };

	// 显示的月份，日固定为 1 号
	private Calendar mCalendar = Calendar.getInstance();
	/**
	 * Replaced whole by setMap, which also accepts null; onDraw treats null as a month with no
	 * payments.
	 */
	private Map<String, Payment> mMap = new HashMap<String, Payment>();
	/**
	 * Kept across month changes, but highlighted only while its day falls in the shown month.
	 */
	private Date mClickDate;
	private OnItemClickListener mOnItemClickListener;
	private OnPageChangeListener mOnPageChangeListener;
	private Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Drawable mTodayBg, mCheckBg, mRedMark, mGreenMark;
	private float mDownX, mDownY;

	public CalendarView(Context context) {
		this(context, null);
	}

	public CalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mCalendar.set(Calendar.DAY_OF_MONTH, 1);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mTextPaint.setTextSize(AppUtil.dip2px(context, 14));
		mTodayBg = context.getResources().getDrawable(R.drawable.current_date_bg);
		mCheckBg = context.getResources().getDrawable(R.drawable.member_payment_check);
		mRedMark = context.getResources().getDrawable(R.drawable.member_payment_red);
		mGreenMark = context.getResources().getDrawable(R.drawable.member_payment_gree);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	public void setCalendarOnPageChangeListener(OnPageChangeListener listener) {
		mOnPageChangeListener = listener;
	}

	/**
	 * 键为 "yyyy-MM-dd" 的回款日
	 */
	public void setMap(Map<String, Payment> map) {
		mMap = map;
		invalidate();
	}

	/**
	 * 显示的月份，如 "2017-10月"
	 */
	public String getYearAndMonth() {
		// The month is not zero-padded, so March gives "-3月".
		return mCalendar.get(Calendar.YEAR) + "-" + (mCalendar.get(Calendar.MONTH) + 1) + "月";
	}

	public Calendar getCalendar() {
		return (Calendar) mCalendar.clone();
	}

	public String clickLeftMonth() {
		return moveMonth(-1);
	}

	public String clickRightMonth() {
		return moveMonth(1);
	}

	public String clickCurrentMonth() {
		mCalendar = Calendar.getInstance();
		return moveMonth(0);
	}

	private String moveMonth(int amount) {
		// Setting the 1st before adding stops the day from clamping at month ends and keeps
		// firstIndex correct.
		mCalendar.set(Calendar.DAY_OF_MONTH, 1);
		mCalendar.add(Calendar.MONTH, amount);
		invalidate();
		return getYearAndMonth();
	}

	private int cellW() {
		return getWidth() / 7;
	}

	private int cellH() {
		return (getHeight() - weekH()) / 6;
	}

	private int weekH() {
		return AppUtil.dip2px(getContext(), 30);
	}

	// 1 号所在格子的序号（周日为第 0 列）
	private int firstIndex() {
		// DAY_OF_WEEK runs from SUNDAY (1) to SATURDAY (7), so this gives 0 to 6; the result is
		// right only because mCalendar stays on the 1st.
		return mCalendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = MeasureSpec.getSize(widthMeasureSpec);
		// Asks for six rows of cells three quarters as tall as they are wide: a width of 1080
		// gives 1080*6/7 = 925, then *3/4 = 693, plus the header; resolveSize still honors an
		// exact or capped height.
		setMeasuredDimension(w, resolveSize(weekH() + w * 6 / 7 * 3 / 4, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int cw = cellW(), ch = cellH(), wh = weekH();
		mTextPaint.setColor(0xFF999999);
		for (int i = 0; i < 7; i++) {
			canvas.drawText(WEEK[i], cw * i + cw / 2f, wh / 2f - (mTextPaint.ascent() + mTextPaint.descent()) / 2, mTextPaint);
		}
		String today = TimerUtils.getSimpleDate(System.currentTimeMillis(), "yyyy-MM-dd");
		String click = mClickDate == null ? null : TimerUtils.getSimpleDate(mClickDate.getTime(), "yyyy-MM-dd");
		Calendar day = (Calendar) mCalendar.clone();
		int first = firstIndex(), days = mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		// Highlight radius r and mark half-size m: with 154 by 115 cells, r is 46 and m is 11, so
		// the mark's bottom edge sits at the circle's bottom.
		int r = Math.min(cw, ch) * 2 / 5, m = Math.max(2, r / 4);
		for (int d = 1; d <= days; d++) {
			day.set(Calendar.DAY_OF_MONTH, d);
			String key = TimerUtils.getSimpleDate(day.getTimeInMillis(), "yyyy-MM-dd");
			// Cell index first + d - 1 gives the column as index % 7 and the row as index / 7; if
			// the 1st is a Wednesday (3), day 10 lands in row 1, column 5. The highest index is
			// 36, which is row 5, so six rows always suffice.
			int cx = cw * ((first + d - 1) % 7) + cw / 2, cy = wh + ch * ((first + d - 1) / 7) + ch / 2;
			Drawable bg = key.equals(click) ? mCheckBg : key.equals(today) ? mTodayBg : null;
			if (bg != null) {
				bg.setBounds(cx - r, cy - r, cx + r, cy + r);
				bg.draw(canvas);
			}
			mTextPaint.setColor(0xFF333333);
			canvas.drawText(String.valueOf(d), cx, cy - (mTextPaint.ascent() + mTextPaint.descent()) / 2, mTextPaint);
			Payment payment = mMap == null ? null : mMap.get(key);
			if (payment != null) {
				Drawable mark = payment.getRecover_status() == 1 ? mGreenMark : mRedMark;
				int my = cy + r - m;
				mark.setBounds(cx - m, my - m, cx + m, my + m);
				mark.draw(canvas);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = event.getX();
			mDownY = event.getY();
			return true;
		case MotionEvent.ACTION_UP:
			float dx = event.getX() - mDownX, dy = event.getY() - mDownY;
			int slop = AppUtil.dip2px(getContext(), 30);
			// A swipe must travel more than 30dp and be more horizontal than vertical; moves that
			// fit neither case, such as a long vertical drag, do nothing.
			if (Math.abs(dx) > slop && Math.abs(dx) > Math.abs(dy)) {
				// 手指右滑看上个月，左滑看下个月
				if (mOnPageChangeListener != null) {
					mOnPageChangeListener.onPageScrollStateChanged(dx > 0, dx < 0);
				}
			} else if (Math.abs(dx) < slop && Math.abs(dy) < slop) {
				clickDay(mDownX, mDownY);
			}
			return true;
		default:
			return true;
		}
	}

	private void clickDay(float x, float y) {
		int cw = cellW(), ch = cellH();
		// Skips the tap before layout, when cells have zero size, and for touches on the weekday
		// header.
		if (cw <= 0 || ch <= 0 || y < weekH()) {
			return;
		}
		// Clamping sends the spare pixels to the right of the last column, where x / cw is 7, to
		// column 6.
		int col = Math.min(6, (int) x / cw);
		// Reverses the drawing formula: with the 1st on a Wednesday (3), row 1 column 5 gives 7 +
		// 5 - 3 + 1 = 10; blank cells give days outside the month and are ignored below.
		int d = ((int) (y - weekH()) / ch) * 7 + col - firstIndex() + 1;
		if (d < 1 || d > mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH)) {
			return;
		}
		Calendar day = (Calendar) mCalendar.clone();
		day.set(Calendar.DAY_OF_MONTH, d);
		mClickDate = day.getTime();
		invalidate();
		if (mOnItemClickListener != null) {
			mOnItemClickListener.OnItemClick(mClickDate);
		}
	}
}
