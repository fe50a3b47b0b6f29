/*
 * Stand-in for the Baidu map SDK's BitmapDescriptor: the picture of a marker. It keeps the
 * drawable resource it was made from; the MapView draws it.
 */
package com.baidu.mapapi.map;

/**
 * 覆盖物图标。
 */
public final class BitmapDescriptor {

	private final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}

	int getResourceId() {
		return resourceId;
	}
}
