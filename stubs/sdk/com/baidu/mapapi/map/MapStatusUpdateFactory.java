/*
 * Stand-in for the Baidu map SDK's MapStatusUpdateFactory: makes map status changes.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * 创建地图状态变化的工厂。
 */
public final class MapStatusUpdateFactory {

	private MapStatusUpdateFactory() {
	}

	/** 把地图中心移到 latLng */
	public static MapStatusUpdate newLatLng(LatLng latLng) {
		return new MapStatusUpdate(latLng, null);
	}

	/** 缩放到 zoom 级 */
	public static MapStatusUpdate zoomTo(float zoom) {
		return new MapStatusUpdate(null, zoom);
	}
}
