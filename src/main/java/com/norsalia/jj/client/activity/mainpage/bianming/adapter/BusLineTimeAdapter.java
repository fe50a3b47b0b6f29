/*
 * Lists departure times from a BusLineTimeModel list, one single-TextView row per model, in list
 * order. Row views are recycled with a holder kept in each view's tag, and each bind writes the
 * model's departure time into the row's text.
 */
package com.norsalia.jj.client.activity.mainpage.bianming.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norsalia.jj.client.activity.mainpage.bianming.model.BusLineTimeModel;
import com.norsalia.jj.client.main.R;

import java.util.ArrayList;

public class BusLineTimeAdapter extends BaseAdapter{
	
	private LayoutInflater mInflater;
	/**
	 * Kept by reference and may be null; getCount then returns 0.
	 */
	ArrayList<BusLineTimeModel> busLineTimeModels;
	private class StationViewHolder{
		TextView lineTime;
	}
	public BusLineTimeAdapter(Context context, ArrayList<BusLineTimeModel> busLineTimeModels){
		this.mInflater = LayoutInflater.from(context);
		this.busLineTimeModels = busLineTimeModels;
	}
	@Override
	public int getCount() {
		return (busLineTimeModels != null) ? busLineTimeModels.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// When the list is null this returns the boxed Integer 0 rather than a model.
		return (busLineTimeModels != null) ? busLineTimeModels.get(position) : 0;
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
			convertView = mInflater.inflate(R.layout.bianming_line_time_item, null);
			viewHolder.lineTime = (TextView) convertView.findViewById(R.id.line_time);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (StationViewHolder) convertView.getTag();
		}
		if(position == 0) viewHolder.lineTime.setText("上午");
		
		BusLineTimeModel model = busLineTimeModels.get(position);
		String lineTime = model.getDeparturetime();
		
		// The departure time string is shown exactly as the model supplies it, without formatting.
		viewHolder.lineTime.setText(lineTime);
		
		return convertView;
	}

}
