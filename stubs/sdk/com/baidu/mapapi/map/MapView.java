/*
 * Stand-in for the Baidu map SDK's MapView: a plain FrameLayout that renders its BaiduMap
 * without tiles (a blank background, the markers' pictures at their positions, the info
 * window's view above its position) using a Web Mercator projection around the map's centre
 * and zoom level. A tap is handed to the map's OnMapClickListener with the tapped point, a
 * drag moves the centre. Lifecycle calls do nothing.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

/**
 * 地图视图。
 */
public class MapView extends FrameLayout {

	/** 瓦片边长（dp） */
	private static final int TILE_SIZE = 256;

	private final BaiduMap baiduMap;
	private View infoWindowView;
	private final int touchSlop;
	private float downX;
	private float downY;
	private float lastX;
	private float lastY;
	private boolean dragging;

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		baiduMap = new BaiduMap(this);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		setWillNotDraw(false);
		setClickable(true);
		if (getBackground() == null) {
			setBackgroundColor(Color.rgb(0xF5, 0xF3, 0xF0));
		}
	}

	/** 地图控制器 */
	public BaiduMap getMap() {
		return baiduMap;
	}

	/** 是否显示缩放按钮（本地图不画控件） */
	public void showZoomControls(boolean show) {
	}

	/** 是否显示比例尺（本地图不画控件） */
	public void showScaleControl(boolean show) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	void onMapChanged() {
		requestLayout();
		invalidate();
	}

	void onInfoWindowChanged(InfoWindow infoWindow) {
		if (infoWindowView != null) {
			removeView(infoWindowView);
			infoWindowView = null;
		}
		if (infoWindow != null && infoWindow.view != null) {
			View view = infoWindow.view;
			if (view.getParent() instanceof ViewGroup) {
				((ViewGroup) view.getParent()).removeView(view);
			}
			addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			infoWindowView = view;
		}
		onMapChanged();
	}

	/** 当前缩放级别下整个世界的像素边长 */
	private double worldSize() {
		float density = getResources().getDisplayMetrics().density;
		return TILE_SIZE * density * Math.pow(2, baiduMap.getMapStatus().zoom);
	}

	private static double mercatorX(LatLng latLng, double world) {
		return (latLng.longitude + 180.0) / 360.0 * world;
	}

	private static double mercatorY(LatLng latLng, double world) {
		double lat = Math.max(-85.0, Math.min(85.0, latLng.latitude));
		double sin = Math.sin(Math.toRadians(lat));
		return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * world;
	}

	/** 坐标点 → 视图内像素位置 */
	Point toScreenLocation(LatLng latLng) {
		double world = worldSize();
		LatLng center = baiduMap.getMapStatus().target;
		double x = mercatorX(latLng, world) - mercatorX(center, world) + getWidth() / 2.0;
		double y = mercatorY(latLng, world) - mercatorY(center, world) + getHeight() / 2.0;
		return new Point((int) Math.round(x), (int) Math.round(y));
	}

	/** 视图内像素位置 → 坐标点 */
	LatLng fromScreenLocation(float x, float y) {
		double world = worldSize();
		LatLng center = baiduMap.getMapStatus().target;
		double mx = mercatorX(center, world) + x - getWidth() / 2.0;
		double my = mercatorY(center, world) + y - getHeight() / 2.0;
		double lng = mx / world * 360.0 - 180.0;
		lng = ((lng + 540.0) % 360.0) - 180.0;
		double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * my / world))));
		return new LatLng(lat, lng);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		InfoWindow infoWindow = baiduMap.getInfoWindow();
		if (infoWindowView != null && infoWindow != null && infoWindow.position != null) {
			Point p = toScreenLocation(infoWindow.position);
			int w = infoWindowView.getMeasuredWidth();
			int h = infoWindowView.getMeasuredHeight();
			int l = p.x - w / 2;
			int b = p.y + infoWindow.yOffset;
			infoWindowView.layout(l, b - h, l + w, b);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (MarkerOptions marker : baiduMap.getMarkers()) {
			if (marker.getIcon() == null) {
				continue;
			}
			Drawable drawable;
			try {
				drawable = getContext().getResources().getDrawable(marker.getIcon().getResourceId(), getContext().getTheme());
			} catch (Resources.NotFoundException e) {
				continue;
			}
			if (drawable == null) {
				continue;
			}
			Point p = toScreenLocation(marker.getPosition());
			int w = Math.max(drawable.getIntrinsicWidth(), 1);
			int h = Math.max(drawable.getIntrinsicHeight(), 1);
			// 图标的锚点在底边中点
			drawable.setBounds(p.x - w / 2, p.y - h, p.x - w / 2 + w, p.y);
			drawable.draw(canvas);
		}
	}

	/**
	 * Only a single-finger drag or tap is handled here, and other actions fall to FrameLayout. So
	 * there is no pinch or double-tap zoom as on the SDK's map, and zoom changes only through
	 * BaiduMap.animateMapStatus.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = event.getX();
			downY = lastY = event.getY();
			dragging = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && (Math.abs(event.getX() - downX) > touchSlop || Math.abs(event.getY() - downY) > touchSlop)) {
				dragging = true;
			}
			if (dragging) {
				// 拖动：地图中心反向移动
				LatLng newCenter = fromScreenLocation(getWidth() / 2f - (event.getX() - lastX), getHeight() / 2f - (event.getY() - lastY));
				lastX = event.getX();
				lastY = event.getY();
				baiduMap.moveTo(newCenter);
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (!dragging) {
				baiduMap.performMapClick(fromScreenLocation(event.getX(), event.getY()));
				performClick();
			}
			dragging = false;
			return true;
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}
}
