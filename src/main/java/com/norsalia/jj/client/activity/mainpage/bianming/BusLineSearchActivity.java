/*
 * Searches bus lines by line number. onCreate reads the busno extra, sets up the titled list, and
 * starts a GetBusLinList task. That task sends an XML request with an empty stationkey and the
 * busno, then parses the reply into BusLineModel objects on a worker thread. It binds them to the
 * ListView through a BusLineListAdapter and hides the loading dialog. The title's right image
 * repeats the search, and a row tap opens BusStationDetailActivity.
 */
package com.norsalia.jj.client.activity.mainpage.bianming;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norsalia.jj.client.activity.mainpage.bianming.adapter.BusLineListAdapter;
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

public class BusLineSearchActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Created in initView and shared by every GetBusLinList run, so initView must come before the
	 * first task.
	 */
	private Dialog loadingDialog;
	private String busno;
	
	private ListView busLineList;
	private BusLineListAdapter busLineAdapter; 
	private ArrayList<BusLineModel> mBusLineModels;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getExtras() must not be null; busno is the only input to the search.
		busno = getIntent().getExtras().getString("busno");
		setContentView(R.layout.bianming_bus_line_main);
		setClickListener(this);
		initBaseView();
		initView();
		// Started only after initView, because the task shows loadingDialog and fills busLineList.
		new GetBusLinList().execute(getBusLineRequest());
		
	}
	
	private void initView() {
		showLeftRightImg(R.drawable.bbs_return, R.drawable.bianming_refresh);
		setTitleText("路线查询");
		loadingDialog = Common.LoadingDialog(this);
		
		busLineList = (ListView)findViewById(R.id.line_list);
		busLineList.setOnItemClickListener(new BusLineItemClick());
	}
	
	/**
	 * Uses the same module and interface as the station-based lookup, but sends stationkey empty
	 * and filters by busno.
	 */
	private String getBusLineRequest() {
		HeadModel headModel = new HeadModel(
				XFJYUtils.INTERFACE_BUS_STATIONL_MODULAY,
				XFJYUtils.INTERFACE_BUS_LIST);

		Map<String, Object> params = new HashMap<String, Object>();
		
		params.put("stationkey", "");
		params.put("busno", busno);

		String requestStr = XmlUtils.createXML(headModel, params, true, true,
				"1", "10000");
		return requestStr;
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.title_left_img:
			finish();
			break;
		case R.id.title_right_img:
			// Refresh needs a new task each time, because an AsyncTask instance runs only once.
			new GetBusLinList().execute(getBusLineRequest());
			break;
		default:
			break;
		}
	}
	
	//公交路线系表列表选项点击监听器
	class BusLineItemClick implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			BusLineModel busLineModel = (BusLineModel) parent.getAdapter().getItem(position);
			//到详细站点页面
			Intent intent = new Intent(BusLineSearchActivity.this, BusStationDetailActivity.class); 
			// No per-line key is passed here: buskey is always a single space, and only the row's
			// busno identifies the line.
			intent.putExtra("buskey", " ");
			intent.putExtra("busno", busLineModel.getBusno());
			startActivity(intent);
		}
		
	}
	class GetBusLinList extends AsyncTask<String, Void, ArrayList<BusLineModel>>{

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
			// Reached only after an IOException; onPostExecute then keeps the list already shown.
			return null;
		}
		
		@Override
		protected void onPostExecute(ArrayList<BusLineModel> mBusLineModels) {
			super.onPostExecute(mBusLineModels);
			if(mBusLineModels != null){
				//创建数据的适配器
				busLineAdapter = new BusLineListAdapter(BusLineSearchActivity.this, mBusLineModels);
				// Each successful run replaces the adapter with a new one built from the fresh
				// list.
				busLineList.setAdapter(busLineAdapter);
			}
			// Dismissed on both success and failure, so the dialog never stays up after a run
			// finishes.
			if(loadingDialog.isShowing()){
				loadingDialog.dismiss();
			}
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			//如果对话框没有显示，则显示
			if(!loadingDialog.isShowing()){
				loadingDialog.show();
			}
			
		}
	}
}
