package cn.w.android.viewpager.indicator;

import android.support.v4.view.ViewPager;

/**
 * An indicator is itself the pager's page change listener. Events reach the listener given to
 * setOnPageChangeListener only by being forwarded from its callbacks, so implementations must pass
 * each one on.
 */
public interface WCNViewPageIndicator extends ViewPager.OnPageChangeListener {

    /** 
     * Bind the indicator to a ViewPager.
     * 
     * @param view 绑定 ViewPager
     */
    public void setViewPager(ViewPager view, int size, int position);
    
    /** 
     * Bind the indicator to a ViewPager.
     * 
     * @param view 绑定 ViewPager
     * @param initialPosition 初始 位置
     */
    public void setViewPager(ViewPager view, int initialPosition);

    /** 
     * <p>Set the current page of both the ViewPager and indicator.</p>
     * 
     * <p>This <strong>must</strong> be used if you need to set the page before
     * the views are drawn on screen (e.g., default start page).</p>
     * 
     * @param item 当前 Item
     */
    public void setCurrentItem(int item);

    /** 
     * Set a page change listener which will receive forwarded events.
     * 
     * @param listener 页面切换监听
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    /**
     * <p>Notify the indicator that the fragment list has changed.</p>
     */
    public void notifyDataSetChanged();
    
}
