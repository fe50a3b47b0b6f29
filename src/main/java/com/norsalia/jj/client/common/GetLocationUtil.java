/*
 * Answers location, reverse-geocoding and POI-search requests from one cached home location. That
 * location is built once from a resource array plus the province, city and district names in
 * XFJYUtils, and is kept in a static field shared by all instances. initLocation must run first to
 * supply the Context. Each request then posts a Runnable to the main-thread Handler, which reads
 * the home location lazily and reports through the matching listener. A request whose listener is
 * null does nothing. startWebNavi builds a navigation URL from a start point and the destination
 * and opens it with an ACTION_VIEW intent.
 */
package com.norsalia.jj.client.common;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;
import com.norsalia.jj.client.main.R;

/**
 * 定位、地理编码、兴趣点检索和导航
 * 
 * 本机没有定位服务：设备的当前位置就是本机设置的所在区域(应用的本地区域)，即资源 R.array.home_area_location
 * 中的经纬度和街道，加上 XFJYUtils 的省、市、区名(PROVICE_NAME、CITY_NAME、AREA_NAME)。
 * 地理编码和兴趣点检索也只按这个区域作答(一个很小的本地实现，不查询任何地图服务)：
 * 地理编码返回所选坐标处、以本地街道命名的一个兴趣点；城内检索返回本地城市中以搜索词命名的几个兴趣点，分布在本地区域的位置附近。
 * 所有结果都在主线程异步回调，和地图SDK一样。
 */
public class GetLocationUtil {

	/**
	 * Lazily created shared instance. The constructor is public, so other instances can exist, but
	 * they all read the same static homeLocation.
	 */
	private static GetLocationUtil getLocationUtil;

	/**
	 * 本地区域的位置(第一次拿到Context时从资源读出)
	 */
	private static BDLocation homeLocation;

	/**
	 * 检索结果：以搜索词加这些后缀命名的兴趣点
	 */
	private static final String[] POI_SUFFIXES = { "", "小区", "路", "广场" };

	/**
	 * 检索结果中相邻兴趣点的间距(度)
	 */
	private static final double POI_STEP = 0.0015;

	/**
	 * Application context rather than the Activity, so the long-lived instance does not hold a
	 * screen. It stays null until initLocation or startWebNavi runs, and while it is null
	 * getHomeLocation cannot load anything.
	 */
	private Context context;

	/**
	 * 定位结果是否需要地址
	 */
	private boolean isNeedAddress = true;

	/**
	 * 是否正在定位
	 */
	private boolean isStarted = false;

	/**
	 * Bound to the main Looper, so every listener callback runs on the UI thread whatever thread
	 * made the request.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * Only one listener of each kind is kept, and setting a new one replaces the old one. A
	 * request whose listener is null when it runs is dropped with no callback at all.
	 */
	private GetLocationResultListener getLocationResultListener;
	private GetPoiByGeoCodeListener getPoiByGeoCodeListener;
	private GetPoiResultListener getPoiResultListener;

	public GetLocationUtil() {
	}

	public static synchronized GetLocationUtil getInstance() {
		if (getLocationUtil == null) {
			getLocationUtil = new GetLocationUtil();
		}
		return getLocationUtil;
	}

	/**
	 * 初始化定位
	 * 
	 * @param activity
	 * @param isNeedAddress 定位结果是否需要地址(省、市、区、街道)
	 */
	public void initLocation(Activity activity, boolean isNeedAddress) {
		this.context = activity.getApplicationContext();
		this.isNeedAddress = isNeedAddress;
		loadHomeLocation(context);
	}

	/**
	 * 开始定位，结果通过 GetLocationResultListener 回调一次
	 */
	public void start() {
		isStarted = true;
		// Removing any pending run first means that two quick calls to start produce one callback,
		// not two.
		handler.removeCallbacks(locateTask);
		handler.post(locateTask);
	}

	/**
	 * 停止定位
	 */
	public void stopLoc() {
		// locateTask also returns early when this flag is false, so clearing it and removing the
		// task both stop the callback.
		isStarted = false;
		handler.removeCallbacks(locateTask);
	}

	/**
	 * Runs once per start. isStarted stays true afterwards, so the flag only gates whether a run
	 * reports; it does not mean that updates keep coming.
	 */
	private Runnable locateTask = new Runnable() {
		@Override
		public void run() {
			if (!isStarted || getLocationResultListener == null) {
				return;
			}
			BDLocation home = getHomeLocation();
			if (home == null) {
				getLocationResultListener.onFaile();
				return;
			}
			// A fresh BDLocation is built, so the listener never receives the cached homeLocation
			// itself. When isNeedAddress is false, only the coordinates are copied.
			BDLocation location = new BDLocation(home.getLatitude(), home.getLongitude());
			if (isNeedAddress) {
				location.setProvince(home.getProvince());
				location.setCity(home.getCity());
				location.setDistrict(home.getDistrict());
				location.setStreet(home.getStreet());
				location.setAddrStr(home.getAddrStr());
			}
			getLocationResultListener.onSuccess(location);
		}
	};

	/**
	 * 反地理编码：取坐标处的兴趣点，结果通过 GetPoiByGeoCodeListener 回调
	 * 
	 * @param latLng
	 */
	public void getGeoCoder(final LatLng latLng) {
		// Posted even when called on the main thread, so the result arrives only after getGeoCoder
		// has returned.
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (getPoiByGeoCodeListener == null) {
					return;
				}
				BDLocation home = getHomeLocation();
				if (home == null || latLng == null) {
					getPoiByGeoCodeListener.onFaile();
					return;
				}
				List<PoiInfo> poiInfos = new ArrayList<PoiInfo>();
				// The single POI uses the requested coordinates but takes the home street as its
				// name and the full home address as its address, whatever point was asked for.
				poiInfos.add(createPoi(home.getStreet(), home.getAddrStr(), latLng));
				getPoiByGeoCodeListener.onSuccess(poiInfos);
			}
		});
	}

	/**
	 * 城内检索兴趣点，结果通过 GetPoiResultListener 回调
	 * 
	 * @param city 城市名，为空时为本地城市
	 * @param keyword 搜索词
	 * @param pageNum 页码(从0开始)
	 */
	public void searchInCity(final String city, final String keyword, final int pageNum) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (getPoiResultListener == null) {
					return;
				}
				BDLocation home = getHomeLocation();
				// A null or blank keyword reports onFaile rather than an empty list.
				String key = keyword == null ? "" : keyword.trim();
				if (home == null || key.equals("")) {
					getPoiResultListener.onFaile();
					return;
				}
				List<PoiInfo> poiInfos = new ArrayList<PoiInfo>();
				// City matching is loose. A null or blank city counts as the home city, and so
				// does either name containing the other, so a shortened form of the home city name
				// also matches. Any other city gives a successful but empty result.
				boolean inHomeCity = city == null || city.trim().equals("") || home.getCity().contains(city.trim())
						|| city.contains(home.getCity());
				// 所有结果都在第一页
				if (inHomeCity && pageNum <= 0) {
					// A negative page is treated as the first page. Any page above 0 gives an
					// empty list.
					String area = home.getProvince() + home.getCity() + home.getDistrict();
					for (int i = 0; i < POI_SUFFIXES.length; i++) {
						String name = key + POI_SUFFIXES[i];
						// The POIs step diagonally away from home: index i adds 0.0015*i to both
						// latitude and longitude, so the last one (i = 3) lies 0.0045 degrees
						// north and east of home.
						LatLng latLng = new LatLng(home.getLatitude() + POI_STEP * i, home.getLongitude() + POI_STEP * i);
						poiInfos.add(createPoi(name, area + name, latLng));
					}
				}
				PoiResult result = new PoiResult();
				result.setPoiInfo(poiInfos);
				getPoiResultListener.onSuccess(result);
			}
		});
	}

	/**
	 * 网页导航：在浏览器中打开从当前位置到目的地的导航页面
	 * 
	 * @param activity
	 * @param lat 目的地纬度
	 * @param lng 目的地经度
	 */
	public void startWebNavi(Activity activity, double lat, double lng) {
		// Lets navigation work even if initLocation never ran, so that getHomeLocation has a
		// Context to load from.
		if (context == null) {
			context = activity.getApplicationContext();
		}
		loadHomeLocation(activity);
		// CommonApplication.baseLocation takes priority over the home location. If both are null,
		// the URL carries only the destination.
		BDLocation start = CommonApplication.baseLocation != null ? CommonApplication.baseLocation : getHomeLocation();

		// Example: a start of 30.1,120.2 and an end of 30.2,120.3 give TRANSATION_URL +
		// navi?startlat=30.1&startlng=120.2&startname=...&endlat=30.2&endlng=120.3. The trailing
		// '&' is added only when start parameters are present.
		StringBuilder url = new StringBuilder(XFJYUtils.TRANSATION_URL);
		url.append("navi?");
		if (start != null) {
			url.append("startlat=").append(start.getLatitude());
			url.append("&startlng=").append(start.getLongitude());
			// Only the address text needs URL encoding; the coordinates are plain doubles.
			url.append("&startname=").append(encode(start.getAddrStr()));
			url.append('&');
		}
		url.append("endlat=").append(lat);
		url.append("&endlng=").append(lng);

		// If no app can handle the URL, a toast is shown and nothing is thrown.
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.toString()));
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
			Toast.makeText(activity, "没有可以打开导航的浏览器", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * While the cache is empty, every call tries to load again, so an earlier failed or skipped
	 * load is retried once a Context exists.
	 */
	private BDLocation getHomeLocation() {
		if (homeLocation == null && context != null) {
			loadHomeLocation(context);
		}
		return homeLocation;
	}

	/**
	 * 从资源读出本地区域的位置
	 */
	private static synchronized void loadHomeLocation(Context context) {
		// Static and synchronized, so concurrent first calls build the location only once. After a
		// load succeeds, the location is never rebuilt, even when another Context is passed.
		if (homeLocation != null || context == null) {
			return;
		}
		// Any failure is only logged: a missing resource, fewer than two items, or a number that
		// will not parse. homeLocation then stays null, and requests report onFaile.
		try {
			// Item layout: 0 is latitude, 1 is longitude, and the optional item 2 is the street.
			// For example, {"30.25", "120.16"} gives an empty street and an address made of
			// province, city and district alone.
			String[] values = context.getResources().getStringArray(R.array.home_area_location);
			BDLocation location = new BDLocation(Double.parseDouble(values[0].trim()),
					Double.parseDouble(values[1].trim()));
			String street = values.length > 2 ? values[2].trim() : "";
			location.setProvince(XFJYUtils.PROVICE_NAME);
			location.setCity(XFJYUtils.CITY_NAME);
			location.setDistrict(XFJYUtils.AREA_NAME);
			location.setStreet(street);
			location.setAddrStr(XFJYUtils.PROVICE_NAME + XFJYUtils.CITY_NAME + XFJYUtils.AREA_NAME + street);
			homeLocation = location;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static PoiInfo createPoi(String name, String address, LatLng latLng) {
		PoiInfo poiInfo = new PoiInfo();
		poiInfo.name = name;
		poiInfo.address = address;
		poiInfo.location = latLng;
		// The uid is the hex hash of the name, "@" and the coordinates, so the same name at the
		// same point gets the same uid on every search.
		poiInfo.uid = Integer.toHexString((name + "@" + latLng.latitude + "," + latLng.longitude).hashCode());
		return poiInfo;
	}

	private static String encode(String value) {
		// Null becomes an empty parameter value. UTF-8 is a required Java charset, so the catch
		// branch that returns the raw text is not expected to run.
		if (value == null) {
			return "";
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	public void setGetLocationResultListener(GetLocationResultListener getLocationResultListener) {
		this.getLocationResultListener = getLocationResultListener;
	}

	public void setGetPoiByGeoCodeListener(GetPoiByGeoCodeListener getPoiByGeoCodeListener) {
		this.getPoiByGeoCodeListener = getPoiByGeoCodeListener;
	}

	public void setGetPoiResultListener(GetPoiResultListener getPoiResultListener) {
		this.getPoiResultListener = getPoiResultListener;
	}

	/**
	 * 定位结果
	 */
	public interface GetLocationResultListener {
		/**
		 * Receives a copy made for this call, with address fields only if isNeedAddress was true.
		 */
		void onSuccess(BDLocation location);

		void onFaile();
	}

	/**
	 * 反地理编码结果
	 */
	public interface GetPoiByGeoCodeListener {
		void onSuccess(List<PoiInfo> poiInfoList);

		void onFaile();
	}

	/**
	 * 兴趣点检索结果
	 */
	public interface GetPoiResultListener {
		void onSuccess(PoiResult result);

		void onFaile();
	}
}
