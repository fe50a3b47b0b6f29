/*
 * Supplies refund and after-sale application types to a list, one apply_reason_list row per
 * ApplyReturnModel showing its category name in the goods_name TextView. Rows are cached per
 * position in viewMaps and reused only for that same position, and convertView is never used.
 */
package com.norsalia.jj.client.activity.mainpage.shopping.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norsalia.jj.client.activity.mainpage.shopping.model.ApplyReturnModel;
import com.norsalia.jj.client.main.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * description :	 退款/售后  申请类型适配器
 */
public class ApplyTypeAdapter extends BaseAdapter{

	private Context context;

	private LayoutInflater mInflater;

	private ArrayList<ApplyReturnModel> applyReturnModels;

	/**
	 * Holds the row inflated for each position; entries are only added, in getView.
	 */
	private Map<Integer, View> viewMaps;

	@SuppressLint("UseSparseArrays")
	public ApplyTypeAdapter(Context context,ArrayList<ApplyReturnModel> applyReturnModels) {
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		this.applyReturnModels = applyReturnModels;
		this.viewMaps = new HashMap<Integer, View>();
	}

	@Override
	public int getCount() {
		return applyReturnModels.size();
	}

	@Override
	public Object getItem(int position) {
		return applyReturnModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View itemView;
		ItemViewHolder itemViewHolder;
		// The first bind of a position inflates and caches the row, and later binds take it back
		// from viewMaps and read the holder from its tag.
		if(viewMaps.get(position) == null){
			itemViewHolder = new ItemViewHolder();
			itemView = mInflater.inflate(R.layout.apply_reason_list, null);
			itemViewHolder.itemName = (TextView) itemView.findViewById(R.id.goods_name);
			itemView.setTag(itemViewHolder);
			viewMaps.put(position, itemView);
		}else {
			itemView = viewMaps.get(position);
			itemViewHolder = (ItemViewHolder) itemView.getTag();
		}
		// Indexing directly relies on position being below getCount(), which adapter views ensure.
		ApplyReturnModel applyReturnModel =  applyReturnModels.get(position);
		String categoryname = applyReturnModel.getCategoryname();
		itemViewHolder.itemName.setText(categoryname);
		return itemView;
	}
	class ItemViewHolder {
		TextView itemName;
	}
}
