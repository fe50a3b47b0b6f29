/*
 * Shows one bus line's details on two swipeable pages: the first lists the line's stations, the
 * second shows its first and last departure times and three grids of departure times for the
 * periods sent as "0", "1" and "2". The line number comes from the launching intent's "busno"
 * extra and goes into every request XML built by getLineDetailRequest and getBusTimeRequest. Each
 * AsyncTask fetches with CommonApplication.getInfo off the main thread, parses the reply, fills
 * its view in onPostExecute, and shares one loading dialog with the other tasks. Selecting a page,
 * by swipe or by tapping a tab title, recolours the tab titles, slides the cursor image and
 * reloads that page's data.
 */
package com.norsalia.jj.client.activity.mainpage.bianming;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsalia.jj.client.activity.mainpage.bianming.adapter.BusLineDetailAdapter;
import com.norsalia.jj.client.activity.mainpage.bianming.adapter.BusLineTimeAdapter;
import com.norsalia.jj.client.activity.mainpage.bianming.analysis.BusLineDetailAnalysis;
import com.norsalia.jj.client.activity.mainpage.bianming.analysis.BusLineTimeAnalysis;
import com.norsalia.jj.client.activity.mainpage.bianming.model.BusLineDetailModel;
import com.norsalia.jj.client.activity.mainpage.bianming.model.BusLineTimeModel;
import com.norsalia.jj.client.activity.mainpage.user.adapter.UserFavViewAdapter;
import com.norsalia.jj.client.common.BaseActivity;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jj.client.common.XmlUtils;
import com.norsalia.jj.client.common.view.CustomScrollView;
import com.norsalia.jj.client.main.R;
import com.norsalia.jj.client.model.HeadModel;
import com.norsalia.jy.base.common.Common;
import com.norsalia.jy.base.view.DefineGridView;
import com.norsalia.jy.base.view.DefineListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * @Package com.norsalia.jj.client.activity.mainpage.bianming
 * @Description:公交站点组件页面
 */
@SuppressLint("ClickableViewAccessibility")
public class BusStationDetailActivity extends BaseActivity implements
		View.OnClickListener, CustomScrollView.ViewPagerScrollListener {
	/**滑动布局*/
	private CustomScrollView scrollView;
	/**标签标题*/
	private TextView passTitle,startTile;
	/**站点详情布局*/
	private View line_view,time_view;
	/**页面管理类*/
	private ViewPager mViewPager;
	/**预载入页面集合*/
	private ArrayList<View> views;
	private ImageView cursor;// 动画图片
	/**
	 * Width in pixels of the banner_change drawable, set in InitImageView and used with offset to
	 * work out how far the cursor slides between tabs.
	 */
	private int bmpW;// 动画图片宽度

	/**加载转圈*/
	private Dialog loadingDialog;
	/**布局转换*/
	private LayoutInflater mInflater;
	/**站点名称列表*/
	private DefineListView mLineListView;
	/**早班车*/
	private DefineGridView morningGridView;
	/**午班车*/
	private DefineGridView afternoonGridView;
	/**晚班车*/
	private DefineGridView nightGridView;
	/**开始时间*/
	private TextView startTime;
	/**末班车时间*/
	private TextView lastTime;
	/**公交车线路*/
	private BusLineDetailModel busLineDetailModel = null;
	/**班车时间*/
	private ArrayList<BusLineTimeModel> busLineTimeModels = null;
	/**站点详情列表适配器*/
	private BusLineDetailAdapter busLineDetailAdapter;
	/**首班车时间*/
	private String firstTime;
	/**末班车时间*/
	private String finalTime;
	/**动画偏移量*/
	private int offset = 0;
	/**线路编号*/
	private String busno;
	/**早班车表示*/
	private String morningParam = "0";
	/**午班车表示*/
	private String afternoonParam = "1";
	/**晚班车表示*/
	private String nightParam = "2";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The launching intent must carry extras; the "busno" string read here names the line in
		// the title and in every request.
		busno = getIntent().getExtras().getString("busno");
		setContentView(R.layout.bianming_station_detail_main);
		// 设置监听
		setClickListener(this);
		initBaseView();
		initView();
	}

	@SuppressWarnings("deprecation")
	@SuppressLint({"InflateParams", "ClickableViewAccessibility"})
	private void initView() {
		// Created before any task runs, because every task's onPreExecute and onPostExecute use
		// this dialog.
		loadingDialog = Common.LoadingDialog(this);
		views = new ArrayList<View>();
		mInflater = LayoutInflater.from(this);
		setTitleText(busno+"路");
		showLeftImg(R.drawable.bbs_return);
		cursor = (ImageView) findViewById(R.id.cursor);
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		// Inflated without a parent; the order they are added below makes the station list page 0
		// and the timetable page 1, which onClick and onPageSelected rely on.
		line_view = mInflater.inflate(R.layout.bianming_line_station_list,null);
		time_view = mInflater.inflate(R.layout.bianming_line_station_time,null);
		views.add(line_view);
		views.add(time_view);
		// The scroll view inside the timetable page calls viewPagerScroll on this activity, which
		// moves back to page 0.
		scrollView = (CustomScrollView)time_view.findViewById(R.id.scroll_view);
		scrollView.setViewPagerScrollListener(this);
		mViewPager.setAdapter(new UserFavViewAdapter(views));
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		mLineListView = (DefineListView)line_view.findViewById(R.id.line_station_lsit);
		startTime = (TextView)time_view.findViewById(R.id.firstTime);
		lastTime = (TextView)time_view.findViewById(R.id.endTime);
		morningGridView = (DefineGridView)time_view.findViewById(R.id.morning_time);
		afternoonGridView = (DefineGridView)time_view.findViewById(R.id.afternoon_time);
		nightGridView = (DefineGridView)time_view.findViewById(R.id.night_time);
		passTitle = (TextView)findViewById(R.id.pass_station);
		startTile = (TextView)findViewById(R.id.start_time);
		startTile.setOnClickListener(this);
		passTitle.setOnClickListener(this);
		// Page 0 is shown first, so its tab title starts red; onPageSelected keeps the selected
		// tab red and the other black.
		passTitle.setTextColor(Color.RED);
		InitImageView();
		// Loads the station list for the first page directly, since no page selection has happened
		// yet.
		new GetBusStationList().execute(getLineDetailRequest());
	}

	/**
	 * @Description:获取时间请求
	 * @param time
	 * @return
	 */
	private String getBusTimeRequest(String time) {
		// time is one of morningParam, afternoonParam or nightParam, so each call asks for one
		// period's departures.
		HeadModel headModel = new HeadModel(XFJYUtils.INTERFACE_BUS_STATIONL_MODULAY, XFJYUtils.INTERFACE_BUS_TIME);
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("busno", busno);
		data.put("timeperiod", time);
		String requestStr = XmlUtils.createXML(headModel, data, true, true,"1", "100000");
		return requestStr;
	}

	/**
	 * @Description：初始化动画图片
	 */
	private void InitImageView() {
		cursor = (ImageView) findViewById(R.id.cursor);
		bmpW = BitmapFactory.decodeResource(getResources(),
				R.drawable.banner_change).getWidth();// 获取图片宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度
		// Centres the cursor under the left half of the screen; for example, a 1080-pixel screen
		// and a 200-pixel bitmap give (540 - 200) / 2 = 170. A bitmap wider than half the screen
		// makes offset negative.
		offset = (screenW / 2 - bmpW) / 2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		// Shifts the cursor image right by offset so it starts under the first tab.
		cursor.setImageMatrix(matrix);// 设置动画初始位置
	}
	/**
	 * @Description：获取线路详情请求XML
	 */
	private String getLineDetailRequest() {
		HeadModel headModel = new HeadModel(XFJYUtils.INTERFACE_BUS_STATIONL_MODULAY,
				XFJYUtils.INTERFACE_BUS_INFO);
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("busno", busno);
		// Unlike the timetable request, no paging values are passed here.
		String requestStr = XmlUtils.createXML(headModel, data, true, true,null, null);
		return requestStr;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// The back image in the title bar closes the activity.
		case R.id.title_left_img:
			finish();
			break;
		case R.id.pass_station:
			// Tapping a tab only switches the page; the reload and cursor animation happen in
			// onPageSelected.
			mViewPager.setCurrentItem(0, true);
			break;
		case R.id.start_time:
			mViewPager.setCurrentItem(1, true);
			break;
		default:
			break;
		}
	}
	/**
	 * @Description:页面切换监听器
	 */
	class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}

		@Override
		  public void onPageSelected(int arg0) {
		    Animation animation = null;
		    // Distance from the cursor's place under the left tab to the same place under the
		    // right tab; with the example numbers, 170 * 2 + 200 = 540, exactly half the screen.
		    int one = offset * 2 +bmpW;// 页卡1-> 页卡2 偏移量
		    switch (arg0) {
		    case 0:
		    	passTitle.setTextColor(Color.RED);
				startTile.setTextColor(Color.BLACK);
				// The station list is fetched again every time page 0 is selected.
				new GetBusStationList().execute(getLineDetailRequest());
		        // Slides the cursor back from one to offset / 2; with the example numbers, from
		        // 540 to 85.
		        animation = new TranslateAnimation(one,offset/2, 0, 0);
		      break;
		    case 1:
		    	passTitle.setTextColor(Color.BLACK);
				startTile.setTextColor(Color.RED);
				// Three separate tasks, one per period, each filling only its own grid when it
				// finishes.
				new GetMorningTimeList().execute(getBusTimeRequest(morningParam));
				new GetAfternoonTimeList().execute(getBusTimeRequest(afternoonParam));
				new GetNightTimeList().execute(getBusTimeRequest(nightParam));
		      animation = new TranslateAnimation(offset, one, 0, 0);
		      break;
		    }
		    // The animation does not move the view itself, so without this the cursor would jump
		    // back after 300 ms.
		    animation.setFillAfter(true);// True:图片停在动画结束位置
		    animation.setDuration(300);
		    cursor.startAnimation(animation);
		  }
		
	}

	/**
	 * @Description:加载站点详情
	 */
	class GetBusStationList extends AsyncTask<String, Void, BusLineDetailModel> {

		@Override
		protected void onPostExecute(BusLineDetailModel result) {
			super.onPostExecute(result);
			// A null result, from a failed fetch, leaves the times and list as they were.
			if(result != null){
				firstTime = result.getFirsttime();
				finalTime = result.getFinaltime();
				startTime.setText(firstTime);
				lastTime.setText(finalTime);
				String busrouStrings = result.getBusroute();
				if(busrouStrings != null && !busrouStrings.equals("")){
					// Stations arrive as one string joined by the ideographic comma; "A、B、C" gives
					// three rows. A null or empty route keeps the list's previous adapter.
					String[] resultStrings = busrouStrings.split("、");
					busLineDetailAdapter = new BusLineDetailAdapter(BusStationDetailActivity.this, resultStrings);
					mLineListView.setAdapter(busLineDetailAdapter);
				}
			}
			// Dismissed whether or not data arrived, so a failed fetch does not leave the spinner
			// showing.
			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The check avoids showing the dialog again when it is already up from another task.
			if (!loadingDialog.isShowing()) {
				loadingDialog.show();
			}

		}

		@Override
		protected BusLineDetailModel doInBackground(String... params) {
			// An IOException from the fetch is printed and turned into a null result, which
			// onPostExecute treats as no data.
			try {
				String result = CommonApplication.getInfo(getLineDetailRequest(),false);
				BusLineDetailAnalysis busLineDetailParser = new BusLineDetailAnalysis(result);
				// The parsed model is kept in the busLineDetailModel field as well as returned.
				busLineDetailModel = busLineDetailParser.getLineStationDetail();
				return busLineDetailModel;
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}
	}
	/**
	 * @Description:加载早班车
	 */
	class GetMorningTimeList extends AsyncTask<String, Void, ArrayList<BusLineTimeModel>> {

		@Override
		protected void onPostExecute(ArrayList<BusLineTimeModel> result) {
			super.onPostExecute(result);
			// Only a non-null list replaces the morning grid's adapter.
			if(result!=null){
				BusLineTimeAdapter adapter = new BusLineTimeAdapter(BusStationDetailActivity.this,result);
				morningGridView.setAdapter(adapter);
			}
			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (!loadingDialog.isShowing()) {
				loadingDialog.show();
			}

		}

		@Override
		protected ArrayList<BusLineTimeModel> doInBackground(String... params) {
			try {
				String result = CommonApplication.getInfo(getBusTimeRequest(morningParam),false);
				// The second argument is 0 here and 1 and 2 in the afternoon and night tasks, in
				// step with the period values sent in each request.
				BusLineTimeAnalysis busLineDetailParser = new BusLineTimeAnalysis(result,0);
				// The list is also stored in busLineTimeModels, the same field the afternoon and
				// night tasks write.
				busLineTimeModels = busLineDetailParser.getLineTimeList();
				return busLineTimeModels;
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}
	}

	/**
	 * @Description:加载午班车
	 */
	class GetAfternoonTimeList extends AsyncTask<String, Void, ArrayList<BusLineTimeModel>> {

		@Override
		protected void onPostExecute(ArrayList<BusLineTimeModel> result) {
			super.onPostExecute(result);
			// Only a non-null list replaces the afternoon grid's adapter.
			if(result!=null){
				BusLineTimeAdapter adapter = new BusLineTimeAdapter(BusStationDetailActivity.this,result);
				afternoonGridView.setAdapter(adapter);
			}
			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (!loadingDialog.isShowing()) {
				loadingDialog.show();
			}

		}

		@Override
		protected ArrayList<BusLineTimeModel> doInBackground(String... params) {
			try {
				String result = CommonApplication.getInfo(getBusTimeRequest(afternoonParam),false);
				// Fetches and parses the period sent as afternoonParam; an IOException yields
				// null.
				BusLineTimeAnalysis busLineDetailParser = new BusLineTimeAnalysis(result,1);
				busLineTimeModels = busLineDetailParser.getLineTimeList();
				return busLineTimeModels;
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}
	}
	/**
	 * @Description:加载晚班车
	 */
	class GetNightTimeList extends AsyncTask<String, Void, ArrayList<BusLineTimeModel>> {

		@Override
		protected void onPostExecute(ArrayList<BusLineTimeModel> result) {
			super.onPostExecute(result);
			// Only a non-null list replaces the night grid's adapter.
			if(result!=null){
				BusLineTimeAdapter adapter = new BusLineTimeAdapter(BusStationDetailActivity.this,result);
				nightGridView.setAdapter(adapter);
			}
			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (!loadingDialog.isShowing()) {
				loadingDialog.show();
			}

		}

		@Override
		protected ArrayList<BusLineTimeModel> doInBackground(String... params) {
			try {
				String result = CommonApplication.getInfo(getBusTimeRequest(nightParam),false);
				// Fetches and parses the period sent as nightParam; an IOException yields null.
				BusLineTimeAnalysis busLineDetailParser = new BusLineTimeAnalysis(result,2);
				busLineTimeModels = busLineDetailParser.getLineTimeList();
				return busLineTimeModels;
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}
	}

	/**
	 * @Description:滑动时切回站点列表页
	 */
	@Override
	public void viewPagerScroll() {
		// Called by the timetable page's CustomScrollView; when this changes the page,
		// onPageSelected(0) recolours the tabs, moves the cursor and reloads the station list.
		mViewPager.setCurrentItem(0, true);
	}



}
