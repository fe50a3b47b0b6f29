/*
 * Stand-in for the Baidu map SDK's InfoWindow: a view shown on the map above a position
 * (yOffset pixels from it, negative = higher up).
 */
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

/**
 * 地图上的信息窗口。
 */
public class InfoWindow {

	final View view;
	final LatLng position;
	final int yOffset;

	public InfoWindow(View view, LatLng position, int yOffset) {
		this.view = view;
		this.position = position;
		this.yOffset = yOffset;
	}
}
