/*
 * Stand-in for the Baidu map SDK's LatLng: a geographic point (latitude, longitude in degrees).
 */
package com.baidu.mapapi.model;

/**
 * 地理坐标点（纬度、经度，单位：度）。
 */
public class LatLng {

	/** 纬度 */
	public final double latitude;
	/** 经度 */
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	@Override
	public String toString() {
		return "latitude: " + latitude + ", longitude: " + longitude;
	}
}
