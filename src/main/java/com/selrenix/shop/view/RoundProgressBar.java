/*
 * Draws a circular progress indicator, with its look read from XML attributes once in the
 * constructor. onDraw draws the full background ring, then an arc from the top covering
 * progress/max of the circle. That arc is either stroked with a centred percentage or filled as a
 * pie slice. setProgress clamps the value and requests a redraw that may come from any thread.
 */
package com.selrenix.shop.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.selrenix.shop.R;

/**
 * 圆环进度条：底环、进度弧（STROKE 为描边弧，FILL 为实心扇形）和居中的百分比文字
 */
public class RoundProgressBar extends View {

	/** attrs.xml 中 style 枚举的值 */
	private static final int FILL = 0;
	private static final int STROKE = 1;

	/**
	 * One paint shared by every draw step; onDraw sets style, width and colour again before each
	 * use.
	 */
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Arc bounds are kept and reused rather than created in each onDraw call.
	 */
	private RectF oval = new RectF();
	private int roundColor;
	private int roundProgressColor;
	private float roundWidth;
	private int textColor;
	private float textSize;
	/**
	 * Value that maps to a full circle; defaults to 100.
	 */
	private int max;
	private boolean textIsDisplayable;
	private int style;
	private int progress;

	public RoundProgressBar(Context context) {
		this(context, null);
	}

	public RoundProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		float density = getResources().getDisplayMetrics().density;
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
		roundColor = a.getColor(R.styleable.RoundProgressBar_roundColor, Color.LTGRAY);
		roundProgressColor = a.getColor(R.styleable.RoundProgressBar_roundProgressColor, 0xFFFF6600);
		roundWidth = a.getDimension(R.styleable.RoundProgressBar_roundWidth, 3 * density);
		textColor = a.getColor(R.styleable.RoundProgressBar_textColor, 0xFFFF6600);
		textSize = a.getDimension(R.styleable.RoundProgressBar_textSize, 12 * density);
		max = a.getInteger(R.styleable.RoundProgressBar_max, 100);
		textIsDisplayable = a.getBoolean(R.styleable.RoundProgressBar_textIsDisplayable, true);
		// Defaults to the stroked style with percentage text.
		style = a.getInt(R.styleable.RoundProgressBar_style, STROKE);
		a.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Both coordinates of the centre use half the width, so the circle is placed as if the
		// view were square.
		float centre = getWidth() / 2f;
		// Insets the radius by half the stroke so the ring stays inside the width: width 100 and
		// stroke 6 give radius 47.
		float radius = centre - roundWidth / 2;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(roundWidth);
		paint.setColor(roundColor);
		canvas.drawCircle(centre, centre, radius, paint);

		paint.setColor(roundProgressColor);
		oval.set(centre - radius, centre - radius, centre + radius, centre + radius);
		// Arc angle; progress 25 of max 100 gives 90 degrees.
		float sweep = 360f * progress / max;
		if (style == FILL) {
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			// Start angle -90 is the top of the circle; useCenter true closes the arc into a pie
			// slice.
			canvas.drawArc(oval, -90, sweep, true, paint);
		} else {
			canvas.drawArc(oval, -90, sweep, false, paint);
			if (textIsDisplayable) {
				// The percentage is truncated to an integer: progress 2 of max 3 shows 66%.
				String text = (int) (100f * progress / max) + "%";
				// Resets the stroke width to 0 so the text is not outlined at the ring's width.
				paint.setStrokeWidth(0);
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(textColor);
				paint.setTextSize(textSize);
				// Centres the text horizontally by its measured width; adding a third of the text
				// size lowers the baseline to sit near the vertical centre.
				canvas.drawText(text, centre - paint.measureText(text) / 2, centre + textSize / 3, paint);
			}
		}
	}

	/**
	 * 设置进度（限制在 0 到 max 之间）；可在工作线程中调用，由 view 重绘
	 */
	public synchronized void setProgress(int progress, RoundProgressBar view) {
		this.progress = Math.max(0, Math.min(progress, max));
		view.postInvalidate();
	}
}
