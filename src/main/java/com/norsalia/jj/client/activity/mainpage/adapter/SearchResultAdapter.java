/*
 * Lists goods search results, one row per QueryGoodsModel, showing its type_name and a count built
 * from sale_number. It ignores convertView. Instead it inflates one view per position on first
 * request and keeps it in viewMaps for the adapter's lifetime, so every shown position holds its
 * own view.
 */
package com.norsalia.jj.client.activity.mainpage.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norsalia.jj.client.activity.mainpage.model.QueryGoodsModel;
import com.norsalia.jj.client.main.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SearchResultAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private ArrayList<QueryGoodsModel> queryModels;
	private Map<Integer, View> viewMaps;

	@SuppressLint("UseSparseArrays") public SearchResultAdapter(Context context,ArrayList<QueryGoodsModel> queryModels) {
		this.queryModels = queryModels;
		this.mInflater = LayoutInflater.from(context);
		this.viewMaps = new HashMap<Integer, View>();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are requested.
		return queryModels != null ? queryModels.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null when the list is null or empty. An out-of-range index on a non-empty list
		// still throws.
		return queryModels != null && queryModels.size()>0 ? queryModels.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams") @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AppraiseViewHolder viewHolder;
		// The cache is keyed by position. The text is still set below on every call, so a cached
		// view shows current data even after the list changes.
		if (viewMaps.get(position) == null) {
			viewHolder = new AppraiseViewHolder();
			convertView = mInflater.inflate(R.layout.search_list_item, null);

			viewHolder.goodsName = (TextView) convertView.findViewById(R.id.good_content);
			viewHolder.searchNumber = (TextView) convertView.findViewById(R.id.search_number);

			convertView.setTag(viewHolder);
			viewMaps.put(position, convertView);
		} else {
			convertView = viewMaps.get(position);
			viewHolder = (AppraiseViewHolder) convertView.getTag();
		}
		
		
		QueryGoodsModel queryGoodsModel = queryModels.get(position);
		viewHolder.goodsName.setText(queryGoodsModel.getType_name());
		viewHolder.searchNumber.setText("共"+queryGoodsModel.getSale_number()+"个结果");

		return convertView;
	}


	private class AppraiseViewHolder {
		TextView goodsName,searchNumber;
	}
	 
}
