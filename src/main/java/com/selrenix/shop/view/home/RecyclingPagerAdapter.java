/*
 * Keeps pages as plain views and reuses removed ones. destroyItem queues each view after taking it
 * out of the container. instantiateItem passes the oldest queued view, or null when the queue is
 * empty, to the subclass's getView.
 */
package com.selrenix.shop.view.home;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayDeque;

/**
 * 复用页面 view 的 PagerAdapter：移出的页面 view 放入回收队列，下次 getView 时作为 convertView 传入
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {

	private ArrayDeque<View> mScrapViews = new ArrayDeque<View>();

	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		View view = getView(position, mScrapViews.poll(), container);
		container.addView(view);
		return view;
	}

	@Override
	public final void destroyItem(ViewGroup container, int position, Object object) {
		View view = (View) object;
		container.removeView(view);
		mScrapViews.offer(view);
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		// This works because instantiateItem returns the page view itself as the page key.
		return view == object;
	}

	/**
	 * 取第 position 页的 view；convertView 为可复用的旧 view，可能为 null
	 */
	public abstract View getView(int position, View convertView, ViewGroup container);
}
