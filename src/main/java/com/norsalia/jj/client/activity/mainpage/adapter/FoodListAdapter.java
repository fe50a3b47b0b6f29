/*
 * Adapts food items for a list or a grid, choosing the row layout from UIType. Each row shows the
 * title, description, prices, sale and comment counts, address and score rating. Views are
 * recycled through convertView, with a holder stored in the tag. refleashFoodList appends a page
 * of items to the list held by the adapter and then refreshes the view.
 */
package com.norsalia.jj.client.activity.mainpage.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.norsalia.jj.client.activity.mainpage.food.model.FoodModel;
import com.norsalia.jj.client.main.R;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class FoodListAdapter extends BaseAdapter {

	private ArrayList<FoodModel> foodModels;
	private LayoutInflater mInflater;
	/**
	 * A value of 1 selects the food list item layout; any other value uses the goods grid item
	 * layout.
	 */
	private int UIType;
	
	public FoodListAdapter(Context context,ArrayList<FoodModel> foodModels,int UIType){
		
		this.foodModels = foodModels;
		mInflater = LayoutInflater.from(context);
		this.UIType = UIType;
	}

	/**
	 * Appends to the same list object passed to the constructor, so the caller's list grows too. A
	 * null argument throws when it is iterated.
	 */
	public void refleashFoodList(ArrayList<FoodModel> foodModels){
		
		for(FoodModel foodModel : foodModels){
			this.foodModels.add(foodModel);
		}
		
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return foodModels.size();
	}

	@Override
	public Object getItem(int position) {
		return foodModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ItemViewHolder itemViewHolder = null;
		
		if(convertView == null){
			itemViewHolder = new ItemViewHolder();
			
			// Both layouts must define every id looked up below; otherwise findViewById leaves the
			// matching holder field null.
			if(UIType==1){
				
				convertView = mInflater.inflate(R.layout.main_page_food_list_item, null);
			}else{
				
				convertView = mInflater.inflate(R.layout.main_page_goods_grid_item, null);
			}
			itemViewHolder.itemImg = (ImageView)convertView.findViewById(R.id.item_img);
			itemViewHolder.itemTitle = (TextView)convertView.findViewById(R.id.item_title);
			itemViewHolder.itemDesc = (TextView)convertView.findViewById(R.id.item_desc);
			itemViewHolder.itemNowPrice = (TextView)convertView.findViewById(R.id.item_now_price);
			itemViewHolder.itemOldPrice = (TextView)convertView.findViewById(R.id.item_old_price);
			itemViewHolder.itemAddress = (TextView)convertView.findViewById(R.id.item_address);
			itemViewHolder.salesCount = (TextView)convertView.findViewById(R.id.item_sale_count);
			itemViewHolder.commentCount = (TextView)convertView.findViewById(R.id.item_comment_count);
			itemViewHolder.scoreBar = (RatingBar)convertView.findViewById(R.id.item_score_rating);
			
			convertView.setTag(itemViewHolder);
		}else{
			
			itemViewHolder = (ItemViewHolder) convertView.getTag();
		}
		
		FoodModel foodModel = foodModels.get(position);
		
		String name = foodModel.getName();
		String desc = foodModel.getDesc();
		String oldPrice = foodModel.getOldPrice();
		String nowPrice = foodModel.getNowPrice();
		int saleCount = foodModel.getSaleCount();
		int commentCount = foodModel.getCommentCount();
		String address = foodModel.getAddress();
		
		// A score string such as "4.5" gives 4.5 stars, and a null score shows 0. Text that is not
		// a number makes Float.parseFloat throw NumberFormatException.
		if(foodModel.getScore() != null){
			
			itemViewHolder.scoreBar.setRating(Float.parseFloat(foodModel.getScore()));
		}else{
			
			itemViewHolder.scoreBar.setRating(0);
		}
		
		itemViewHolder.itemTitle.setText(name);
		itemViewHolder.itemDesc.setText(desc);
		// Prices are prefixed with the yuan sign exactly as given, with no number formatting.
		itemViewHolder.itemNowPrice.setText("￥" + nowPrice);
		itemViewHolder.itemOldPrice.setText("￥" + oldPrice);
		itemViewHolder.salesCount.setText("已售:" + saleCount);
		itemViewHolder.commentCount.setText("评论:" + commentCount);
		
		if(address != null){
			itemViewHolder.itemAddress.setText(foodModel.getAddress());
		}
		
		// setFlags replaces the paint's flags with strike-through plus anti-aliasing. Doing this
		// on every bind keeps the old price struck out on recycled views.
		itemViewHolder.itemOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
		
		return convertView;
	}
	
	class ItemViewHolder{
		
		ImageView itemImg;
		TextView itemTitle;
		TextView itemDesc;
		TextView itemNowPrice;
		TextView itemOldPrice;
		TextView salesCount;
		TextView commentCount;
		TextView itemAddress;
		
		RatingBar scoreBar;
	}
}
