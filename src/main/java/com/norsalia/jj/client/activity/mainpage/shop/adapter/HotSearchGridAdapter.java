/*
 * Shows the names of SearchModel entries in a grid, one inflated type_gridview_item per position.
 * viewMaps keeps the view built for each position and convertView is ignored, so a position always
 * gets back the same view and only its text is set again. refreshListView swaps in a new list and
 * redraws.
 */
package com.norsalia.jj.client.activity.mainpage.shop.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norsalia.jj.client.main.R;
import com.norsalia.jy.base.model.SearchModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 搜索推荐列表的数据适配器
 */
@SuppressLint("UseSparseArrays")
public class HotSearchGridAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private ArrayList<SearchModel> strs;


	/**
	 * Views keyed by position; they are never cleared, not even when refreshListView replaces the
	 * data.
	 */
	private Map<Integer,View> viewMaps=new HashMap<Integer,View>();

	public HotSearchGridAdapter(Context context, ArrayList<SearchModel> strs) {

		mInflater = LayoutInflater.from(context);
		this.strs = strs;
	}
	/**
	 * Replaces the list reference rather than appending; cached views still show the new items
	 * because getView rewrites the text on every call.
	 */
	public void  refreshListView(ArrayList<SearchModel> strs){
		this.strs = strs;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The list must not be null, since its size is read directly.
		return strs.size();
	}

	@Override
	public Object getItem(int position) {
		return strs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView childTypeName;
		View view;
		if (viewMaps.get(position)==null) {
			view=mInflater.inflate(R.layout.type_gridview_item,null);
			childTypeName = (TextView) view
					.findViewById(R.id.child_type_name);
			view.setTag(childTypeName);
			viewMaps.put(position, view);
			
		}else {
			view=viewMaps.get(position);
			childTypeName=(TextView) view.getTag();
		}

		childTypeName.setText(strs.get(position).getSearch_name());
		return view;
	}

}
