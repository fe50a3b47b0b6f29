/*
 * Stand-in for the Baidu map SDK's MapPoi: a POI label on the base map that the user tapped.
 * The stand-in map draws no base-map labels, so none is ever handed out; the type exists for
 * BaiduMap.OnMapClickListener.onMapPoiClick.
 */
package com.baidu.mapapi.map;

/**
 * 地图上的兴趣点标注。
 */
public final class MapPoi {

	private MapPoi() {
	}
}
