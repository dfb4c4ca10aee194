/*
 * Extends the support ViewPager only so that interception tolerates the exception described below.
 */
package com.selrenix.shop.view.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 查看图片用的 ViewPager：多点触控时 ViewPager 的 onInterceptTouchEvent 会抛出
 * IllegalArgumentException（pointerIndex out of range），这里吞掉它，不拦截该事件
 */
public class HackyViewPager extends ViewPager {

	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			// Not intercepting leaves the event to the child views.
			return false;
		}
	}
}
