/*
 * Shows the goods of a group-buy deal, one group_buy_goods_item row per GroupBuyGoodsModel with
 * its name, count and price. Rows are cached by position in viewMaps instead of being recycled
 * through convertView. refreshList appends further models to the list given at construction and
 * then redraws.
 */
package com.norsalia.jj.client.activity.mainpage.shopping.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norsalia.jj.client.activity.mainpage.shopping.model.GroupBuyGoodsModel;
import com.norsalia.jj.client.main.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * description :	团购商品列表适配器
 */
public class GroupBuyGoodsListAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater mInflater;
	private ArrayList<GroupBuyGoodsModel> groupBuyGoodsModels;
	private Map<Integer, View> viewMaps;
	
	@SuppressLint("UseSparseArrays")
	public GroupBuyGoodsListAdapter(Context context, ArrayList<GroupBuyGoodsModel> groupBuyGoodsModels) {
		this.context = context;
		this.groupBuyGoodsModels = groupBuyGoodsModels;
		this.mInflater = LayoutInflater.from(context);
		this.viewMaps = new HashMap<Integer, View>();
	}

	/**
	 * Adds in iteration order to the constructor's list, which the caller shares; a null argument
	 * throws at the loop.
	 */
	public void refreshList(ArrayList<GroupBuyGoodsModel> groupBuyGoodsModels){
		for (GroupBuyGoodsModel groupBuyGoodsModel : groupBuyGoodsModels) {
			this.groupBuyGoodsModels.add(groupBuyGoodsModel);
		}
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		// A null list counts as empty, so a list view shows no rows instead of failing.
		return groupBuyGoodsModels != null ? groupBuyGoodsModels.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// With a null list this returns a boxed Integer 0 instead of a model; getCount then
		// reports 0, so list views do not ask for items.
		return groupBuyGoodsModels != null ? groupBuyGoodsModels.get(position) : 0;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams") 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View itemView;
		GoodsItemViewHolder goodsItemViewHolder;
		// The row and holder made on the first bind of a position are reused for every later bind
		// of that position.
		if(viewMaps.get(position) == null){
			goodsItemViewHolder = new GoodsItemViewHolder();
			itemView = mInflater.inflate(R.layout.group_buy_goods_item, null);
			goodsItemViewHolder.goodName = (TextView) itemView.findViewById(R.id.good_name);
			goodsItemViewHolder.goodCount = (TextView) itemView.findViewById(R.id.good_count);
			goodsItemViewHolder.goodPrice = (TextView) itemView.findViewById(R.id.good_price);
			itemView.setTag(goodsItemViewHolder);
			viewMaps.put(position, itemView);
		}else {
			itemView = viewMaps.get(position);
			goodsItemViewHolder = (GoodsItemViewHolder) itemView.getTag();
		}
		// Unlike getCount, this assumes a non-null list; it is only reached after getCount
		// reported rows.
		GroupBuyGoodsModel groupBuyGoodsModel = groupBuyGoodsModels.get(position);
		goodsItemViewHolder.goodName.setText(groupBuyGoodsModel.getGoodsname());
		goodsItemViewHolder.goodCount.setText(groupBuyGoodsModel.getGoodscount());
		goodsItemViewHolder.goodPrice.setText(groupBuyGoodsModel.getGoodsprice());
		return itemView;
	}
	private class GoodsItemViewHolder {
		TextView goodName;
		TextView goodCount;
		TextView goodPrice;
	}

}
