package com.norsalia.jy.base.common.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.norsalia.xfjy.base.R;

/**
 * 下拉刷新、上拉加载更多的基类：从上到下依次是头部（下拉刷新）、可刷新的视图、底部（上拉加载）。
 * 头部和底部用负的 padding 藏在可见区域之外，拉动时用 scrollTo 把它们拉出来。
 * 下拉到头部完全露出后松开即刷新（回调 onPullDownToRefresh）；上拉加载打开时，
 * 在底部上拉同理（回调 onPullUpToRefresh）。刷新结束时调用 onPullDownRefreshComplete /
 * onPullUpRefreshComplete 把头部、底部收回去。
 *
 * @param <T> 可刷新的视图，比如 ListView、GridView
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/**
	 * 刷新的回调
	 */
	public interface OnRefreshListener<V extends View> {

		/**
		 * 下拉松开后刷新
		 */
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		/**
		 * 上拉或滚动到底部时加载更多
		 */
		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/**
	 * 头部、底部的状态
	 */
	public enum State {
		/** 初始 */
		NONE,
		/** 收起 */
		RESET,
		/** 正在拉，松开不刷新 */
		PULL_TO_REFRESH,
		/** 拉够了，松开即刷新 */
		RELEASE_TO_REFRESH,
		/** 正在刷新/加载 */
		REFRESHING,
		/** 没有更多数据 */
		NO_MORE_DATA,
	}

	/** 手指移动的距离与头部移动的距离之比 */
	private static final float OFFSET_RADIO = 2.5f;
	/** 收起、展开头部和底部的时间（毫秒） */
	private static final int SCROLL_DURATION = 150;

	private OnRefreshListener<T> mRefreshListener;
	private HeaderLoadingLayout mHeaderLayout;
	private FooterLoadingLayout mFooterLayout;
	private int mHeaderHeight;
	private int mFooterHeight;
	private boolean mPullRefreshEnabled = true;
	private boolean mPullLoadEnabled = false;
	private boolean mScrollLoadEnabled = false;
	private boolean mHasMoreData = true;
	private boolean mIsHandledTouchEvent = false;
	/**
	 * Y of the last handled touch; each MOVE measures its delta from here.
	 */
	private float mLastMotionY = -1;
	private int mTouchSlop;
	private State mPullDownState = State.NONE;
	private State mPullUpState = State.NONE;
	private ValueAnimator mScrollAnimator;
	/** 可刷新的视图 */
	T mRefreshableView;

	public PullToRefreshBase(Context context) {
		super(context);
		init(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		setOrientation(LinearLayout.VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeaderLayout = new HeaderLoadingLayout(context);
		mFooterLayout = new FooterLoadingLayout(context);
		// Called from the constructor, so a subclass's own fields are not yet initialized when it
		// runs.
		mRefreshableView = createRefreshableView(context, attrs);

		addView(mHeaderLayout, new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// 头部、底部之外的高度全部给可刷新的视图
		addView(mRefreshableView, new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 0, 1.0f));
		addView(mFooterLayout, new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// Hides header and footer straight away, before the first size change.
		refreshLoadingViewsSize();
	}

	/**
	 * 创建可刷新的视图
	 */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/**
	 * 可刷新的视图是否已滚到最上面（可以下拉刷新）
	 */
	protected abstract boolean isReadyForPullDown();

	/**
	 * 可刷新的视图是否已滚到最下面（可以上拉加载）
	 */
	protected abstract boolean isReadyForPullUp();

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Header or footer heights may change after layout, so the hiding padding is recomputed.
		refreshLoadingViewsSize();
	}

	/**
	 * 按头部、底部的高度设置负的 padding，把它们藏起来
	 */
	private void refreshLoadingViewsSize() {
		int headerHeight = mHeaderLayout.getContentSize();
		int footerHeight = mFooterLayout.getContentSize();
		// setPadding requests a new layout; skipping unchanged values avoids requesting one again
		// from onSizeChanged.
		if (headerHeight == mHeaderHeight && footerHeight == mFooterHeight
				&& getPaddingTop() == -headerHeight) {
			return;
		}
		mHeaderHeight = headerHeight;
		mFooterHeight = footerHeight;
		// Header 60px gives paddingTop -60, putting the header just above the visible top; scrollY
		// -60 shows it fully.
		setPadding(getPaddingLeft(), -mHeaderHeight, getPaddingRight(),
				-mFooterHeight);
	}

	/**
	 * 可刷新的视图，比如 ListView
	 */
	public T getRefreshableView() {
		return mRefreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener<T> refreshListener) {
		mRefreshListener = refreshListener;
	}

	/**
	 * 是否可以下拉刷新
	 */
	public void setPullRefreshEnabled(boolean pullRefreshEnabled) {
		mPullRefreshEnabled = pullRefreshEnabled;
	}

	/**
	 * 是否可以上拉加载更多
	 */
	public void setPullLoadEnabled(boolean pullLoadEnabled) {
		mPullLoadEnabled = pullLoadEnabled;
	}

	/**
	 * 是否在滚动到底部时自动加载更多
	 */
	public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
		mScrollLoadEnabled = scrollLoadEnabled;
	}

	public boolean isPullRefreshEnabled() {
		// A header measured at 0 height disables pulling even when the flag is set.
		return mPullRefreshEnabled && mHeaderHeight > 0;
	}

	public boolean isPullLoadEnabled() {
		return mPullLoadEnabled && mFooterHeight > 0;
	}

	public boolean isScrollLoadEnabled() {
		return mScrollLoadEnabled;
	}

	/**
	 * 是否还有更多数据；没有时底部显示“没有更多数据了”，不再加载更多
	 */
	public void setHasMoreData(boolean hasMoreData) {
		mHasMoreData = hasMoreData;
		// While loading, the footer keeps showing progress; onPullUpRefreshComplete applies
		// mHasMoreData afterwards.
		if (!isPullLoading()) {
			mFooterLayout.setState(hasMoreData ? State.RESET : State.NO_MORE_DATA);
		}
	}

	public boolean hasMoreData() {
		return mHasMoreData;
	}

	/**
	 * 头部显示的上次更新时间
	 */
	public void setLastUpdatedLabel(CharSequence label) {
		mHeaderLayout.setLastUpdatedLabel(label);
	}

	public boolean isPullRefreshing() {
		return mPullDownState == State.REFRESHING;
	}

	public boolean isPullLoading() {
		return mPullUpState == State.REFRESHING;
	}

	/**
	 * 下拉刷新结束，收起头部
	 */
	public void onPullDownRefreshComplete() {
		// Does nothing when not refreshing, so extra calls are harmless.
		if (isPullRefreshing()) {
			mPullDownState = State.RESET;
			mHeaderLayout.setState(State.RESET);
			resetHeaderLayout();
		}
	}

	/**
	 * 上拉加载结束，收起底部
	 */
	public void onPullUpRefreshComplete() {
		// Does nothing when not loading, so extra calls are harmless.
		if (isPullLoading()) {
			mPullUpState = State.RESET;
			mFooterLayout.setState(mHasMoreData ? State.RESET : State.NO_MORE_DATA);
			resetFooterLayout();
		}
	}

	/**
	 * 不用手拉，直接显示头部并刷新
	 *
	 * @param smoothScroll 是否平滑地展开头部
	 * @param delayMillis 延迟的毫秒数
	 */
	public void doPullRefreshing(final boolean smoothScroll, final long delayMillis) {
		// Posted, so mHeaderHeight is read when the runnable runs, which is after layout if the
		// view is attached.
		postDelayed(new Runnable() {
			@Override
			public void run() {
				smoothScrollTo(-mHeaderHeight, smoothScroll ? SCROLL_DURATION : 0);
				startRefreshing();
			}
		}, delayMillis);
	}

	/**
	 * 开始刷新：头部显示“正在加载”，回调 onPullDownToRefresh
	 */
	protected void startRefreshing() {
		// Guards against a second onPullDownToRefresh while one refresh is still running.
		if (isPullRefreshing()) {
			return;
		}
		mPullDownState = State.REFRESHING;
		mHeaderLayout.setState(State.REFRESHING);
		if (mRefreshListener != null) {
			mRefreshListener.onPullDownToRefresh(this);
		}
	}

	/**
	 * 开始加载更多：底部显示“正在加载”，回调 onPullUpToRefresh；没有更多数据时什么也不做
	 */
	protected void startLoading() {
		// No load starts while one runs or after setHasMoreData(false).
		if (isPullLoading() || !mHasMoreData) {
			return;
		}
		mPullUpState = State.REFRESHING;
		mFooterLayout.setState(State.REFRESHING);
		if (mRefreshListener != null) {
			mRefreshListener.onPullUpToRefresh(this);
		}
	}

	/**
	 * 把底部整个露出来（滚动加载时用）
	 */
	protected void showFooterLayout() {
		// Scrolls the footer fully into view at the bottom.
		smoothScrollTo(mFooterHeight, SCROLL_DURATION);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// With both pull directions off, touches always go to the refreshable view.
		if (!isPullLoadEnabled() && !isPullRefreshEnabled()) {
			return false;
		}
		final int action = event.getActionMasked();
		// A gesture ends here; the next one must earn interception again.
		if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
			mIsHandledTouchEvent = false;
			return false;
		}
		// Once a move has been taken, keep taking the rest of the gesture.
		if (action != MotionEvent.ACTION_DOWN && mIsHandledTouchEvent) {
			return true;
		}
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionY = event.getY();
			mIsHandledTouchEvent = false;
			break;
		case MotionEvent.ACTION_MOVE:
			final float deltaY = event.getY() - mLastMotionY;
			// While refreshing or loading even small moves are checked, so the user can push an
			// open header or footer back.
			if (Math.abs(deltaY) > mTouchSlop || isPullRefreshing() || isPullLoading()) {
				mLastMotionY = event.getY();
				// 头部已露出，或者在最上面往下拉；底部已露出，或者在最下面往上拉
				mIsHandledTouchEvent = (isPullRefreshEnabled() && isReadyForPullDown()
						&& (getScrollY() < 0 || deltaY > 0.5f))
						|| (isPullLoadEnabled() && isReadyForPullUp()
						&& (getScrollY() > 0 || deltaY < -0.5f));
			}
			break;
		default:
			break;
		}
		return mIsHandledTouchEvent;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = false;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionY = event.getY();
			mIsHandledTouchEvent = false;
			break;
		case MotionEvent.ACTION_MOVE:
			final float deltaY = event.getY() - mLastMotionY;
			mLastMotionY = event.getY();
			// Pull-down means the header is partly shown, or the view is at rest and the finger
			// moves down; a shown footer always counts as pull-up.
			boolean pullDown = getScrollY() < 0 || (getScrollY() == 0 && deltaY > 0);
			if (pullDown && isPullRefreshEnabled() && isReadyForPullDown()) {
				// Finger travel is divided by 2.5, e.g. a 100px drag moves the header 40px.
				pullHeaderLayout(deltaY / OFFSET_RADIO);
				handled = true;
			} else if (!pullDown && isPullLoadEnabled() && isReadyForPullUp()) {
				pullFooterLayout(deltaY / OFFSET_RADIO);
				handled = true;
			} else {
				// Neither direction applies, so stop treating this gesture as ours.
				mIsHandledTouchEvent = false;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			if (mIsHandledTouchEvent) {
				mIsHandledTouchEvent = false;
				// Release decides from scroll position: header side, footer side, or nothing when
				// scrollY is 0.
				if (getScrollY() < 0) {
					if (mPullDownState == State.RELEASE_TO_REFRESH) {
						// Must come before resetHeaderLayout, which parks the header open only
						// once refreshing has started.
						startRefreshing();
						handled = true;
					}
					resetHeaderLayout();
				} else if (getScrollY() > 0) {
					if (mPullUpState == State.RELEASE_TO_REFRESH) {
						// Must come before resetFooterLayout, which keeps the footer open only
						// once loading has started.
						startLoading();
						handled = true;
					}
					resetFooterLayout();
				}
			}
			break;
		default:
			break;
		}
		return handled;
	}

	/**
	 * 跟着手指拉出头部
	 */
	private void pullHeaderLayout(float delta) {
		cancelScroll();
		// (int) drops fractional movement; a downward drag (positive delta) makes scrollY more
		// negative.
		int newScrollY = getScrollY() - (int) delta;
		// Clamped at 0 so a header drag never scrolls into the footer side.
		if (newScrollY > 0) {
			newScrollY = 0;
		}
		scrollTo(0, newScrollY);
		if (!isPullRefreshing()) {
			// Must pull strictly past the header height, e.g. header 60: scrollY -60 is still
			// PULL_TO_REFRESH, -61 is RELEASE_TO_REFRESH.
			mPullDownState = (-newScrollY > mHeaderHeight) ? State.RELEASE_TO_REFRESH
					: State.PULL_TO_REFRESH;
			mHeaderLayout.setState(mPullDownState);
		}
	}

	/**
	 * 跟着手指拉出底部
	 */
	private void pullFooterLayout(float delta) {
		cancelScroll();
		int newScrollY = getScrollY() - (int) delta;
		// Clamped at 0 so a footer drag never scrolls into the header side.
		if (newScrollY < 0) {
			newScrollY = 0;
		}
		scrollTo(0, newScrollY);
		// Without more data the footer keeps NO_MORE_DATA and mPullUpState never becomes
		// RELEASE_TO_REFRESH, so release starts no load.
		if (!isPullLoading() && mHasMoreData) {
			mPullUpState = (newScrollY > mFooterHeight) ? State.RELEASE_TO_REFRESH
					: State.PULL_TO_REFRESH;
			mFooterLayout.setState(mPullUpState);
		}
	}

	/**
	 * 刷新时头部停在完全露出的位置，否则收起（底部露出时不动）
	 */
	private void resetHeaderLayout() {
		// Leaves an exposed footer alone.
		if (getScrollY() > 0) {
			return;
		}
		// While refreshing the header stays fully open at -mHeaderHeight; otherwise it closes to
		// 0.
		smoothScrollTo(isPullRefreshing() ? -mHeaderHeight : 0, SCROLL_DURATION);
	}

	/**
	 * 加载时已露出的底部停在完全露出的位置，否则收起（头部露出时不动）
	 */
	protected void resetFooterLayout() {
		// Leaves an exposed header alone.
		if (getScrollY() < 0) {
			return;
		}
		// The footer stays open only when loading and already exposed; otherwise it closes to 0.
		smoothScrollTo(isPullLoading() && getScrollY() > 0 ? mFooterHeight : 0, SCROLL_DURATION);
	}

	private void cancelScroll() {
		if (mScrollAnimator != null) {
			mScrollAnimator.cancel();
			mScrollAnimator = null;
		}
	}

	private void smoothScrollTo(int newScrollY, int duration) {
		// Stops any running animation so two animators never fight over scrollY.
		cancelScroll();
		int oldScrollY = getScrollY();
		if (oldScrollY == newScrollY) {
			return;
		}
		// A duration of 0 or less jumps straight to the target.
		if (duration <= 0) {
			scrollTo(0, newScrollY);
			return;
		}
		mScrollAnimator = ValueAnimator.ofInt(oldScrollY, newScrollY);
		mScrollAnimator.setDuration(duration);
		mScrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				scrollTo(0, (Integer) animation.getAnimatedValue());
			}
		});
		mScrollAnimator.start();
	}

	/**
	 * 头部：箭头/进度条、提示文字、上次更新时间（布局 pull_to_refresh_header）
	 */
	protected static class HeaderLoadingLayout extends FrameLayout {
		private View mContainer;
		private ImageView mArrowImageView;
		private ProgressBar mProgressBar;
		private TextView mHintTextView;
		private TextView mHeaderTimeLabel;
		private TextView mHeaderTimeView;
		private Animation mRotateUpAnim;
		private Animation mRotateDownAnim;
		private State mCurState = State.NONE;

		public HeaderLoadingLayout(Context context) {
			super(context);
			LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header, this, true);
			mContainer = findViewById(R.id.pull_to_refresh_header_content);
			mArrowImageView = (ImageView) findViewById(R.id.pull_to_refresh_header_arrow);
			mProgressBar = (ProgressBar) findViewById(R.id.pull_to_refresh_header_progressbar);
			mHintTextView = (TextView) findViewById(R.id.pull_to_refresh_header_hint_textview);
			mHeaderTimeLabel = (TextView) findViewById(R.id.pull_to_refresh_last_update_time_text);
			mHeaderTimeView = (TextView) findViewById(R.id.pull_to_refresh_header_time);
			mRotateUpAnim = AnimationUtils.loadAnimation(context, R.anim.pull_arrow_up);
			mRotateDownAnim = AnimationUtils.loadAnimation(context, R.anim.pull_arrow_down);
			setState(State.RESET);
		}

		/**
		 * 头部内容的高度
		 */
		public int getContentSize() {
			// Content height reads 0 before the first measure, so measure unconstrained to get the
			// layout's natural height.
			if (mContainer.getMeasuredHeight() == 0) {
				// 量一下自己，布局里写的高度才算数
				int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
				measure(spec, spec);
			}
			return mContainer.getMeasuredHeight();
		}

		public void setLastUpdatedLabel(CharSequence label) {
			// An empty or null label hides both the caption and the time.
			int visibility = TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE;
			mHeaderTimeLabel.setVisibility(visibility);
			mHeaderTimeView.setVisibility(visibility);
			mHeaderTimeView.setText(label);
		}

		public void setState(State state) {
			// Skipping repeated states stops the arrow animation restarting on every move event.
			if (mCurState == state) {
				return;
			}
			State preState = mCurState;
			mCurState = state;
			switch (state) {
			case PULL_TO_REFRESH:
				mArrowImageView.setVisibility(View.VISIBLE);
				mProgressBar.setVisibility(View.INVISIBLE);
				// The arrow rotates back only when dropping out of RELEASE_TO_REFRESH, not when
				// first pulled.
				if (preState == State.RELEASE_TO_REFRESH) {
					mArrowImageView.clearAnimation();
					mArrowImageView.startAnimation(mRotateDownAnim);
				}
				mHintTextView.setText(R.string.pull_to_refresh_header_hint_normal);
				break;
			case RELEASE_TO_REFRESH:
				mArrowImageView.setVisibility(View.VISIBLE);
				mProgressBar.setVisibility(View.INVISIBLE);
				mArrowImageView.clearAnimation();
				mArrowImageView.startAnimation(mRotateUpAnim);
				mHintTextView.setText(R.string.pull_to_refresh_header_hint_ready);
				break;
			case REFRESHING:
				mArrowImageView.clearAnimation();
				mArrowImageView.setVisibility(View.INVISIBLE);
				mProgressBar.setVisibility(View.VISIBLE);
				mHintTextView.setText(R.string.pull_to_refresh_header_hint_loading);
				break;
			default:
				mArrowImageView.clearAnimation();
				mArrowImageView.setVisibility(View.VISIBLE);
				mProgressBar.setVisibility(View.INVISIBLE);
				mHintTextView.setText(R.string.pull_to_refresh_header_hint_normal);
				break;
			}
		}
	}

	/**
	 * 底部：进度条、提示文字（布局 pull_to_load_footer）
	 */
	protected static class FooterLoadingLayout extends FrameLayout {
		private View mContainer;
		private ProgressBar mProgressBar;
		private TextView mHintTextView;
		private State mCurState = State.NONE;

		public FooterLoadingLayout(Context context) {
			super(context);
			LayoutInflater.from(context).inflate(R.layout.pull_to_load_footer, this, true);
			mContainer = findViewById(R.id.pull_to_load_footer_content);
			mProgressBar = (ProgressBar) findViewById(R.id.pull_to_load_footer_progressbar);
			mHintTextView = (TextView) findViewById(R.id.pull_to_load_footer_hint_textview);
			setState(State.RESET);
		}

		/**
		 * 底部内容的高度
		 */
		public int getContentSize() {
			// Content height reads 0 before the first measure, so measure unconstrained to get the
			// layout's natural height.
			if (mContainer.getMeasuredHeight() == 0) {
				// 量一下自己，布局里写的高度才算数
				int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
				measure(spec, spec);
			}
			return mContainer.getMeasuredHeight();
		}

		/**
		 * 显示或隐藏底部的内容
		 */
		public void show(boolean show) {
			// GONE also removes the content's height from later measuring.
			mContainer.setVisibility(show ? View.VISIBLE : View.GONE);
		}

		public void setState(State state) {
			if (mCurState == state) {
				return;
			}
			mCurState = state;
			switch (state) {
			case RELEASE_TO_REFRESH:
				mProgressBar.setVisibility(View.GONE);
				mHintTextView.setText(R.string.pull_to_refresh_footer_hint_ready);
				break;
			case REFRESHING:
				mProgressBar.setVisibility(View.VISIBLE);
				// Uses the header's loading string.
				mHintTextView.setText(R.string.pull_to_refresh_header_hint_loading);
				break;
			case NO_MORE_DATA:
				mProgressBar.setVisibility(View.GONE);
				mHintTextView.setText(R.string.pull_to_refresh_no_more_data);
				break;
			default:
				mProgressBar.setVisibility(View.GONE);
				mHintTextView.setText(R.string.pull_to_refresh_header_hint_normal2);
				break;
			}
		}
	}
}
