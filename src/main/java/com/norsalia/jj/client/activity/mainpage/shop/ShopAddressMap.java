/*
 * Shows one location on a map, taken from the intent extras "lat", "lng", "name" and "address".
 * onCreate sets a normal map at zoom 16 with the zoom and scale controls hidden, then
 * addCurrentOverLay centers the map on the point, adds a marker, and opens an info window. The
 * info window shows the name and address and has a button that starts navigation to the point
 * through GetLocationUtil. The MapView's onResume, onPause and onDestroy are called from the
 * matching activity callbacks, as the map SDK requires.
 */
package com.norsalia.jj.client.activity.mainpage.shop;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.norsalia.jj.client.common.BaseActivity;
import com.norsalia.jj.client.common.GetLocationUtil;
import com.norsalia.jj.client.main.R;
import com.norsalia.jy.base.utils.Tools;

public class ShopAddressMap extends BaseActivity implements View.OnClickListener{

	private MapView mMapView;
	private BaiduMap mBaiduMap;
	
	/**
	 * The intent must carry "lat" and "lng" as decimal strings. Double.parseDouble throws on a
	 * null or non-numeric value, both when the map opens and when navigation is tapped.
	 */
	private String lat ="";
	private String lng = "";
	private String name = "";
	private String address = "";
	private LayoutInflater mInflater;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getExtras() is used without a check, so the intent must contain extras.
		lat = getIntent().getExtras().getString("lat");
		lng = getIntent().getExtras().getString("lng");
		name = getIntent().getExtras().getString("name");
		address = getIntent().getExtras().getString("address");
		// The layout must be set before initBaseView and findViewById, which look up views in it.
		setContentView(R.layout.shop_addr_map);
		mInflater = LayoutInflater.from(this);
		setClickListener(this);
		initBaseView();
		showLeftImg(R.drawable.bbs_return);
		setTitleText("位置");
		mMapView = (MapView) findViewById(R.id.mapview);
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		mMapView.showZoomControls(false);
		mMapView.showScaleControl(false);
		// The zoom animation is started first; addCurrentOverLay then animates the center to the
		// point.
		mMapView.getMap().animateMapStatus(MapStatusUpdateFactory.zoomTo(16));
		addCurrentOverLay();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}
	
	@Override
	protected void onPause() {
		// The map is paused before the activity's own pause and destroyed before the activity's
		// destroy.
		mMapView.onPause();
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		mMapView.onDestroy();
		super.onDestroy();
	}
	
	@SuppressLint("InflateParams")
	private void addCurrentOverLay() {
		// LatLng takes latitude first and longitude second, matching the "lat" and "lng" extras.
		LatLng latLng = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(latLng);
		mBaiduMap.animateMapStatus(u);
		
		BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.navi_info_point);
		MarkerOptions mOption = new MarkerOptions().icon(bitmap)
				.position(latLng);
		mBaiduMap.addOverlay(mOption);
		// Inflated with no parent because the view is given to an InfoWindow and never added to a
		// ViewGroup; @SuppressLint silences the lint warning about that.
		View infoView = mInflater.inflate(R.layout.navi_infowindow_layout, null);
		TextView nameView = (TextView) infoView.findViewById(R.id.name);
		TextView addressView = (TextView) infoView.findViewById(R.id.address);
		nameView.setText(name);
		addressView.setText(address);
		ImageView naviImg = (ImageView) infoView.findViewById(R.id.navi_btn);
		naviImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Parses the stored strings again at tap time and passes latitude and longitude to
				// startWebNavi with this activity.
				GetLocationUtil.getInstance().startWebNavi(ShopAddressMap.this, Double.parseDouble(lat), Double.parseDouble(lng));
			}
		});
		// The third argument is a vertical offset of 28 dp, converted to pixels for the screen
		// density and negated.
		InfoWindow mInfoWindow = new InfoWindow(infoView, latLng, -Tools.dip2px(this, 28));
		mBaiduMap.showInfoWindow(mInfoWindow);
	}

	@Override
	public void onClick(View v) {
		// Only the title bar's left image is handled, and it closes the activity.
		switch (v.getId()) {
		case R.id.title_left_img:
			finish();
			break;

		default:
			break;
		}
	}

}
