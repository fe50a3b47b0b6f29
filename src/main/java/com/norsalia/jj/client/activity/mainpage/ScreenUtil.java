/*
 * Reads screen sizes in pixels: one method gives the full display height of an activity, the other
 * the screen y coordinate of a view's bottom edge, both usable for placing pop-ups or lists
 * against the screen.
 */
package com.norsalia.jj.client.activity.mainpage;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * 屏幕尺寸工具类
 */
public class ScreenUtil {

	/**
	 * 屏幕高度(像素)
	 * 
	 * @param activity
	 * @return
	 */
	public static int getScreenHeight(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		// getMetrics fills the empty DisplayMetrics in place; the height is the default display's,
		// read from the activity's window manager.
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.heightPixels;
	}

	/**
	 * 控件底边在屏幕上的纵坐标(像素)：控件在屏幕上的顶边位置加上控件高度
	 * 
	 * @param view
	 * @return
	 */
	public static int getScreenViewBottomHeight(View view) {
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		// location[1] is the view's top y on screen; with a top at 300 px and a height of 120 px
		// the bottom lies at 420 px. Before layout the height is 0, so only the top is returned.
		return location[1] + view.getHeight();
	}
}
