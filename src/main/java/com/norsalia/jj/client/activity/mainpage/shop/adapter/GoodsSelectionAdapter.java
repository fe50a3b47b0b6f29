/*
 * Shows TypeModel spec options as checkboxes and records which ones the user picks. getView binds
 * each model's name and check flag to a row; a row click flips the flag, updates checkedGoodModels
 * and hands that list to GoodsScreenPopup.selectModelsAll. loadMore and showEight replace the
 * options shown.
 */
package com.norsalia.jj.client.activity.mainpage.shop.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.norsalia.jj.client.activity.mainpage.shop.model.TypeModel;
import com.norsalia.jj.client.common.view.GoodsScreenPopup;
import com.norsalia.jj.client.main.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 商品筛选（规格）自定义适配器
 */
@SuppressLint("UseSparseArrays")
public class GoodsSelectionAdapter extends BaseAdapter {
	private ArrayList<TypeModel> goodsVModels;  // 资源列表
	private LayoutInflater mInflater;           // 布局转化器
	private Context context;
	/**
	 * Row views cached by position: each position is inflated once and that same view is returned
	 * later, so the list's convertView is never used.
	 */
	private Map<Integer, View> viewMaps = new HashMap<Integer, View>();// 存放视图
	/**
	 * Options ticked through this adapter, in click order; this same list object is assigned to
	 * GoodsScreenPopup on every click.
	 */
	private ArrayList<TypeModel> checkedGoodModels=new ArrayList<TypeModel>();
	
	public GoodsSelectionAdapter(Context mcontext, ArrayList<TypeModel> goodsVModels) {
		this.context = mcontext;
		this.goodsVModels = goodsVModels;
	    mInflater = LayoutInflater.from(mcontext);
	}
	
	/**
	 * Replaces rather than appends: the backing list is emptied, refilled from smodels, then
	 * redrawn, with cached rows rebound to the new models.
	 */
	public void loadMore(ArrayList<TypeModel> smodels) {
		goodsVModels.clear();
		for(TypeModel model : smodels) {
			goodsVModels.add(model);
		}
		this.notifyDataSetChanged();
	}
	
	/**
	 * Shows only the first eight of smodels; smodels needs at least eight entries, since get(i)
	 * throws on a shorter list.
	 */
	public void showEight(ArrayList<TypeModel> smodels) {
		goodsVModels.clear();
		for(int i = 0;i < 8;i ++) {
			goodsVModels.add(smodels.get(i));
		}
		this.notifyDataSetChanged();
	}
	
	private class ItemViewHolder{
		CheckBox checkBox;
	}

	/**
	 * Only the model flags change here; checkedGoodModels keeps its entries and no redraw is
	 * requested.
	 */
	public void clearSelect() {
		for(int i=0;i<goodsVModels.size();i++){
			goodsVModels.get(i).setCheck(false);
		}
		
	}

	@Override
	public int getCount() {
		return goodsVModels.size();
	}

	@Override
	public Object getItem(int position){
		return goodsVModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemViewHolder itemViewHolder = null;
		if (viewMaps.get(Integer.valueOf(position)) == null) {
			itemViewHolder = new ItemViewHolder();
			convertView = mInflater.inflate(R.layout.selection_checkbox, null);
			itemViewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.guige_check);
			convertView.setTag(itemViewHolder);
			viewMaps.put(Integer.valueOf(position), convertView);
		} else {
			convertView = (View) viewMaps.get(Integer.valueOf(position));
			itemViewHolder = (ItemViewHolder) convertView.getTag();
		}
		TypeModel typeModel = goodsVModels.get(position);
		itemViewHolder.checkBox.setText(typeModel.getName());
		itemViewHolder.checkBox.setChecked(typeModel.isCheck());
		itemViewHolder.checkBox.setTag(typeModel);
		itemViewHolder.checkBox.setOnClickListener(new CheckOnClickListener(itemViewHolder.checkBox));
		return convertView;
	}
	private class CheckOnClickListener implements View.OnClickListener {
		CheckBox checkBox;

		public CheckOnClickListener(CheckBox checkBox) {
			this.checkBox = checkBox;
		}

		@Override
		public void onClick(View v) {
			TypeModel itemModel = (TypeModel) v.getTag();
			// A CheckBox toggles itself before this listener runs, so the box is first set back to
			// the model's flag and the branch flips from that. Example: unchecked model, click
			// toggles box on, reset to off, then set on and added.
			checkBox.setChecked(itemModel.isCheck());
			if(checkBox.isChecked()){
				checkBox.setChecked(false);
				checkedGoodModels.remove(itemModel);
			}
			else{
				checkBox.setChecked(true);
				checkedGoodModels.add(itemModel);
			}
			itemModel.setCheck(checkBox.isChecked());
			GoodsScreenPopup.selectModelsAll=checkedGoodModels;
			notifyDataSetChanged();
		}
	}	
}
