/*
 * Lists the children of one top-level type, each row showing a name above a grid of that child's
 * own sub-types. Grid adapters are kept in a map by type key, built on first display and reused
 * when the row is drawn again. A row's grid therefore keeps the same adapter across view
 * recycling.
 */
package com.norsalia.jj.client.mainpage.type;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norsalia.jj.client.activity.mainpage.adapter.ChildTypeGridAdapter;
import com.norsalia.jj.client.activity.mainpage.model.GoodsTypeModel;
import com.norsalia.jj.client.main.R;
import com.norsalia.jy.base.view.DefineGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SecondTypeListAdapter extends BaseAdapter {

	private ArrayList<GoodsTypeModel> goodsTypeModels;
	
	private LayoutInflater mInflater;
	
	private Context context;

	/**
	 * Grows by one adapter per distinct type key shown and is never cleared; rows with equal keys
	 * share one grid adapter.
	 */
	private Map<String, ChildTypeGridAdapter> childTypeGridAdapterMap;
	
	public SecondTypeListAdapter(Context context,
			ArrayList<GoodsTypeModel> goodsTypeModels) {
		super();
		this.goodsTypeModels = goodsTypeModels;
		this.mInflater = LayoutInflater.from(context);
		this.context = context;
		this.childTypeGridAdapterMap = new HashMap<String, ChildTypeGridAdapter>();
	}

	@Override
	public int getCount() {
		return goodsTypeModels.size();
	}

	@Override
	public Object getItem(int position) {
		return goodsTypeModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	@SuppressLint("InflateParams")
	public View getView(int pos, View convertView, ViewGroup parent) {
		ItemViewHolder itemViewHolder;
		
		// Inflates only when nothing is recycled; the holder tag spares later findViewById calls.
		if (convertView == null) {
			itemViewHolder = new ItemViewHolder();
			convertView = mInflater.inflate(R.layout.child_type_list, null);
			itemViewHolder.second_type_name = (TextView) convertView.findViewById(R.id.second_type_name);
			itemViewHolder.three_type_grid = (DefineGridView) convertView.findViewById(R.id.three_type_grid);
			convertView.setTag(itemViewHolder);
		}else {
			itemViewHolder = (ItemViewHolder) convertView.getTag();
		}
		
		GoodsTypeModel goodsTypeModel = goodsTypeModels.get(pos);
		itemViewHolder.second_type_name.setText(goodsTypeModel.getTypename());
		ChildTypeGridAdapter childTypeGridAdapter = childTypeGridAdapterMap.get(goodsTypeModel.getTypeKey());
		// For example, the first time a row with key "A" is drawn, a ChildTypeGridAdapter is built
		// and stored; drawing it again later, in any recycled view, reuses that stored adapter.
		if (childTypeGridAdapter == null) {
			childTypeGridAdapter = new ChildTypeGridAdapter(context, goodsTypeModel.getChileGoodsTypes());
			childTypeGridAdapterMap.put(goodsTypeModel.getTypeKey(), childTypeGridAdapter);
		}
		// Set on every call, because a recycled row's grid still holds the adapter of the row it
		// showed before.
		itemViewHolder.three_type_grid.setAdapter(childTypeGridAdapter);
		
		return convertView;
	}
	
	private class ItemViewHolder {
		private TextView second_type_name;
		private DefineGridView three_type_grid;
	}

}
