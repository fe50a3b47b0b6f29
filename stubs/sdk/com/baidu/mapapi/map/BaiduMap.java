/*
 * Stand-in for the Baidu map SDK's BaiduMap: the controller of one MapView. It keeps the map
 * type, centre, zoom level, markers and the info window it is given, hands taps on the map to
 * the OnMapClickListener, and has its MapView redraw after every change.
 */
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.baidu.mapapi.model.LatLng;

/**
 * 地图控制器。
 */
public class BaiduMap {

	/** 普通地图 */
	public static final int MAP_TYPE_NORMAL = 1;

	/** 最小、最大缩放级别 */
	static final float MIN_ZOOM = 3f;
	static final float MAX_ZOOM = 21f;

	/**
	 * 地图点击事件监听
	 */
	public interface OnMapClickListener {
		/** 点击地图（非兴趣点处） */
		void onMapClick(LatLng point);

		/** 点击地图上的兴趣点 */
		boolean onMapPoiClick(MapPoi poi);
	}

	private final MapView mapView;
	/** 初始状态与 SDK 相同：北京天安门，12 级 */
	private LatLng target = new LatLng(39.914935, 116.403119);
	private float zoom = 12f;
	private final List<MarkerOptions> markers = new ArrayList<MarkerOptions>();
	private InfoWindow infoWindow;
	private OnMapClickListener onMapClickListener;

	BaiduMap(MapView mapView) {
		this.mapView = mapView;
	}

	/**
	 * The type is ignored; nothing but a blank map is drawn.
	 */
	public void setMapType(int mapType) {
		mapView.onMapChanged();
	}

	/** 在地图上添加一个标注 */
	public void addOverlay(MarkerOptions options) {
		if (options == null || options.getPosition() == null) {
			throw new IllegalArgumentException("marker's position can not be null");
		}
		markers.add(options);
		mapView.onMapChanged();
	}

	/** 清空地图上的所有标注和信息窗口 */
	public void clear() {
		markers.clear();
		infoWindow = null;
		mapView.onInfoWindowChanged(null);
	}

	/** 改变地图状态（中心点、缩放级别） */
	public void animateMapStatus(MapStatusUpdate update) {
		if (update == null) {
			return;
		}
		// Applied at once with no animation, unlike the SDK.
		if (update.target != null) {
			target = update.target;
		}
		if (update.zoom != null) {
			zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, update.zoom.floatValue()));
		}
		mapView.onMapChanged();
	}

	/** 当前地图状态 */
	public MapStatus getMapStatus() {
		return new MapStatus(target, zoom);
	}

	/** 显示信息窗口（同一时间只显示一个） */
	public void showInfoWindow(InfoWindow infoWindow) {
		this.infoWindow = infoWindow;
		mapView.onInfoWindowChanged(infoWindow);
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		this.onMapClickListener = listener;
	}

	List<MarkerOptions> getMarkers() {
		return Collections.unmodifiableList(markers);
	}

	InfoWindow getInfoWindow() {
		return infoWindow;
	}

	/** 平移地图中心（拖动地图时） */
	void moveTo(LatLng newTarget) {
		target = newTarget;
		mapView.onMapChanged();
	}

	/** 地图被点击 */
	void performMapClick(LatLng point) {
		if (onMapClickListener != null) {
			onMapClickListener.onMapClick(point);
		}
	}
}
