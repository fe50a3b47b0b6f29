/*
 * Shows the child addresses of a received address model as a street list and hands the chosen
 * street back to the caller. onCreate reads the parent model from the launching intent and takes
 * its child list as the adapter data, then builds the view. Tapping a row packs the tapped street
 * and the parent model into a result intent with result code 10 and closes the screen.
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
import com.norsalia.jj.client.common.BaseActivity;
import com.norsalia.jj.client.main.R;

import java.util.ArrayList;

public class StreetList extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private ListView streetList;
	private ReceiveAddressModel zhenReceiveAddressModel;
	private AreaListAdapter_New areaListAdapter;
	private ArrayList<ReceiveAddressModel> childAddressModels;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The launching intent must carry extras holding a serializable ReceiveAddressModel under
        // "receiveAddressModel"; its child list read next is the data the list shows.
        zhenReceiveAddressModel = (ReceiveAddressModel)this.getIntent().getExtras().getSerializable("receiveAddressModel");

        childAddressModels = zhenReceiveAddressModel.getReceiveAddressModels();
        setContentView(R.layout.provice_list);
        setClickListener(this);
        initBaseView();
        initView();
    }

    private void initView() {
        showLeftImg(R.drawable.bbs_return);
        setTitleText("街道");
        streetList = (ListView)findViewById(R.id.provice_list);
        streetList.setOnItemClickListener(this);
        // initView is called from onCreate while the adapter field is still null, so this branch
        // creates the adapter and attaches it to the list.
        if (areaListAdapter == null) {
            areaListAdapter = new AreaListAdapter_New(this, childAddressModels, false);
            streetList.setAdapter(areaListAdapter);
        } else {
            areaListAdapter.notifyDataSetChanged();
        }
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
        ReceiveAddressModel streetAddressModel = (ReceiveAddressModel)((Adapter) parentView.getAdapter()).getItem(pos);
        Intent resultIntent = new Intent(this, AreaList_New.class);
        resultIntent.putExtra("streetAddressModel", streetAddressModel);
        resultIntent.putExtra("zhenReceiveAddressModel", zhenReceiveAddressModel);
        // The caller sees result code 10 in its result callback, and both extras travel with it,
        // so it receives the street and its parent model together.
        this.setResult(10, resultIntent);
        finish();
    }
}
