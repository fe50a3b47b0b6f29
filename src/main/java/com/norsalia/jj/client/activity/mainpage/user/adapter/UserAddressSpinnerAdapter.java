/*
 * Feeds a spinner with area entries, showing each AreaInfoModel's area name in a single-text row.
 * The adapter holds the caller's list by reference, so later changes to that list show up once the
 * spinner redraws.
 */
package com.norsalia.jj.client.activity.mainpage.user.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norsalia.jj.client.main.R;
import com.norsalia.jy.base.model.AreaInfoModel;

import java.util.ArrayList;

/**
 * 
 * 下拉列表适配器
 *
 */

@SuppressLint("InflateParams")
public class UserAddressSpinnerAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	ArrayList<AreaInfoModel> areaInfoModels;

	public UserAddressSpinnerAdapter(Context context,ArrayList<AreaInfoModel> areaInfoModels) {
		mInflater = LayoutInflater.from(context);
		this.areaInfoModels = areaInfoModels;
	}

	@Override
	public int getCount() {
		return areaInfoModels.size();
	}

	@Override
	public Object getItem(int position) {
		return areaInfoModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position alone, so ids say nothing about which area a row holds once the
		// list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView = null;
		// A new row stores its TextView as the row's tag, so a recycled row reuses it without
		// another findViewById call.
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.user_address_spinner_item, null);
			textView = (TextView) convertView.findViewById(R.id.spinner_item_text);
			convertView.setTag(textView);
		}else{
			textView = (TextView) convertView.getTag();
		}
		AreaInfoModel areaInfoModel = areaInfoModels.get(position);
		textView.setText(areaInfoModel.getAreaName());
		return convertView;
	}

}
