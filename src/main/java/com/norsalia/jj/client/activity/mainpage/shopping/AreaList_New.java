/*
 * Shows the towns to choose a delivery area from, and returns the chosen town and street to the
 * caller. onCreate starts GetTownStreetListAsyncTask; its callback fills townAddressModels and
 * refreshes the adapter that shares that list. Tapping a town opens StreetList with that town's
 * model. When StreetList finishes with result code 10, both serializable models are copied into a
 * new intent and returned with code 10 before this screen closes.
 */
package com.norsalia.jj.client.activity.mainpage.shopping;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norsalia.jj.client.activity.mainpage.shopping.adapter.AreaListAdapter_New;
import com.norsalia.jj.client.activity.mainpage.shopping.model.ReceiveAddressModel;
import com.norsalia.jj.client.activity.mainpage.shopping.net.GetTownStreetListAsyncTask;
import com.norsalia.jj.client.common.BaseActivity;
import com.norsalia.jj.client.main.R;

import java.util.ArrayList;

/**
 * 选择配送区域：先选镇，再到StreetList选街道，选中的镇和街道以结果码10返回
 */
public class AreaList_New extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
		GetTownStreetListAsyncTask.GetReceiveAddressListener {

	/**
	 * 选择街道
	 */
	private static final int CHOOSE_STREET_REQUEST = 10;

	private ListView townList;
	private AreaListAdapter_New areaListAdapter;
	/**
	 * The same list object is handed to the adapter in initView, so the result callback clears and
	 * refills it in place instead of replacing it.
	 */
	private ArrayList<ReceiveAddressModel> townAddressModels = new ArrayList<ReceiveAddressModel>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.area_list_new);
		setClickListener(this);
		initBaseView();
		initView();
		GetTownStreetListAsyncTask getTownStreetListAsyncTask = new GetTownStreetListAsyncTask(this);
		getTownStreetListAsyncTask.setGetReceiveAddressListener(this);
		getTownStreetListAsyncTask.execute((Void) null);
	}

	private void initView() {
		showLeftImg(R.drawable.bbs_return);
		setTitleText("配送区域");
		townList = (ListView) findViewById(R.id.town_list);
		townList.setOnItemClickListener(this);
		areaListAdapter = new AreaListAdapter_New(this, townAddressModels, true);
		townList.setAdapter(areaListAdapter);
	}

	@Override
	public void getReceiveAddressResult(ArrayList<ReceiveAddressModel> addressModels) {
		townAddressModels.clear();
		townAddressModels.addAll(addressModels);
		areaListAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_img:
			finish();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parentView, View v, int pos, long id) {
		// The model is taken by position from the list's own adapter, so it is the town shown in
		// the tapped row.
		ReceiveAddressModel zhenAddressModel = (ReceiveAddressModel) ((Adapter) parentView.getAdapter()).getItem(pos);
		Intent streetIntent = new Intent(this, StreetList.class);
		streetIntent.putExtra("receiveAddressModel", zhenAddressModel);
		startActivityForResult(streetIntent, CHOOSE_STREET_REQUEST);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 街道选好后把镇和街道原样交给调用者
		if (resultCode == 10 && data != null) {
			Intent resultIntent = new Intent();
			resultIntent.putExtra("streetAddressModel", data.getSerializableExtra("streetAddressModel"));
			resultIntent.putExtra("zhenReceiveAddressModel", data.getSerializableExtra("zhenReceiveAddressModel"));
			// The caller receives result code 10 with the extras streetAddressModel and
			// zhenReceiveAddressModel.
			setResult(10, resultIntent);
			finish();
		}
	}
}
