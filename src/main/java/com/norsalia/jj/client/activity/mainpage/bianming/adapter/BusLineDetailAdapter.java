/*
 * Shows an array of station names, one TextView row per element, recycling rows through a holder
 * kept in each row's tag.
 */
package com.norsalia.jj.client.activity.mainpage.bianming.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norsalia.jj.client.main.R;

public class BusLineDetailAdapter extends BaseAdapter{
	
	private LayoutInflater mInflater;
	/**
	 * Must not be null: getCount reads its length directly, unlike the list-based adapters here,
	 * which check for null.
	 */
	private String[] stationStrs;
	private class StationViewHolder{
		TextView stationName;
	}
	public BusLineDetailAdapter(Context context, String[] stationStrs){
		this.mInflater = LayoutInflater.from(context);
		this.stationStrs = stationStrs;
	}
	@Override
	public int getCount() {
		return stationStrs.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the station name string stored at that index.
		return stationStrs[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		StationViewHolder viewHolder;
		if(convertView == null){
			viewHolder = new StationViewHolder();
			convertView = mInflater.inflate(R.layout.bianming_line_station_item, null);
			viewHolder.stationName = (TextView) convertView.findViewById(R.id.station_name);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (StationViewHolder) convertView.getTag();
		}
		// The row text is the array element at this position, so row order follows array order.
		viewHolder.stationName.setText(stationStrs[position]);
		return convertView;
	}

}
