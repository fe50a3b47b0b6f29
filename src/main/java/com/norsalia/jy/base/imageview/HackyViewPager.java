/*
 * A ViewPager whose touch interception survives an IllegalArgumentException from the framework:
 * the exception is printed and the event is treated as not intercepted, so the child view keeps
 * receiving it.
 */
package com.norsalia.jy.base.imageview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 浏览图片用的 ViewPager：多点触摸缩放时 ViewPager 偶尔抛出
 * IllegalArgumentException（pointerIndex out of range），这里吞掉它
 */
public class HackyViewPager extends ViewPager {

	public HackyViewPager(Context context) {
		super(context);
	}

	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			return false;
		}
	}
}
