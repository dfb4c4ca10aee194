/*
 * Wraps one scrolling content view between a pull-down header and a pull-up footer, and moves both
 * by changing a single value: the header's top margin. The constructor adds the header as child 0
 * with a negative margin equal to its height. onFinishInflate then takes the XML content as child
 * 1 and appends the footer, so the header hides above the top and the footer below the bottom.
 * onInterceptTouchEvent decides whether to take over a vertical drag, and onTouchEvent moves the
 * margin and switches the labels. A release past the threshold calls the matching listener, and
 * the part stays open until the owner calls the matching complete method.
 */
package com.selrenix.shop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selrenix.shop.R;

/**
 * 下拉刷新、上拉加载更多的容器。头部放在内容之上、底部放在内容之下，都由头部的负上边距藏起来；
 * 内容（AdapterView 或 ScrollView）在顶部时下拉，或在底部时上拉，超过头部/底部的高度后松开即刷新。
 */
public class PullToRefreshView extends LinearLayout {

	/**
	 * Indexes into the per-part arrays below; the same values are stored in mPull.
	 */
	private static final int HEADER = 0, FOOTER = 1;
	/**
	 * State values, which also pick a column of LABELS.
	 */
	private static final int PULL_TO_REFRESH = 0, RELEASE_TO_REFRESH = 1, REFRESHING = 2;
	private static final int[][] LABELS = {
			{ R.string.pull_to_refresh_pull_label, R.string.pull_to_refresh_release_label,
					R.string.pull_to_refresh_refreshing_label },
			{ R.string.pull_to_refresh_footer_pull_label, R.string.pull_to_refresh_footer_release_label,
					R.string.pull_to_refresh_footer_refreshing_label } };

	private View mHeaderView;
	private int mHeaderHeight, mFooterHeight;
	private ImageView[] mImage = new ImageView[2];
	private ProgressBar[] mProgress = new ProgressBar[2];
	private TextView[] mText = new TextView[2];
	/**
	 * Current state of each part; REFRESHING in either slot blocks new drags in
	 * onInterceptTouchEvent.
	 */
	private int[] mState = new int[2];
	private boolean[] mEnabled = { true, true };
	/** 当前拖动的方向：-1 没有拖动，否则 HEADER 或 FOOTER */
	private int mPull = -1;
	/**
	 * Raw screen y of the last ACTION_DOWN; both touch methods measure drag distance from it.
	 */
	private int mDownY;
	private int mTouchSlop;
	private View mContent;
	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterRefreshListener mOnFooterRefreshListener;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeaderView = inflatePart(HEADER, R.layout.refresh_header, R.id.pull_to_refresh_image,
				R.id.pull_to_refresh_progress, R.id.pull_to_refresh_text);
		// This height is valid here because inflatePart has already measured the view with an
		// unspecified spec.
		mHeaderHeight = mHeaderView.getMeasuredHeight();
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight);
		// A negative margin equal to the header height pushes the header just above the visible
		// area.
		lp.topMargin = -mHeaderHeight;
		addView(mHeaderView, 0, lp);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Child 0 is the header added in the constructor, so the first child declared in XML sits
		// at index 1.
		mContent = getChildAt(1);
		View footer = inflatePart(FOOTER, R.layout.refresh_footer, R.id.pull_to_load_image,
				R.id.pull_to_load_progress, R.id.pull_to_load_text);
		mFooterHeight = footer.getMeasuredHeight();
		// Added last, below the content; it only comes into view when the header margin is pulled
		// below -mHeaderHeight.
		addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, mFooterHeight));
	}

	private View inflatePart(int which, int layout, int image, int progress, int text) {
		View view = LayoutInflater.from(getContext()).inflate(layout, this, false);
		mImage[which] = (ImageView) view.findViewById(image);
		mProgress[which] = (ProgressBar) view.findViewById(progress);
		mText[which] = (TextView) view.findViewById(text);
		// Sets the initial labels before measuring, so the measured height includes the text.
		showState(which, PULL_TO_REFRESH);
		int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		// Measuring with no constraint gives the view's natural height before any layout pass.
		view.measure(spec, spec);
		return view;
	}

	private void showState(int which, int state) {
		mState[which] = state;
		mImage[which].setVisibility(state == REFRESHING ? View.GONE : View.VISIBLE);
		// The arrow turns 180 degrees while letting go would start a refresh.
		mImage[which].setRotation(state == RELEASE_TO_REFRESH ? 180 : 0);
		mProgress[which].setVisibility(state == REFRESHING ? View.VISIBLE : View.GONE);
		mText[which].setText(LABELS[which][state]);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		int y = (int) e.getRawY();
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			mDownY = y;
		} else if (e.getAction() == MotionEvent.ACTION_MOVE && Math.abs(y - mDownY) > mTouchSlop
				&& mState[HEADER] != REFRESHING && mState[FOOTER] != REFRESHING) {
			// The drag has passed the touch slop and nothing is refreshing: downward motion picks
			// the header, upward motion the footer.
			int which = y > mDownY ? HEADER : FOOTER;
			// Takes the gesture only when that part is enabled and the content is already at the
			// matching end; otherwise the content keeps the drag.
			if (mEnabled[which] && (which == HEADER ? atTop() : atBottom())) {
				mPull = which;
				// Returning true sends the rest of the gesture to onTouchEvent.
				return true;
			}
		}
		return false;
	}

	private boolean atTop() {
		if (mContent instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) mContent;
			View first = list.getChildAt(0);
			// An empty list counts as at the top; otherwise the first item must be position 0 and
			// must not be scrolled above the top padding.
			return first == null || list.getFirstVisiblePosition() == 0 && first.getTop() >= list.getPaddingTop();
		}
		// Content that is neither an AdapterView nor a ScrollView never counts as at the top.
		return mContent instanceof ScrollView && mContent.getScrollY() == 0;
	}

	private boolean atBottom() {
		if (mContent instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) mContent;
			// With no children the index is -1, for which getChildAt returns null, so an empty
			// list counts as at the bottom.
			View last = list.getChildAt(list.getChildCount() - 1);
			return last == null || list.getLastVisiblePosition() == list.getCount() - 1
					&& last.getBottom() <= list.getHeight() - list.getPaddingBottom();
		}
		if (mContent instanceof ScrollView) {
			View child = ((ScrollView) mContent).getChildAt(0);
			// The ScrollView is at the bottom once its child's height fits within the visible
			// height plus the scroll offset.
			return child == null || child.getMeasuredHeight() <= mContent.getHeight() + mContent.getScrollY();
		}
		// Other content types never allow the footer drag.
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// No drag was claimed by onInterceptTouchEvent, so the event is left unhandled.
		if (mPull < 0) {
			return false;
		}
		int y = (int) e.getRawY();
		// Non-move events use the current margin, so the release check sees where the last move
		// left it.
		int top = ((LayoutParams) mHeaderView.getLayoutParams()).topMargin;
		if (e.getAction() == MotionEvent.ACTION_MOVE) {
			// 从按下处算起的拉动距离，有阻尼；头部不能推回到藏起之上，底部同理
			top = -mHeaderHeight + (y - mDownY) * 3 / 10;
			// Example: with a 150 px header, a 300 px downward pull gives -150 + 90 = -60, and a
			// 600 px pull gives 30, which is past the release point.
			top = mPull == HEADER ? Math.max(top, -mHeaderHeight) : Math.min(top, -mHeaderHeight);
			setHeaderTopMargin(top);
		}
		// 头部完全露出，或底部完全露出，松开即刷新
		boolean release = mPull == HEADER ? top >= 0 : top <= -mHeaderHeight - mFooterHeight;
		// For the footer, with a 150 px header and a 120 px footer, release needs a margin at or
		// below -270, which is an upward pull of at least 400 px.
		switch (e.getAction()) {
		case MotionEvent.ACTION_MOVE:
			showState(mPull, release ? RELEASE_TO_REFRESH : PULL_TO_REFRESH);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int which = mPull;
			// Ends the drag, so later events fall through until the next intercept.
			mPull = -1;
			if (!release) {
				showState(which, PULL_TO_REFRESH);
				// Not pulled far enough: the view springs back to the hidden position.
				setHeaderTopMargin(-mHeaderHeight);
			} else if (which == HEADER) {
				showState(HEADER, REFRESHING);
				// Holds the header fully visible while refreshing; new drags are refused until
				// onHeaderRefreshComplete.
				setHeaderTopMargin(0);
				if (mOnHeaderRefreshListener != null) {
					mOnHeaderRefreshListener.onHeaderRefresh(this);
				}
			} else {
				showState(FOOTER, REFRESHING);
				// Shifts everything up by the footer height, so the footer stays visible under the
				// content.
				setHeaderTopMargin(-mHeaderHeight - mFooterHeight);
				if (mOnFooterRefreshListener != null) {
					mOnFooterRefreshListener.onFooterRefresh(this);
				}
			}
			break;
		}
		return true;
	}

	/**
	 * The only vertical offset used; because the layout is vertical, the header's margin moves the
	 * header, content and footer together.
	 */
	private void setHeaderTopMargin(int topMargin) {
		LayoutParams lp = (LayoutParams) mHeaderView.getLayoutParams();
		lp.topMargin = topMargin;
		mHeaderView.setLayoutParams(lp);
	}

	/** 下拉刷新完成：收起头部 */
	public void onHeaderRefreshComplete() {
		showState(HEADER, PULL_TO_REFRESH);
		setHeaderTopMargin(-mHeaderHeight);
	}

	/** 上拉加载完成：收起底部 */
	public void onFooterRefreshComplete() {
		showState(FOOTER, PULL_TO_REFRESH);
		// The footer is hidden by resetting the same header margin, since that offset alone
		// revealed it.
		setHeaderTopMargin(-mHeaderHeight);
	}

	/** 是否可以下拉刷新 */
	public void setHeader(boolean enabled) {
		// Checked only when a drag starts; a drag or refresh already under way goes on.
		mEnabled[HEADER] = enabled;
	}

	/** 是否可以上拉加载更多 */
	public void setFooter(boolean enabled) {
		mEnabled[FOOTER] = enabled;
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		mOnHeaderRefreshListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		mOnFooterRefreshListener = listener;
	}

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}
}
