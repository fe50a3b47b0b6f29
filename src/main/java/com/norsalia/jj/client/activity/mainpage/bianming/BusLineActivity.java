/*
 * Shows bus stations in a grid and offers a line-number search. onCreate builds the station
 * request and starts GetBusStationList. That task fetches and parses the stations in the
 * background and binds them to the grid, showing the loading dialog while it runs. Tapping a
 * station opens BusLineDetailActivity with its key and name. The search button opens
 * BusLineSearchActivity with the typed text as the line number.
 */
package com.norsalia.jj.client.activity.mainpage.bianming;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.norsalia.jj.client.activity.mainpage.bianming.adapter.BusStationAdapter;
import com.norsalia.jj.client.activity.mainpage.bianming.analysis.BusStationAnalysis;
import com.norsalia.jj.client.activity.mainpage.bianming.model.BusStationModel;
import com.norsalia.jj.client.common.BaseActivity;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jj.client.common.XmlUtils;
import com.norsalia.jj.client.main.R;
import com.norsalia.jj.client.model.HeadModel;
import com.norsalia.jy.base.common.Common;
import com.norsalia.jy.base.view.DefineGridView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 公交查询
 * 
 */
public class BusLineActivity extends BaseActivity implements View.OnClickListener{
	private EditText searchEdit;
	private Button searchBtn;
	private DefineGridView busStationGrid;
	private ArrayList<BusStationModel> busStationModels;
	private BusStationAdapter busStationAdapter = null;
	// 加载对话框
	private Dialog loadingDialog;
	// 判断是否拥有更多新数据
	boolean hasMoreData = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bianming_bus_search);
		// Routes title-bar clicks, including the back image, to this activity's onClick.
		setClickListener(this);
		initBaseView();
		initView();
		new GetBusStationList().execute(getBusStationRequest());
	}

	private void initView() {
		showLeftImg(R.drawable.bbs_return);
		setTitleText("公交查询");
		loadingDialog = Common.LoadingDialog(this);
		busStationGrid = (DefineGridView) findViewById(R.id.bus_station_grid);
		
		// 设置监听
		busStationGrid.setOnItemClickListener(new OnGridViewIitemListener());

		searchEdit = (EditText) findViewById(R.id.search_edit);
		searchBtn = (Button) findViewById(R.id.search_btn);
		searchBtn.setOnClickListener(this);
	}

	/**
	 * 获取公交站点请求报文
	 * 
	 * @return
	 */
	private String getBusStationRequest() {
		// Builds the station-list request with no parameters; the paging values go straight to
		// XmlUtils.createXML.
		HeadModel headModel = new HeadModel(
				XFJYUtils.INTERFACE_BUS_STATIONL_MODULAY,
				XFJYUtils.INTERFACE_BUS_STATIONL);
		Map<String, Object> params = new HashMap<String, Object>();
		String requestStr = XmlUtils.createXML(headModel, params, true,
				true, "1", "100");
		return requestStr;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_img:
			finish();
			break;
		case R.id.search_btn:
			String editStr = searchEdit.getText().toString();
			// Only an exactly empty string is rejected; text made only of spaces is passed on.
			if(editStr.equals("")){
				Toast.makeText(BusLineActivity.this, "请输入查询内容", Toast.LENGTH_SHORT).show();
			}else{
				
				Intent intent = new Intent(this, BusLineSearchActivity.class);
				// buskey is sent as a single space, and the typed text goes out as busno.
				intent.putExtra("buskey", " ");
				intent.putExtra("busno", editStr);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
		
	}
	
	class GetBusStationList extends AsyncTask<String, Void, ArrayList<BusStationModel>>{

		@Override
		protected ArrayList<BusStationModel> doInBackground(String... arg0) {
			ArrayList<BusStationModel> busStationModels = null;
			try {
				String resultXml = CommonApplication.getInfo(getBusStationRequest(),false);
				BusStationAnalysis busStationAnalysis = new BusStationAnalysis(resultXml);
				
				// The parsed list is written to the activity field and also returned. An
				// IOException leaves the return value null.
				BusLineActivity.this.busStationModels = busStationAnalysis.getBusStation();
				busStationModels = BusLineActivity.this.busStationModels;
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			return busStationModels;
		}

		@Override
		protected void onPostExecute(ArrayList<BusStationModel> busStationModels) {
			super.onPostExecute(busStationModels);
			if(busStationModels != null){
				// The first result creates and binds the adapter; any later run only calls
				// notifyDataSetChanged on the existing one.
				if(busStationAdapter == null){
					busStationAdapter = new BusStationAdapter(BusLineActivity.this, busStationModels);
					busStationGrid.setAdapter(busStationAdapter);
				}else{
					busStationAdapter.notifyDataSetChanged();
				}
			}
			// The dialog is closed whether or not data arrived.
			if(loadingDialog.isShowing()){
				loadingDialog.dismiss();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if(!loadingDialog.isShowing()){
				loadingDialog.show();
			}
		}
		
	}
	class OnGridViewIitemListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
			// Reads the model from the grid's own adapter rather than the field, so the clicked
			// item matches what the grid displays.
			BusStationModel busStationModel = (BusStationModel) parent.getAdapter().getItem(position);
			Intent intent = new Intent(BusLineActivity.this, BusLineDetailActivity.class);
			intent.putExtra("stationkey", busStationModel.getStationkey());
			intent.putExtra("stationname", busStationModel.getStationname());
			startActivity(intent);
		}
		
	}

	
}
