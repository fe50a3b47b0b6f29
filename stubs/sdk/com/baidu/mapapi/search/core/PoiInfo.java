/*
 * Stand-in for the Baidu map SDK's PoiInfo: one point of interest (a place with a name, an
 * address and a position), as a geocoder or a POI search hands it out.
 */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

/**
 * 兴趣点信息。
 */
public class PoiInfo {

	/** 兴趣点的唯一标识 */
	public String uid;
	/** 名称 */
	public String name;
	/** 地址 */
	public String address;
	/** 坐标 */
	public LatLng location;

	public PoiInfo() {
	}
}
