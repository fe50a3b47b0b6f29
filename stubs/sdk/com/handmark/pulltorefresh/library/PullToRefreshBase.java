/*
 * Stand-in for the handmark (Chris Banes) Android-PullToRefresh library's PullToRefreshBase:
 * a vertical LinearLayout holding one refreshable view. No pull gesture or loading header is
 * drawn; a pull is made with pullDownToRefresh() / pullUpToRefresh(), which do what a finished
 * pull does: if the mode allows that direction and no refresh is running, the view enters the
 * refreshing state and calls the refresh listener, until onRefreshComplete().
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 可下拉 / 上拉刷新的视图的基类。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/**
	 * 允许的刷新方向
	 */
	public enum Mode {
		/** 不可刷新 */
		DISABLED,
		/** 只可下拉刷新 */
		PULL_FROM_START,
		/** 只可上拉加载 */
		PULL_FROM_END,
		/** 下拉、上拉都可以 */
		BOTH;

		/**
		 * The library's MANUAL_REFRESH_ONLY mode is missing here.
		 */
		boolean permitsPullFromStart() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean permitsPullFromEnd() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	/**
	 * 刷新监听（下拉、上拉同一个回调）
	 */
	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	/**
	 * 刷新监听（下拉、上拉分开回调）
	 */
	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private final T refreshableView;
	private Mode mode = Mode.PULL_FROM_START;
	private boolean refreshing;
	private OnRefreshListener<T> onRefreshListener;
	private OnRefreshListener2<T> onRefreshListener2;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		// XML attributes such as ptrMode are not read here, unlike the library; the mode stays
		// PULL_FROM_START until setMode.
		setOrientation(LinearLayout.VERTICAL);
		refreshableView = createRefreshableView(context, attrs);
		addView(refreshableView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
	}

	/** 创建被刷新的视图 */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** 被刷新的视图 */
	public final T getRefreshableView() {
		return refreshableView;
	}

	public final void setMode(Mode mode) {
		this.mode = mode == null ? Mode.PULL_FROM_START : mode;
	}

	public final Mode getMode() {
		return mode;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		onRefreshListener = listener;
		onRefreshListener2 = null;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		onRefreshListener2 = listener;
		onRefreshListener = null;
	}

	/** 刷新结束 */
	public final void onRefreshComplete() {
		refreshing = false;
	}

	/**
	 * 下拉刷新（相当于用户下拉后松手）。
	 *
	 * @return 是否开始了刷新（模式不允许或正在刷新时为 false）
	 */
	public final boolean pullDownToRefresh() {
		if (refreshing || !isEnabled() || !mode.permitsPullFromStart()) {
			return false;
		}
		refreshing = true;
		if (onRefreshListener != null) {
			onRefreshListener.onRefresh(this);
		} else if (onRefreshListener2 != null) {
			onRefreshListener2.onPullDownToRefresh(this);
		}
		return true;
	}

	/**
	 * 上拉加载（相当于用户在底部上拉后松手）。
	 *
	 * @return 是否开始了刷新（模式不允许或正在刷新时为 false）
	 */
	public final boolean pullUpToRefresh() {
		if (refreshing || !isEnabled() || !mode.permitsPullFromEnd()) {
			return false;
		}
		refreshing = true;
		if (onRefreshListener != null) {
			onRefreshListener.onRefresh(this);
		} else if (onRefreshListener2 != null) {
			onRefreshListener2.onPullUpToRefresh(this);
		}
		return true;
	}
}
