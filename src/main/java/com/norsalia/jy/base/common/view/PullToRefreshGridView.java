/*
 * Wraps a GridView in the pull-to-refresh base and, with scroll loading on, starts loading more
 * when a scroll settles or flings with the last cell fully visible. A grid has no footer row, so
 * the base class's footer layout is revealed instead. It stays open while loading runs; when no
 * more data remains it shows briefly and a delayed runnable collapses it. The edge tests reuse the
 * package-private helpers of PullToRefreshListView.
 */
package com.norsalia.jy.base.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.GridView;

/**
 * 可以下拉刷新、上拉（或滚动到底部）加载更多的 GridView。
 * GridView 不能加底部，滚动加载时把下面的底部整个露出来，显示“正在加载”或“没有更多数据了”。
 */
public class PullToRefreshGridView extends PullToRefreshBase<GridView> implements
		AbsListView.OnScrollListener {

	/** “没有更多数据了”露出的时间（毫秒） */
	private static final int NO_MORE_DATA_SHOW_TIME = 1500;

	private GridView mGridView;
	/** 收起“没有更多数据了” */
	private final Runnable mHideFooterRunnable = new Runnable() {
		@Override
		public void run() {
			if (!isPullLoading()) {
				resetFooterLayout();
			}
		}
	};

	public PullToRefreshGridView(Context context) {
		super(context);
	}

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected GridView createRefreshableView(Context context, AttributeSet attrs) {
		mGridView = new GridView(context);
		mGridView.setOnScrollListener(this);
		return mGridView;
	}

	@Override
	protected boolean isReadyForPullDown() {
		return PullToRefreshListView.isFirstItemVisible(mGridView);
	}

	@Override
	protected boolean isReadyForPullUp() {
		return PullToRefreshListView.isLastItemVisible(mGridView);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (!isScrollLoadEnabled()) {
			return;
		}
		if ((scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				|| scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING)
				&& isReadyForPullUp() && !isPullRefreshing()) {
			if (hasMoreData()) {
				// 到底了：加载更多，露出“正在加载”，加载结束时收起
				startLoading();
				// startLoading may not enter the loading state, so the footer is revealed only
				// when loading really began.
				if (isPullLoading()) {
					showFooterLayout();
				}
			} else {
				// 没有更多数据：露出“没有更多数据了”，一会儿再收起
				showFooterLayout();
				// Removing the pending hide first makes repeated scrolls to the bottom restart the
				// 1500 ms timer instead of queueing several hides.
				removeCallbacks(mHideFooterRunnable);
				postDelayed(mHideFooterRunnable, NO_MORE_DATA_SHOW_TIME);
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}
}
