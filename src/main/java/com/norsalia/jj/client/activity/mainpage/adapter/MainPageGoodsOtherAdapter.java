/*
 * Adapter whose rows each show three goods side by side, each with a name, a struck-through
 * original price and a current price. The data is a list of per-row groups. The index given at
 * construction picks one of two row layouts when a row is first inflated, and both layouts are
 * read through the same view IDs. getView takes the first three models of the group at a position
 * and fills the three cells. It gives each cell's layout a listener that opens the goods detail
 * screen with that cell's service type key and goods key.
 */
package com.norsalia.jj.client.activity.mainpage.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsalia.jj.client.activity.mainpage.model.MainPageGoodsModel;
import com.norsalia.jj.client.activity.mainpage.shop.GoodsItemDetail;
import com.norsalia.jj.client.main.R;

import java.util.ArrayList;

/**
 * 主页商品列表适配器
 *
 */
@SuppressLint({ "InflateParams", "WrongViewCast" })
public class MainPageGoodsOtherAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater mInflater;
	// One inner list per row; each inner list must hold at least three models, since getView reads
	// positions 0, 1 and 2 and shows nothing beyond them.
	private ArrayList<ArrayList<MainPageGoodsModel>> goodsModelLists;
	// Layout selector: 1 means main_page_item2, any other value main_page_item1.
	private int index;
	
	public MainPageGoodsOtherAdapter(Context context , 
									ArrayList<ArrayList<MainPageGoodsModel>> goodsModelLists ,int index) {
		this.goodsModelLists = goodsModelLists;
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		this.index = index;
	}

	@Override
	public int getCount() {
		return goodsModelLists != null ? goodsModelLists.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Null is returned only for a null or empty outer list; otherwise the whole group for that
		// row is returned.
		return goodsModelLists != null && goodsModelLists.size() > 0 ?
				goodsModelLists.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GoodsItemViewHolder itemViewHolder = null;		
		if(convertView == null){
			itemViewHolder = new GoodsItemViewHolder();
			// The layout is chosen only when a row is inflated; recycled rows always match because
			// index is set once in the constructor and never changed.
			if(index==1){
				convertView = mInflater.inflate(R.layout.main_page_item2, null);
			}else{
				convertView = mInflater.inflate(R.layout.main_page_item1, null);
			}
			
			itemViewHolder.goodImg = (ImageView) convertView.findViewById(R.id.food_img1);
			itemViewHolder.goodImg1 = (ImageView) convertView.findViewById(R.id.food_img2);
			itemViewHolder.goodImg2 = (ImageView) convertView.findViewById(R.id.food_img3);
			itemViewHolder.goodsTitle = (TextView) convertView.findViewById(R.id.title1);
			itemViewHolder.goodsTitle1 = (TextView) convertView.findViewById(R.id.title2);
			itemViewHolder.goodsTitle2 = (TextView) convertView.findViewById(R.id.title3);
			itemViewHolder.goodsOldPrice = (TextView) convertView.findViewById(R.id.item_old_price);
			itemViewHolder.goodsOldPrice1 = (TextView) convertView.findViewById(R.id.item_old_price1);
			itemViewHolder.goodsOldPrice2 = (TextView) convertView.findViewById(R.id.item_old_price2);
			itemViewHolder.goodsPrice = (TextView) convertView.findViewById(R.id.item_now_price);
			itemViewHolder.goodsPrice1 = (TextView) convertView.findViewById(R.id.item_now_price1);
			itemViewHolder.goodsPrice2 = (TextView) convertView.findViewById(R.id.item_now_price2);
			itemViewHolder.other_layout1 =  (LinearLayout) convertView.findViewById(R.id.item_layout1);
			// The second cell is cast to RelativeLayout while the other two are LinearLayout, so
			// item_layout2 must be a RelativeLayout in both layouts or this cast throws
			// ClassCastException.
			itemViewHolder.other_layout2 =  (RelativeLayout) convertView.findViewById(R.id.item_layout2);
			itemViewHolder.other_layout3 =  (LinearLayout) convertView.findViewById(R.id.item_layout3);
			
			
			
			
			
			convertView.setTag(itemViewHolder);
		}else{
			itemViewHolder = (GoodsItemViewHolder) convertView.getTag();
		}
		
		// An inner list with fewer than three models makes the get calls below throw
		// IndexOutOfBoundsException.
		ArrayList<MainPageGoodsModel> goodsModels = goodsModelLists.get(position);
		MainPageGoodsModel goodsModel = goodsModels.get(0);
		String goodsTitle = goodsModel.getName();
		String goodsOldPrice = goodsModel.getPrice();
		String goodsPrice = goodsModel.getNowPrice();
		// Keys go into final locals so the anonymous listeners below can capture them; each
		// listener keeps the keys of the row it was bound for.
		final String serviceTypekey = goodsModel.getServicetypekey();
		final String goodsKey = goodsModel.getGoodskey();
		MainPageGoodsModel goodsModel1 = goodsModels.get(1);
		final String serviceTypekey1 = goodsModel1.getServicetypekey();
		final String goodsKey1 = goodsModel1.getGoodskey();
		MainPageGoodsModel goodsModel2 = goodsModels.get(2);
		final String serviceTypekey2 = goodsModel2.getServicetypekey();
		final String goodsKey2 = goodsModel2.getGoodskey();
		
		itemViewHolder.goodsTitle.setText(goodsTitle);
		// Prices are shown as stored with a '￥' prefix and no formatting, so "12.5" is displayed
		// as "￥12.5".
		itemViewHolder.goodsOldPrice.setText("￥"+goodsOldPrice);
		// setFlags replaces the paint's whole flag set with strike-through plus anti-aliasing
		// rather than adding to it; it runs on every bind, so recycled rows look the same.
		itemViewHolder.goodsOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		itemViewHolder.goodsPrice.setText("￥"+goodsPrice);
		
		itemViewHolder.goodsTitle1.setText(goodsModel1.getName());
		itemViewHolder.goodsOldPrice1.setText("￥"+goodsModel1.getPrice());
		itemViewHolder.goodsOldPrice1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		itemViewHolder.goodsPrice1.setText("￥"+goodsModel1.getNowPrice());
		
		itemViewHolder.goodsTitle2.setText(goodsModel2.getName());
		itemViewHolder.goodsOldPrice2.setText("￥"+goodsModel2.getPrice());
		itemViewHolder.goodsOldPrice2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		itemViewHolder.goodsPrice2.setText("￥"+goodsModel2.getNowPrice());
		
		// Listeners are replaced on every bind, so a recycled row opens the goods it now shows and
		// not those of its earlier position.
		itemViewHolder.other_layout1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,GoodsItemDetail.class);
				intent.putExtra("key", serviceTypekey);
				intent.putExtra("goodsKey", goodsKey);
				// Only the service type key and goods key reach the detail screen here, while the
				// grid click in MainPageGoodsListAdapter1 also passes the shop key, goods type and
				// whole model.
				context.startActivity(intent);
				
			}
		});
		itemViewHolder.other_layout2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,GoodsItemDetail.class);
				intent.putExtra("key", serviceTypekey1);
				intent.putExtra("goodsKey", goodsKey1);
				context.startActivity(intent);
				
			}
		});
		itemViewHolder.other_layout3.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,GoodsItemDetail.class);
				intent.putExtra("key", serviceTypekey2);
				intent.putExtra("goodsKey", goodsKey2);
				context.startActivity(intent);
				
			}
		});
		
		return convertView;
	}
	
	// Views for the three cells: names with no suffix belong to the first cell, suffix 1 to the
	// second and suffix 2 to the third.
	class GoodsItemViewHolder{
		ImageView goodImg;
		TextView goodsTitle;
		TextView goodsOldPrice;
		TextView goodsPrice;
		LinearLayout other_layout1;
		ImageView goodImg1;
		TextView goodsTitle1;
		TextView goodsOldPrice1;
		TextView goodsPrice1;
		RelativeLayout other_layout2;
		ImageView goodImg2;
		TextView goodsTitle2;
		TextView goodsOldPrice2;
		TextView goodsPrice2;
		LinearLayout other_layout3;
	}
	
	
	
}
