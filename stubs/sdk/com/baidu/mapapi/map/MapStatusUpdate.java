/*
 * Stand-in for the Baidu map SDK's MapStatusUpdate: a change of the map's centre and/or zoom
 * level, applied by BaiduMap.animateMapStatus.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * 地图状态的变化（中心点和/或缩放级别）。
 */
public final class MapStatusUpdate {

	/** 新的中心点，null 表示不变 */
	final LatLng target;
	/** 新的缩放级别，null 表示不变 */
	final Float zoom;

	MapStatusUpdate(LatLng target, Float zoom) {
		this.target = target;
		this.zoom = zoom;
	}
}
