/*
 * Lists bus lines from a BusLineModel list that the caller supplies, one row per line showing its
 * number with 路 appended and its start and end stations. getView inflates a row only when none is
 * recycled, keeps its three TextViews in a LineViewHolder set as the row's tag, and rebinds them
 * for each position.
 */
package com.norsalia.jj.client.activity.mainpage.bianming.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norsalia.jj.client.activity.mainpage.bianming.model.BusLineModel;
import com.norsalia.jj.client.main.R;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class BusLineAdapter extends BaseAdapter{
	
	private LayoutInflater mInflater;
	/**
	 * Kept by reference and may be null; getCount then reports 0, so the list view asks for no
	 * rows.
	 */
	ArrayList<BusLineModel> busLineModels;
	private class LineViewHolder{
		TextView busNo;
		TextView startStation;
		TextView endStation;
	}
	public BusLineAdapter(Context context, ArrayList<BusLineModel> busLineModels){
		this.mInflater = LayoutInflater.from(context);
		this.busLineModels = busLineModels;
	}
	@Override
	public int getCount() {
		return (busLineModels != null) ? busLineModels.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// When the list is null this returns the boxed Integer 0 rather than a BusLineModel.
		return (busLineModels != null) ? busLineModels.get(position) : 0;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LineViewHolder viewHolder;
		if(convertView == null){
			viewHolder = new LineViewHolder();
			convertView = mInflater.inflate(R.layout.bianming_bus_line_detail_item, null);
			viewHolder.busNo = (TextView) convertView.findViewById(R.id.busNo);
			viewHolder.startStation = (TextView) convertView.findViewById(R.id.start_station);
			viewHolder.endStation = (TextView) convertView.findViewById(R.id.end_station);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (LineViewHolder) convertView.getTag();
		}
		BusLineModel model = busLineModels.get(position);
		String busNo = model.getBusno();			// 线路的名称
		String startStation = model.getStartstation();
		String endStation = model.getEndstation();
		// 路 is appended to the line number, so a busno of "12" is shown as "12路".
		viewHolder.busNo.setText(busNo + "路");
		viewHolder.startStation.setText(startStation);
		viewHolder.endStation.setText(endStation);
		
		return convertView;
	}

}
