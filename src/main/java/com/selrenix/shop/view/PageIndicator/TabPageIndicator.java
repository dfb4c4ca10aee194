/*
 * Shows one equal-width text tab per page of a bound ViewPager inside a horizontal scroll view,
 * and keeps the tab highlight in step with the pager. setViewPager makes this view the page-change
 * listener and rebuilds the tabs from the adapter's page titles. A tab click goes through the
 * pager, which then calls onPageSelected. onPageSelected stores the index, recolours the tabs and
 * centres the chosen one, and dispatchDraw reads the stored index to paint the underline.
 */
package com.selrenix.shop.view.PageIndicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 页签指示器：ViewPager 每页一个页签（文字取自 adapter 的 getPageTitle），点击页签切换页面，
 * 当前页的页签文字变色并在下方画一条横线
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

	private static final int NORMAL_COLOR = 0xFF666666;
	private static final int SELECTED_COLOR = 0xFFFF6600;

	private LinearLayout mTabLayout;
	private ViewPager mViewPager;
	/**
	 * Index of the highlighted tab; only onPageSelected writes it, and dispatchDraw reads it to
	 * place the underline.
	 */
	private int mSelected;
	private Paint mPaint = new Paint();
	private float mDensity;

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		// Stretches the tab row to the full view width when the tabs are narrower, so the weight-1
		// tabs share that width.
		setFillViewport(true);
		mDensity = getResources().getDisplayMetrics().density;
		mPaint.setColor(SELECTED_COLOR);
		mTabLayout = new LinearLayout(context);
		addView(mTabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * 绑定 ViewPager（须已设置 adapter），按页标题建页签
	 */
	public void setViewPager(ViewPager viewPager) {
		mViewPager = viewPager;
		viewPager.setOnPageChangeListener(this);
		mTabLayout.removeAllViews();
		PagerAdapter adapter = viewPager.getAdapter();
		// 12 dp of padding on every side of each tab, for example 36 px at density 3.
		int padding = (int) (12 * mDensity);
		for (int i = 0; i < adapter.getCount(); i++) {
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setTextSize(15);
			tab.setPadding(padding, padding, padding, padding);
			final int position = i;
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mViewPager.setCurrentItem(position);
				}
			});
			// Zero width with weight 1 gives every tab an equal share of the row.
			mTabLayout.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		// Highlights the pager's current page straight away, since the listener only reports later
		// changes.
		onPageSelected(viewPager.getCurrentItem());
	}

	@Override
	public void onPageSelected(int position) {
		mSelected = position;
		for (int i = 0; i < mTabLayout.getChildCount(); i++) {
			TextView tab = (TextView) mTabLayout.getChildAt(i);
			tab.setSelected(i == position);
			tab.setTextColor(i == position ? SELECTED_COLOR : NORMAL_COLOR);
		}
		View tab = mTabLayout.getChildAt(position);
		if (tab != null) {
			// Scrolls so the tab's centre lines up with the view's centre: a tab at left 300 with
			// width 100 in a 400-wide view gives scroll x 300 - 150 = 150.
			smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
		}
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		View tab = mTabLayout.getChildAt(mSelected);
		if (tab != null) {
			// The underline is 2 dp tall along the bottom edge and spans the selected tab; it is
			// drawn after the children so it sits on top of them.
			canvas.drawRect(tab.getLeft(), getHeight() - 2 * mDensity, tab.getRight(), getHeight(), mPaint);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
