/*
 * Watches each touch gesture before the ScrollView handles it and fires ViewPagerScrollListener at
 * most once per gesture when the finger has moved clearly to the right. Every event is still
 * passed on to the ScrollView, so vertical scrolling is unaffected.
 */
package com.norsalia.jj.client.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

/**
 * 放在 ViewPager 页面中的 ScrollView
 * ScrollView 会拦截手势，ViewPager 无法左右翻页；这里识别向右滑动，通知外部切回前一页
 */
public class CustomScrollView extends ScrollView {

	/** 向右滑动的监听 */
	private ViewPagerScrollListener viewPagerScrollListener;
	/** 按下时的坐标 */
	private float downX, downY;
	/** 本次手势是否已经通知过 */
	private boolean isNotified;
	/** 判定为左右滑动的最小距离 */
	private int minScrollDistance;

	public CustomScrollView(Context context) {
		super(context);
		init(context);
	}

	public CustomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CustomScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		// The threshold is three touch slops; with a slop of 8 pixels, a right swipe must exceed
		// 24 pixels.
		minScrollDistance = ViewConfiguration.get(context).getScaledTouchSlop() * 3;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			// Resetting here limits the callback to one call per gesture.
			isNotified = false;
			break;
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			// Uses the total offset from the down point: with threshold 24, dx 30 and dy 10 fires
			// since 30 > 20, while dy 20 does not since 30 < 40; leftward moves never fire.
			float dx = ev.getX() - downX;
			float dy = ev.getY() - downY;
			// 向右滑动，且水平距离明显大于垂直距离
			if (!isNotified && dx > minScrollDistance && dx > Math.abs(dy) * 2) {
				isNotified = true;
				if (viewPagerScrollListener != null) {
					viewPagerScrollListener.viewPagerScroll();
				}
			}
			break;
		default:
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	public void setViewPagerScrollListener(ViewPagerScrollListener viewPagerScrollListener) {
		this.viewPagerScrollListener = viewPagerScrollListener;
	}

	/**
	 * 向右滑动时的回调
	 */
	public interface ViewPagerScrollListener {
		public void viewPagerScroll();
	}

}
