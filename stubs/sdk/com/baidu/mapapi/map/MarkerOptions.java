/*
 * Stand-in for the Baidu map SDK's MarkerOptions: a marker (picture at a position) to put on
 * the map with BaiduMap.addOverlay.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * 标注覆盖物选项。
 */
public final class MarkerOptions {

	private BitmapDescriptor icon;
	private LatLng position;

	public MarkerOptions() {
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public BitmapDescriptor getIcon() {
		return icon;
	}

	public LatLng getPosition() {
		return position;
	}
}
