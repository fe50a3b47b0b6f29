/*
 * Lets the user pick a point of interest from a map and returns it to the caller as a LocationBean
 * under result code 17. On create, the map is centred on a fixed point at zoom 16, a loading
 * dialog is shown and device location starts. A usable fix moves the map, drops a marker and
 * reverse-geocodes the point, and the geocoder's POI list fills poi_list through PoiListAdapter.
 * Tapping the map geocodes the tapped point, and tapping the search box opens
 * StreetSearchActivity, whose result is forwarded up; picking a row or receiving that result
 * finishes the activity.
 */
package com.norsalia.jj.client.activity.mainpage.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.norsalia.jj.client.activity.mainpage.shopping.AddReceiveAddress;
import com.norsalia.jj.client.activity.mainpage.shopping.ShoppingAddressManage;
import com.norsalia.jj.client.activity.mainpage.user.model.LocationBean;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.GetLocationUtil;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jj.client.main.R;
import com.norsalia.jy.base.common.Common;
import com.norsalia.jy.base.utils.Tools;

import java.util.List;

/****
 * 选择街道
 *
 */
public class ChooseStreetActivity  extends Activity implements View.OnClickListener{
    private BaiduMap mBaiduMap;
    private MapView mMapView;
    private EditText search_input_edit;
    private ListView poi_list;
    /**
     * Read from the "from" extra; 0 picks AddReceiveAddress as the result intent's class, and any
     * other value picks ShoppingAddressManage.
     */
    private int from;
    private GetLocationUtil locationUtil;
    private Dialog loadingDialog;
    /**
     * Passed to StreetSearchActivity as the "city" extra; nothing in this class changes it.
     */
    private String city = XFJYUtils.CITY_NAME;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The starting intent must carry extras, or getExtras() returns null and this line throws;
        // a missing "from" key reads as 0.
        from = getIntent().getExtras().getInt("from");
        setContentView(R.layout.choose_street);
        loadingDialog = Common.LoadingDialog(this);
        poi_list = (ListView) findViewById(R.id.poi_list);
        mMapView = (MapView) findViewById(R.id.mapview);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.cancel_txt).setVisibility(View.GONE);
        search_input_edit = (EditText) findViewById(R.id.search_input_edit);
        // Not focusable, so the field opens no keyboard here; a tap instead launches the search
        // screen with request code 17.
        search_input_edit.setFocusable(false);
        search_input_edit.setHint("请输入您的街道");
        search_input_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChooseStreetActivity.this, StreetSearchActivity.class);
                intent.putExtra("city", city);
                startActivityForResult(intent, 17);
            }
        });
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        mMapView.showZoomControls(false);
        mMapView.showScaleControl(false);
        LatLng p2 = new LatLng(32.019928, 120.269798);
        MapStatusUpdate u2 = MapStatusUpdateFactory.newLatLng(p2);
        mMapView.getMap().animateMapStatus(u2);
        // The map shows this fixed point at zoom 16 until a location fix moves it.
        mMapView.getMap().animateMapStatus(MapStatusUpdateFactory.zoomTo(16f));
        mBaiduMap.setOnMapClickListener(onMapClickListener);
        // Shown before location starts, and dismissed by whichever callback, location or geocoder,
        // arrives first.
        loadingDialog.show();
        getLocation();//默认获取的是当前地理位置
        poi_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                PoiInfo poiInfo = (PoiInfo) parent.getAdapter().getItem(pos);
                LocationBean lb = new LocationBean();
                lb.setAddress(poiInfo.address);
                lb.setName(poiInfo.name);
                lb.setLat(poiInfo.location.latitude);
                lb.setLng(poiInfo.location.longitude);
                lb.setPoiId(poiInfo.uid);
                Intent resultIntent;
                // The class set here only fills the intent's component; setResult still delivers
                // the intent to whichever activity started this one.
                switch (from) {
                    case 0:
                        resultIntent = new Intent(ChooseStreetActivity.this, AddReceiveAddress.class);
                        break;
                    default:
                        resultIntent = new Intent(ChooseStreetActivity.this, ShoppingAddressManage.class);
                        break;
                }
                resultIntent.putExtra("poiInfo", lb);
                setResult(17, resultIntent);
                finish();
            }
        });
    }


    BaiduMap.OnMapClickListener onMapClickListener = new BaiduMap.OnMapClickListener() {
        @Override
        public boolean onMapPoiClick(MapPoi mapPoi) {
            return false;
        }
        @Override
        public void onMapClick(LatLng point) {
            BitmapDescriptor bitmap = BitmapDescriptorFactory
                    .fromResource(R.drawable.current_loc);
            //构建MarkerOption，用于在地图上添加Marker
            //定义Maker坐标点
            //在地图上添加Marker，并显示
            MarkerOptions option = new MarkerOptions()
                    .icon(bitmap)
                    .position(point);
            // clear removes every overlay, including the located-position marker, so only the
            // tapped marker remains.
            mBaiduMap.clear();
            mBaiduMap.addOverlay(option);
            // Geocoding reports back through the POI listener set in getLocation, which swaps in a
            // new adapter for the tapped point.
            if(null != locationUtil){
                locationUtil.getGeoCoder(point);
            }
        }
    };

    /***
     * 获取定位数据
     */
    private void getLocation(){
        // Listeners are registered and initLocation runs only on the first call; later calls reuse
        // the same utility and just start location again.
        if(null == locationUtil){
            locationUtil = GetLocationUtil.getInstance();
            locationUtil.setGetPoiByGeoCodeListener(new GetLocationUtil.GetPoiByGeoCodeListener() {
                @Override
                public void onSuccess(List<PoiInfo> poiInfoList) {
                    if(poiInfoList != null) {
                        // A null list leaves the previous adapter in place; passing true marks the
                        // first row as the current location in PoiListAdapter.
                        poi_list.setAdapter(new PoiListAdapter(ChooseStreetActivity.this, poiInfoList, true));
                    }
                    if(loadingDialog.isShowing()){
                        loadingDialog.dismiss();
                    }
                }

                @Override
                public void onFaile() {
                    Tools.showToast(ChooseStreetActivity.this,"位置获取失败");
                    if(loadingDialog.isShowing()){
                        loadingDialog.dismiss();
                    }
                }
            });
            locationUtil.setGetLocationResultListener(new GetLocationUtil.GetLocationResultListener() {
                @Override
                public void onSuccess(BDLocation location) {
                    if(loadingDialog.isShowing()){
                        loadingDialog.dismiss();
                    }
                    // A fix with a null or empty address is treated as no fix: only the dialog is
                    // closed, and stopLoc is not called.
                    if(null != location && null != location.getAddress() && !location.getAddress().equals("")) {
                        CommonApplication.baseLocation = location;
                        locationUtil.stopLoc();
                        MapStatusUpdate u2 = MapStatusUpdateFactory.newLatLng(new LatLng(location.getLatitude(),location.getLongitude()));
                        mBaiduMap.animateMapStatus(u2);
                        LatLng p2 = new LatLng(location.getLatitude(),location.getLongitude());
                        BitmapDescriptor bitmap = BitmapDescriptorFactory
                                .fromResource(R.drawable.current_loc);
                        //构建MarkerOption，用于在地图上添加Marker
                        //定义Maker坐标点
                        //在地图上添加Marker，并显示
                        MarkerOptions option = new MarkerOptions()
                                .icon(bitmap)
                                .position(p2);
                        mBaiduMap.addOverlay(option);
                        // The result arrives at the GetPoiByGeoCodeListener above, which fills the
                        // POI list.
                        locationUtil.getGeoCoder(p2);
                    }
                }

                @Override
                public void onFaile() {
                   // A failed fix clears the shared CommonApplication.baseLocation rather than
                   // leaving an older value in it.
                   CommonApplication.baseLocation = null;
                    if(loadingDialog.isShowing()){
                        loadingDialog.dismiss();
                    }
                }
            });

            locationUtil.initLocation(this, true);
        }
        locationUtil.start();//启动定位
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            // cancel_txt is hidden in onCreate, so this case is reached only if the view is made
            // visible again.
            case R.id.cancel_txt:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on the result code, not the request code: any child returning 17 with data has
        // its poiInfo forwarded to this activity's caller, always under ShoppingAddressManage, and
        // this screen then finishes.
        switch (resultCode) {
            case 17:
                if (data != null) {
                    LocationBean lb = (LocationBean) data.getExtras().getSerializable("poiInfo");
                    Intent resultIntent = new Intent(this, ShoppingAddressManage.class);

                    resultIntent.putExtra("poiInfo", lb);
                    setResult(17, resultIntent);
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        // The map view is paused before the activity's own onPause and resumed after its onResume,
        // so the two calls mirror each other.
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Location is stopped first, and the map view is released after it.
        if (null != locationUtil) {
            locationUtil.stopLoc();
        }
        mMapView.onDestroy();
        super.onDestroy();
    }

}
