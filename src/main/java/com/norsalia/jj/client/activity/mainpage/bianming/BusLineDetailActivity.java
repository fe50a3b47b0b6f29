/*
 * Shows the bus lines that serve one station. onCreate reads the stationkey and stationname
 * extras, builds the view, then starts a GetBusLineList task. The task fetches and parses the
 * reply on a worker thread, binds the BusLineModel list to the ListView through a BusLineAdapter,
 * and hides the loading dialog it showed before starting. The title's right image reruns the same
 * request, and tapping a row opens BusStationDetailActivity with that line's buskey and busno.
 */
package com.norsalia.jj.client.activity.mainpage.bianming;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norsalia.jj.client.activity.mainpage.bianming.adapter.BusLineAdapter;
import com.norsalia.jj.client.activity.mainpage.bianming.analysis.BusLineAnalysis;
import com.norsalia.jj.client.activity.mainpage.bianming.model.BusLineModel;
import com.norsalia.jj.client.common.BaseActivity;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jj.client.common.XmlUtils;
import com.norsalia.jj.client.main.R;
import com.norsalia.jj.client.model.HeadModel;
import com.norsalia.jy.base.common.Common;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BusLineDetailActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Shared by every GetBusLineList run; it is created in initView, so no task may start before
	 * initView has run.
	 */
	private Dialog loadingDialog;
	
	private String stationkey;
	private String stationname;
	
	private ListView mLineListView;
	private BusLineAdapter busLineAdapter;
	private ArrayList<BusLineModel> mBusLineModels;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getExtras() must not be null here, so callers have to supply these extras: stationkey
		// drives the request and stationname becomes the title.
		stationkey = getIntent().getExtras().getString("stationkey");
		stationname = getIntent().getExtras().getString("stationname");
		setContentView(R.layout.bianming_bus_line_detail_main);
		setClickListener(this);
		initBaseView();
		initView();
		// Started only after initView, because onPreExecute shows loadingDialog and onPostExecute
		// fills mLineListView.
		new GetBusLineList().execute(getBusLineRequest());
	}

	private void initView() {
		showLeftRightImg(R.drawable.bbs_return, R.drawable.bianming_refresh);
		setTitleText(stationname);
		loadingDialog = Common.LoadingDialog(this);
		
		mLineListView = (ListView)findViewById(R.id.line_detail_view);
		mLineListView.setOnItemClickListener(new OnLineItemClickListener());
	}

	/**
	 * Builds the bus-list request XML with the bus station module and bus list interface as the
	 * header and stationkey as the only body parameter; the field is read on each call.
	 */
	private String getBusLineRequest() {
		HeadModel headModel = new HeadModel(
				XFJYUtils.INTERFACE_BUS_STATIONL_MODULAY,
				XFJYUtils.INTERFACE_BUS_LIST);

		Map<String, Object> params = new HashMap<String, Object>();
		
		params.put("stationkey", stationkey);

		String requestStr = XmlUtils.createXML(headModel, params, true, true,
				"1", "10000");
		return requestStr;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_img:
			finish();
			break;
		case R.id.title_right_img:
			// Refresh creates a new task each time, because an AsyncTask instance can be executed
			// only once.
			new GetBusLineList().execute(getBusLineRequest());
			break;
		default:
			break;
		}
	}
	
	class GetBusLineList extends AsyncTask<String, Void, ArrayList<BusLineModel>>{

		@Override
		protected ArrayList<BusLineModel> doInBackground(String... params) {
			try {
				// Runs on a worker thread, so the request and the parsing stay off the UI thread.
				String resultXml = CommonApplication.getInfo(getBusLineRequest(), false);
				BusLineAnalysis busLineAnalysis = new BusLineAnalysis(resultXml);
				mBusLineModels = busLineAnalysis.getBusLine();
				return mBusLineModels;
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Reached only after an IOException; a null result makes onPostExecute leave whatever
			// list is already shown.
			return null;
		}
		
		@Override
		protected void onPostExecute(ArrayList<BusLineModel> result) {
			super.onPostExecute(result);
			if(result != null){//创建数据的适配器
				
				//创建公交路线适配器
				busLineAdapter = new BusLineAdapter(BusLineDetailActivity.this, result);
				// Each successful run replaces the adapter with a new one over the fresh list
				// instead of updating the old one.
				mLineListView.setAdapter(busLineAdapter);
			}
			// The dialog is dismissed whether or not the load succeeded, so a failed load never
			// leaves it on screen.
			if(loadingDialog.isShowing()){
				loadingDialog.dismiss();
			}
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shows the dialog only if it is not already up, for example when refresh is tapped
			// while a load is still running.
			if(!loadingDialog.isShowing()){
				loadingDialog.show();
			}
		}
	}
	//公交路线详细信息列表选项点击事件监听器
	class OnLineItemClickListener implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The adapter set in onPostExecute holds BusLineModel objects, so this cast holds; the
			// row's buskey and busno go to the station detail screen.
			BusLineModel busLineModel = (BusLineModel) parent.getAdapter().getItem(position);
			//到详细站点页面
			Intent intent = new Intent(BusLineDetailActivity.this, BusStationDetailActivity.class); 
			intent.putExtra("buskey", busLineModel.getBuskey());
			intent.putExtra("busno", busLineModel.getBusno());
			startActivity(intent);
		}
	}
}
