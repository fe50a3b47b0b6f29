/*
 * Displays bus lines from a BusLineModel list in the bus_line_list_item layout, with each row
 * showing the line number followed by 路 and the start and end stations. Rows are recycled through
 * a LineViewHolder stored as the view's tag. It binds the same fields as BusLineAdapter but
 * inflates a different row layout.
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

public class BusLineListAdapter extends BaseAdapter{
	
	/**
	 * Shared with the caller and may be null, in which case the adapter reports no rows.
	 */
	ArrayList<BusLineModel> busLineModels;
	private LayoutInflater mInflater;
	public BusLineListAdapter(Context context, ArrayList<BusLineModel> busLineModels){
		this.busLineModels = busLineModels;
		this.mInflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return (busLineModels != null) ? busLineModels.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// A null list gives the boxed Integer 0 instead of a model.
		return (busLineModels != null) ? busLineModels.get(position) : 0;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LineViewHolder viewHolder;
		// The three TextViews are looked up only when a row is first inflated; recycled rows reuse
		// them through the tag.
		if(convertView == null){
			viewHolder = new LineViewHolder();
			convertView = mInflater.inflate(R.layout.bus_line_list_item, null);
			viewHolder.busno = (TextView) convertView.findViewById(R.id.busNo);
			viewHolder.startStation = (TextView) convertView.findViewById(R.id.start_station);
			viewHolder.endStation = (TextView) convertView.findViewById(R.id.end_station);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (LineViewHolder) convertView.getTag();
		}
		// 设置值
		BusLineModel model = busLineModels.get(position);
		String busno = model.getBusno();
		String start = model.getStartstation();
		String end = model.getEndstation();
		// A busno of "5" is shown as "5路".
		viewHolder.busno.setText(busno + "路");
		viewHolder.startStation.setText(start);
		viewHolder.endStation.setText(end);
		
		return convertView;
	}
	
	private class LineViewHolder{
		TextView busno;
		TextView startStation;
		TextView endStation;
	}

}
