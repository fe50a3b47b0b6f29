/*
 * Wraps a ListView in the pull-to-refresh base and starts loading more when a scroll settles with
 * the last data row fully visible, as long as scroll loading is on and more data remains. With
 * scroll loading on, a FooterLoadingLayout sits as the list's last row. Its state follows the base
 * class: REFRESHING while loading, RESET when more data exists, NO_MORE_DATA otherwise. The static
 * edge tests at the end are shared with PullToRefreshGridView, which has no footer row.
 */
package com.norsalia.jy.base.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.ListView;

/**
 * 可以下拉刷新、上拉（或滚动到底部）加载更多的 ListView。
 * 打开滚动加载（setScrollLoadEnabled）时，列表最后加一个底部，显示“正在加载”“没有更多数据了”。
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> implements
		AbsListView.OnScrollListener {

	private ListView mListView;
	/** 列表里的底部（滚动加载时用） */
	private FooterLoadingLayout mLoadMoreFooterLayout;

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		mListView = new ListView(context);
		mListView.setOnScrollListener(this);
		return mListView;
	}

	@Override
	public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
		super.setScrollLoadEnabled(scrollLoadEnabled);
		if (scrollLoadEnabled) {
			// The footer is created and added once, as a non-selectable row with no data object;
			// later toggles only show or hide it, so addFooterView never runs twice.
			if (mLoadMoreFooterLayout == null) {
				mLoadMoreFooterLayout = new FooterLoadingLayout(getContext());
				mLoadMoreFooterLayout.setState(hasMoreData() ? State.RESET : State.NO_MORE_DATA);
				mListView.addFooterView(mLoadMoreFooterLayout, null, false);
			}
			mLoadMoreFooterLayout.show(true);
		} else if (mLoadMoreFooterLayout != null) {
			mLoadMoreFooterLayout.show(false);
		}
	}

	@Override
	public void setHasMoreData(boolean hasMoreData) {
		super.setHasMoreData(hasMoreData);
		// While a load is running the footer keeps REFRESHING; its final state is set in
		// onPullUpRefreshComplete.
		if (mLoadMoreFooterLayout != null && !isPullLoading()) {
			mLoadMoreFooterLayout.setState(hasMoreData ? State.RESET : State.NO_MORE_DATA);
		}
	}

	@Override
	protected void startLoading() {
		super.startLoading();
		// startLoading may not enter the loading state, and the footer switches to REFRESHING only
		// when it did.
		if (mLoadMoreFooterLayout != null && isPullLoading()) {
			mLoadMoreFooterLayout.setState(State.REFRESHING);
		}
	}

	@Override
	public void onPullUpRefreshComplete() {
		super.onPullUpRefreshComplete();
		if (mLoadMoreFooterLayout != null) {
			mLoadMoreFooterLayout.setState(hasMoreData() ? State.RESET : State.NO_MORE_DATA);
		}
	}

	@Override
	protected boolean isReadyForPullDown() {
		return isFirstItemVisible(mListView);
	}

	@Override
	protected boolean isReadyForPullUp() {
		return isLastItemVisible(mListView);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Unlike the grid, nothing happens at the bottom once data runs out, because the
		// NO_MORE_DATA footer row already shows it.
		if (isScrollLoadEnabled() && hasMoreData()) {
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
					|| scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
				if (isReadyForPullUp()) {
					startLoading();
				}
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	/**
	 * 第一项是否完全露出（列表为空也算）
	 */
	static boolean isFirstItemVisible(AbsListView listView) {
		final Adapter adapter = listView.getAdapter();
		if (adapter == null || adapter.isEmpty()) {
			return true;
		}
		// With no children laid out the top counts as 0; the first row must start at or below the
		// top padding, so a row scrolled partly off gives false.
		int mostTop = (listView.getChildCount() > 0) ? listView.getChildAt(0).getTop() : 0;
		return listView.getFirstVisiblePosition() == 0 && mostTop >= listView.getPaddingTop();
	}

	/**
	 * 最后一项（列表的底部之前的那一项）是否完全露出（列表为空也算）
	 */
	static boolean isLastItemVisible(AbsListView listView) {
		final Adapter adapter = listView.getAdapter();
		if (adapter == null || adapter.isEmpty()) {
			return true;
		}
		int footerCount = 0;
		if (listView instanceof ListView) {
			footerCount = ((ListView) listView).getFooterViewsCount();
		}
		// With footers added, ListView.getAdapter returns a wrapper whose count includes them, so
		// they are subtracted: 20 data rows plus 1 footer give count 21 and last position 19, and
		// with first visible position 12 that row is child 7.
		final int lastItemPosition = adapter.getCount() - 1 - footerCount;
		final int index = lastItemPosition - listView.getFirstVisiblePosition();
		// A last row outside the laid-out children is off screen, so the list is not ready.
		if (index < 0 || index >= listView.getChildCount()) {
			return false;
		}
		return listView.getChildAt(index).getBottom()
				<= listView.getHeight() - listView.getPaddingBottom();
	}
}
