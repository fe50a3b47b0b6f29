/*
 * Builds a PullToRefreshListView with 30 rows in a bare Robolectric activity, configured as its
 * callers do, then feeds it synthetic finger drags and checks the refresh callback counts, the
 * wrapper's scrollY (negative while the header shows) and the header and footer hint texts. settle
 * advances the main looper so layout and scroll animations finish before each check. The single
 * test runs in order, and each step depends on the state the step before it left.
 */
package com.norsalia.jy.base.common.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * 下拉刷新、滚动到底部加载更多：和调用者一样设置（setPullLoadEnabled(false)、setScrollLoadEnabled(true)），
 * 用手指拖动列表，看回调和头部、底部的文字
 */
@RunWith(RobolectricTestRunner.class)
public class PullToRefreshListViewTest {

	/**
	 * The list has to be longer than the view so that an upward drag can happen before the bottom
	 * is reached.
	 */
	private static final int ROWS = 30;

	private Activity activity;
	private PullToRefreshListView refreshView;
	private ListView listView;
	/**
	 * Counts of each refresh callback, checked after every drag.
	 */
	private int pullDownCount;
	private int pullUpCount;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		refreshView = new PullToRefreshListView(activity);
		activity.setContentView(refreshView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> view) {
				pullDownCount++;
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> view) {
				pullUpCount++;
			}
		});
		refreshView.setPullLoadEnabled(false);
		refreshView.setScrollLoadEnabled(true);
		listView = refreshView.getRefreshableView();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < ROWS; i++) {
			rows.add("row " + i);
		}
		listView.setAdapter(new ArrayAdapter<String>(activity,
				android.R.layout.simple_list_item_1, rows));
		// Layout only happens once the looper runs, so the size checks must follow settle.
		settle();
		assertTrue("laid out", refreshView.getHeight() > 0 && listView.getChildCount() > 0);
		// 头部、底部藏在外面，列表占满整个高度
		assertEquals(refreshView.getHeight(), listView.getHeight());
		assertEquals(0, refreshView.getScrollY());
	}

	/** 让主线程跑完消息、布局和动画 */
	private static void settle() {
		// Runs every main-thread task due within one second of looper time, long enough here for
		// scroll-back animations.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** 手指从 fromY 拖到 toY 再松开 */
	private void drag(float fromY, float toY) {
		long downTime = SystemClock.uptimeMillis();
		float x = refreshView.getWidth() / 2f;
		// Events go to the wrapper so its own touch handling, not just the inner list, sees the
		// drag.
		refreshView.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime,
				MotionEvent.ACTION_DOWN, x, fromY, 0));
		int steps = 10;
		for (int i = 1; i <= steps; i++) {
			// Ten moves spaced 50 ms apart, evenly between the two points: with height 800 and a
			// drag from 0.1 to 0.9 of it, y goes 144, 208, up to 720.
			float y = fromY + (toY - fromY) * i / steps;
			refreshView.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime + i * 50,
					MotionEvent.ACTION_MOVE, x, y, 0));
		}
		refreshView.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime + (steps + 1) * 50,
				MotionEvent.ACTION_UP, x, toY, 0));
		settle();
	}

	private String headerHint() {
		return ((TextView) refreshView.findViewById(
				org.norsalia.xfjy.base.R.id.pull_to_refresh_header_hint_textview)).getText().toString();
	}

	/** 列表最后的底部（滚到底时才在列表里）显示的文字 */
	private String footerHint() {
		// Searches within the list, so the footer must be attached, that is scrolled into view, or
		// findViewById returns null.
		return ((TextView) listView.findViewById(
				org.norsalia.xfjy.base.R.id.pull_to_load_footer_hint_textview)).getText().toString();
	}

	@Test
	public void pullDownRefreshesAndScrollingToTheBottomLoadsMoreUntilNoMoreData() {
		int height = refreshView.getHeight();

		// 在最上面往下拉：头部露出，显示“正在加载”，回调下拉刷新
		drag(height * 0.1f, height * 0.9f);
		assertEquals(1, pullDownCount);
		assertEquals(0, pullUpCount);
		assertTrue("header shown", refreshView.getScrollY() < 0);
		assertEquals(activity.getString(org.norsalia.xfjy.base.R.string.pull_to_refresh_header_hint_loading),
				headerHint());
		// Callers report the end of a refresh with this call, after which the header is expected
		// to scroll back out.
		refreshView.onPullDownRefreshComplete();
		settle();
		assertEquals(0, refreshView.getScrollY());

		// 还没到底，往上滑不加载
		drag(height * 0.8f, height * 0.6f);
		assertEquals(0, pullUpCount);

		// 滚到底再滑：加载更多，底部显示“正在加载”
		listView.setSelection(ROWS - 1);
		settle();
		drag(height * 0.8f, height * 0.6f);
		assertEquals(1, pullUpCount);
		assertEquals(activity.getString(org.norsalia.xfjy.base.R.string.pull_to_refresh_header_hint_loading),
				footerHint());

		// 加载中再滑不会重复加载
		drag(height * 0.8f, height * 0.6f);
		assertEquals(1, pullUpCount);

		// 没有更多数据：底部显示“没有更多数据了”，到底也不再加载
		refreshView.onPullUpRefreshComplete();
		// With no more data, the footer is expected to say so, and reaching the bottom no longer
		// loads.
		refreshView.setHasMoreData(false);
		settle();
		assertEquals(activity.getString(org.norsalia.xfjy.base.R.string.pull_to_refresh_no_more_data),
				footerHint());
		drag(height * 0.8f, height * 0.6f);
		assertEquals(1, pullUpCount);

		// 回到最上面，不用手拉直接刷新也回调下拉刷新
		listView.setSelection(0);
		settle();
		// Starting a refresh from code is expected to show the header and call the pull-down
		// callback as a drag would.
		refreshView.doPullRefreshing(true, 0);
		settle();
		assertEquals(2, pullDownCount);
		assertTrue("header shown", refreshView.getScrollY() < 0);
		assertEquals(View.VISIBLE, refreshView.getVisibility());
	}
}
