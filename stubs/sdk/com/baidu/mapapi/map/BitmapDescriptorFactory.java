/*
 * Stand-in for the Baidu map SDK's BitmapDescriptorFactory: makes marker pictures.
 */
package com.baidu.mapapi.map;

/**
 * 创建覆盖物图标的工厂。
 */
public final class BitmapDescriptorFactory {

	private BitmapDescriptorFactory() {
	}

	/** 以资源 id 创建图标 */
	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor(resourceId);
	}
}
