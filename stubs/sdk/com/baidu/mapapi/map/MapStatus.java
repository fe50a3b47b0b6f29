/*
 * Stand-in for the Baidu map SDK's MapStatus: the map's current centre and zoom level, as
 * BaiduMap.getMapStatus hands it out.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * 地图当前状态。
 */
public final class MapStatus {

	/** 地图中心点 */
	public final LatLng target;
	/** 缩放级别 */
	public final float zoom;

	MapStatus(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}
}
