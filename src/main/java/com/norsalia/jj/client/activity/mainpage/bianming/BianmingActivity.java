/*
 * Builds the convenience-services home screen: a weather panel and a list of service entries, each
 * filled by its own AsyncTask started in onCreate. GetWeatherInfo sends the XML request from
 * getWeatnerRequest and turns the reply into a BianmingWeatherModel. It stores that model on
 * CommonApplication and passes it to setWeatherModel, or shows the failure layout when nothing
 * came back. GetBianmingAsyncTask fetches the service list, keeps it in baseBianmingListModels and
 * binds it to the list view once. Tapping an entry opens BiammingWebView with that entry's URL and
 * name. Both tasks show the same loading dialog, which GetWeatherInfo dismisses when it finishes.
 */
package com.norsalia.jj.client.activity.mainpage.bianming;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.norsalia.jj.client.activity.mainpage.BitmapCache;
import com.norsalia.jj.client.activity.mainpage.bianming.adapter.BianmingListAdapter;
import com.norsalia.jj.client.activity.mainpage.bianming.analysis.BianmingJsonAnalysis;
import com.norsalia.jj.client.activity.mainpage.bianming.analysis.BianmingListAnalysis;
import com.norsalia.jj.client.activity.mainpage.bianming.analysis.WeatherAnalysis;
import com.norsalia.jj.client.activity.mainpage.bianming.model.BianmingListModel;
import com.norsalia.jj.client.activity.mainpage.bianming.model.BianmingWeatherModel;
import com.norsalia.jj.client.activity.mainpage.bianming.model.DataModel;
import com.norsalia.jj.client.activity.mainpage.bianming.model.IndexModel;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jj.client.common.XmlUtils;
import com.norsalia.jj.client.main.R;
import com.norsalia.jj.client.model.HeadModel;
import com.norsalia.jy.base.common.Common;
import com.norsalia.jy.base.view.DefineListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 便民服务
 * 
 */
@SuppressLint("SimpleDateFormat")
public class BianmingActivity extends Activity implements View.OnClickListener {
	private DefineListView bianmingListView;
	private ImageView titleReturn;
	/**
	 * Created on the first non-empty list result and not replaced afterwards.
	 */
	private BianmingListAdapter bianmingListAdapter = null;
	private Dialog loadingDialog;
	private BitmapCache bitmapCache;
	private ImageLoader imLoader;
	// 便民服务项目集合
	private ArrayList<BianmingListModel> baseBianmingListModels;

	// 天气预报
	private TextView mWindTxt; // 风向
	private TextView mDateTxt; // 城市及日期
	private TextView mTemperatureTxt; // 温度
	private NetworkImageView mWeatherImg; // 天气图标

	private TextView mDressIndexTxt; // 穿衣指数
	private TextView mDressDetailTxt; // 穿衣建议
	private TextView mSpfIndexTxt; // 防晒指数
	private TextView mSpfDetailTxt; // 防晒建议
	private TextView mTravelDetailTxt; // 旅游建议
	private TextView mTravelResultTxt; // 旅游指数

	// 今明后3天天气
	private NetworkImageView today_img;
	private NetworkImageView tomorrow_img;
	private NetworkImageView after_img;
	private TextView today_wind;
	private TextView tomorrow_wind;
	private TextView after_wind;

	/**
	 * After a weather task finishes, one of weatherLayout and weatherFaileLayout is visible and
	 * the other is gone.
	 */
	private LinearLayout weatherLayout;
	private LinearLayout weatherFaileLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bianming_main_new);
		loadingDialog = Common.LoadingDialog(this);
		initView();
		bitmapCache = BitmapCache.getInstance(this);
		// The Volley loader uses the shared request queue with BitmapCache and serves every
		// NetworkImageView in the weather panel.
		imLoader = new ImageLoader(CommonApplication.mQueue, bitmapCache);
		// 初始化天气预报
		new GetWeatherInfo().execute(getWeatnerRequest());

		// Runs alongside the weather task; both tasks use the same loadingDialog.
		new GetBianmingAsyncTask().execute(new Void[] { null });
	}

	private void initView() {
		titleReturn = (ImageView) findViewById(R.id.title_left_img);
		mWeatherImg = (NetworkImageView) findViewById(R.id.weather_img);
		mDateTxt = (TextView) findViewById(R.id.date_txt);
		mTemperatureTxt = (TextView) findViewById(R.id.temperature_txt);
		mWindTxt = (TextView) findViewById(R.id.wind_txt);
		mDressIndexTxt = (TextView) findViewById(R.id.dressing_index_result);
		mDressDetailTxt = (TextView) findViewById(R.id.dressing_detail);
		mSpfIndexTxt = (TextView) findViewById(R.id.spf_result);
		mSpfDetailTxt = (TextView) findViewById(R.id.spf_detail);

		mTravelDetailTxt = (TextView) findViewById(R.id.travel_detail);
		mTravelResultTxt = (TextView) findViewById(R.id.travel_result);
		weatherFaileLayout = (LinearLayout) findViewById(R.id.weather_faile_layout);
		weatherLayout = (LinearLayout) findViewById(R.id.weather_layout);
		today_img = (NetworkImageView) findViewById(R.id.today_img);
		tomorrow_img = (NetworkImageView) findViewById(R.id.ming_img);
		after_img = (NetworkImageView) findViewById(R.id.hou_img);
		today_wind = (TextView) findViewById(R.id.today_wind);
		tomorrow_wind = (TextView) findViewById(R.id.ming_wind);
		after_wind = (TextView) findViewById(R.id.hou_wind);

		bianmingListView = (DefineListView) findViewById(R.id.bianming_grid_list);

		// 给列表设置点击事件
		bianmingListView.setOnItemClickListener(new OnGridViewItemListener());

		// 给按钮设置标识
		bianmingListView.setTag(baseBianmingListModels);
		titleReturn.setOnClickListener(this);
	}

	/**
	 * 获取天气预报请求
	 * 
	 * @return
	 */
	private String getWeatnerRequest() {
		// Asks for weather by the fixed province, city and area codes from XFJYUtils.
		HeadModel headModel = new HeadModel(XFJYUtils.GET_BIANMING_WEATHER_MODULAY, XFJYUtils.GET_BIANMING_WEATHER_INFO);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("province", XFJYUtils.PROVICE_CODE);
		params.put("city", XFJYUtils.CITY_CODE);
		params.put("area", XFJYUtils.AREA_CODE);
		return XmlUtils.createXML(headModel, params, false, true, null, null);
	}

	/**
	 * Switches to the weather layout before checking the data, so null index or day lists leave
	 * that layout shown but unfilled. Expects the day list to hold at least three entries, read in
	 * order as today, tomorrow and the day after. Entry 0 also supplies the headline date,
	 * weather, wind and temperature.
	 */
	private void setWeatherModel(BianmingWeatherModel bianmingWeatherModel) {
		weatherFaileLayout.setVisibility(View.GONE);
		weatherLayout.setVisibility(View.VISIBLE);
		ArrayList<IndexModel> indexModels = bianmingWeatherModel
				.getIndexModels();
		ArrayList<DataModel> dataModels = bianmingWeatherModel.getDataModels();
		if (indexModels == null || dataModels == null) {
			return;
		}

		// Matches each index by a substring of its tip title: clothing, travel or UV strength.
		// Other tips are skipped, and a later tip of the same kind overwrites an earlier one.
		for (int i = 0; i < indexModels.size(); i++) {
			IndexModel indexModel = indexModels.get(i);
			if (indexModel.getTipt().contains("穿衣")) {
				mDressIndexTxt.setText(indexModel.getZs());
				mDressDetailTxt.setText(indexModel.getDes());
			} else if (indexModel.getTipt().contains("旅游")) {
				mTravelResultTxt.setText(indexModel.getZs());
				mTravelDetailTxt.setText(indexModel.getDes());
			} else if (indexModel.getTipt().contains("紫外线强度")) {
				mSpfIndexTxt.setText(indexModel.getZs());
				mSpfDetailTxt.setText(indexModel.getDes());
			}
		}

		// 设置天气信息图标

		String img1 = dataModels.get(0).getDayPictureUrl();
		String img2 = dataModels.get(1).getDayPictureUrl();
		String img3 = dataModels.get(2).getDayPictureUrl();
		// A null picture URL leaves that image unchanged; today's picture also serves as the
		// headline icon.
		if (img1 != null) {
			today_img.setImageUrl(img1, imLoader);
			mWeatherImg.setImageUrl(img1, imLoader);
		}

		if (img2 != null) {
			tomorrow_img.setImageUrl(img2, imLoader);
		}

		if (img3 != null) {
			after_img.setImageUrl(img3, imLoader);
		}

		// 设置日期和时间大概
		mDateTxt.setText(dataModels.get(0).getDate());
		mWindTxt.setText(dataModels.get(0).getWeather() + " "
				+ dataModels.get(0).getWind());
		mTemperatureTxt.setText(dataModels.get(0).getTemperature());

		today_wind.setText(dataModels.get(0).getWeather());
		tomorrow_wind.setText(dataModels.get(1).getWeather());
		after_wind.setText(dataModels.get(2).getWeather());
	}

	private String getBianmingRequest() {
		// Unlike the weather request, the service list request carries no parameters.
		HeadModel headModel = new HeadModel(XFJYUtils.GET_BIANMING_LIST_MODULAY, XFJYUtils.GET_BIANMING_LIST_INFO);
		Map<String, Object> params = new HashMap<String, Object>();
		return XmlUtils.createXML(headModel, params, true, true, "0", "1000");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_img:
			Toast.makeText(this, "跳到哪", Toast.LENGTH_LONG).show();
			break;
		case R.id.weather_faile_layout:
			new GetWeatherInfo().execute(XFJYUtils.QUERY_WEATHER_INFO_URL,
					XFJYUtils.QUERY_WEATHER_SK_URL,
					XFJYUtils.QUERY_WEATHER_ZS_URL);
			break;
		default:
			break;
		}
	}

	/**
	 * Fetches the service list off the UI thread; a null reply or an IOException yields null.
	 */
	class GetBianmingAsyncTask extends
			AsyncTask<Void, String, ArrayList<BianmingListModel>> {

		@Override
		protected ArrayList<BianmingListModel> doInBackground(Void... params) {
			try {
				String result = CommonApplication.getInfo(
						getBianmingRequest(), false);
				if (result != null) {
					BianmingListAnalysis bianmingListAnalysis = new BianmingListAnalysis(
							result);
					return bianmingListAnalysis.getBianmingListInfo();
				}
			} catch (IOException e) {
				Log.e("ERROR", e.getMessage());
			}

			return null;
		}

		@Override
		protected void onPostExecute(
				ArrayList<BianmingListModel> bianmingListModels) {
			super.onPostExecute(bianmingListModels);
			// Assigned even when null. OnGridViewItemListener indexes this field by position, so
			// it has to hold the list the adapter shows.
			baseBianmingListModels = bianmingListModels;
			if (bianmingListModels != null && bianmingListModels.size() > 0) {
				// The adapter is built only once; later results update the field but not the
				// adapter.
				if (bianmingListAdapter == null) {
					bianmingListAdapter = new BianmingListAdapter(
							BianmingActivity.this, bianmingListModels);
					bianmingListView.setAdapter(bianmingListAdapter);
				}
			}

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (!loadingDialog.isShowing()) {
				loadingDialog.show();
			}
		}
	}

	// 获取天气预报内容
	class GetWeatherInfo extends
			AsyncTask<String, Void, BianmingWeatherModel> {

		@Override
		protected BianmingWeatherModel doInBackground(String... params) {
			BianmingWeatherModel bianmingWeatherModel = null;
			try {
				// params[0] is the XML request. The reply is unwrapped in two steps:
				// WeatherAnalysis extracts its detail string, then BianmingJsonAnalysis builds the
				// model from it. Only IOException is caught, and in that case the model stays
				// null.
				String weatherInfoJson = CommonApplication.getInfo(params[0],
						true);
				WeatherAnalysis weatherAnalysis = new WeatherAnalysis(
						weatherInfoJson);
				String weatherStr = weatherAnalysis.getWeatherInfo().getDetail();
				BianmingJsonAnalysis bianmingJsonAnalysis = new BianmingJsonAnalysis(
						weatherStr);
				bianmingWeatherModel = bianmingJsonAnalysis.parseWeather();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return bianmingWeatherModel;
		}

		@Override
		protected void onPostExecute(BianmingWeatherModel bianmingWeatherModel) {
			super.onPostExecute(bianmingWeatherModel);
			if (bianmingWeatherModel != null) {
				// Also kept in the static CommonApplication field.
				CommonApplication.bianmingWeatherModel = bianmingWeatherModel;
				setWeatherModel(bianmingWeatherModel);
			} else {
				weatherFaileLayout.setVisibility(View.VISIBLE);
				weatherLayout.setVisibility(View.GONE);
			}
			// Dismissed whether the fetch succeeded or not.
			loadingDialog.dismiss();
		}

		@Override
		protected void onPreExecute() {
			loadingDialog.show();
			super.onPreExecute();
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}
	}

	class OnGridViewItemListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			Intent phoneNumIntent = null;
			// The row position indexes baseBianmingListModels directly, so it must be the same
			// list bound to the adapter.
			BianmingListModel bianmingListModel = baseBianmingListModels
					.get(position);
			String conveurl = bianmingListModel.getConveurl();
			// No "flag" extra is passed, so BiammingWebView opens without the share image.
			phoneNumIntent = new Intent(BianmingActivity.this,
					BiammingWebView.class);
			phoneNumIntent.putExtra("url", conveurl);
			phoneNumIntent.putExtra("title", bianmingListModel.getConvename());
			CommonApplication.startActvityWithAnim(BianmingActivity.this,
					phoneNumIntent);
		}
	}
}
