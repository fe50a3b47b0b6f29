/*
 * Lists bus stations by name from a BusStationModel list, one TextView per row. getCount and
 * getItem accept a null list, and getView takes a recycled row's holder from its tag before
 * writing the model's station name.
 */
package com.norsalia.jj.client.activity.mainpage.bianming.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norsalia.jj.client.activity.mainpage.bianming.model.BusStationModel;
import com.norsalia.jj.client.main.R;

import java.util.ArrayList;

/**
 * Covers lint's warning about inflating with a null parent, which getView does for each new row.
 */
@SuppressLint("InflateParams")
public class BusStationAdapter extends BaseAdapter{
	
	private LayoutInflater mInflater;
	/**
	 * Kept by reference and may be null, in which case no rows are shown.
	 */
	ArrayList<BusStationModel> busStationModels;
	private class StationViewHolder{
		TextView stationName;
	}
	public BusStationAdapter(Context context, ArrayList<BusStationModel> busStationModels){
		this.mInflater = LayoutInflater.from(context);
		this.busStationModels = busStationModels;
	}
	@Override
	public int getCount() {
		return (busStationModels != null) ? busStationModels.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// A null list yields the boxed Integer 0 instead of a BusStationModel.
		return (busStationModels != null) ? busStationModels.get(position) : 0;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		StationViewHolder viewHolder;
		// The station TextView is looked up once per new row and cached in the holder, so recycled
		// rows skip findViewById.
		if(convertView == null){
			viewHolder = new StationViewHolder();
			convertView = mInflater.inflate(R.layout.bianming_bus_station_item, null);
			viewHolder.stationName = (TextView) convertView.findViewById(R.id.station_name);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (StationViewHolder) convertView.getTag();
		}
		
		BusStationModel model = busStationModels.get(position);
		String stationName = model.getStationname();
		viewHolder.stationName.setText(stationName);
		return convertView;
	}

}
