/*
 * Adapts new-style goods models for the main page grid, with each cell showing an image, name,
 * lowest price and sold count. Views are recycled through convertView, with a holder kept in the
 * tag. Images load through a Volley ImageLoader built on the application's request queue and
 * BitmapCache.
 */
package com.norsalia.jj.client.activity.mainpage.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.norsalia.jj.client.activity.mainpage.BitmapCache;
import com.norsalia.jj.client.activity.mainpage.shop.model.GoodsModel_New;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.main.R;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class MainPageGoodsGridAdapter extends BaseAdapter {

	private ArrayList<GoodsModel_New> goodsModels;
	private LayoutInflater mInflater;
	private BitmapCache bitmapCache;
	private ImageLoader imLoader;

	public MainPageGoodsGridAdapter(Context context,ArrayList<GoodsModel_New> goodsModels){
		
		this.goodsModels = goodsModels;
		mInflater = LayoutInflater.from(context);
		bitmapCache = BitmapCache.getInstance(context);
		// Each adapter creates its own ImageLoader over CommonApplication.mQueue and the cache
		// returned by BitmapCache.getInstance.
		imLoader = new ImageLoader(CommonApplication.mQueue, bitmapCache);
	}
	
	@Override
	public int getCount() {
		return goodsModels.size();
	}

	@Override
	public Object getItem(int position) {
		return goodsModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ItemViewHolder itemViewHolder = null;
		
		// A cell is inflated only when the grid has none to recycle; otherwise the holder is read
		// back from the tag.
		if(convertView == null){
			
			itemViewHolder = new ItemViewHolder();

			convertView = mInflater.inflate(R.layout.main_page_goods_grid_item, null);
			itemViewHolder.goodsImage = (NetworkImageView) convertView
					.findViewById(R.id.item_img);
			itemViewHolder.goodsDesc = (TextView) convertView.findViewById(R.id.item_title);
			itemViewHolder.goodsPrice = (TextView) convertView
					.findViewById(R.id.item_now_price);
			itemViewHolder.goodsSaleCount = (TextView) convertView.findViewById(R.id.item_sale_count);
			
			convertView.setTag(itemViewHolder);
		}else{
			
			itemViewHolder = (ItemViewHolder) convertView.getTag();
		}
		
		GoodsModel_New goodsModel = goodsModels.get(position);
		
		String picUrl = goodsModel.getGoodsPics();
		if (picUrl != null && !picUrl.equals("")) {
			itemViewHolder.goodsImage.setImageUrl(picUrl, imLoader);
		} else {
			// Clearing the URL first makes NetworkImageView drop any request a recycled cell still
			// has pending, so a late response cannot replace the default image set next.
			itemViewHolder.goodsImage.setImageUrl(null, imLoader);
			itemViewHolder.goodsImage.setImageResource(R.drawable.goods_shop_list_default_img);
		}

		itemViewHolder.goodsDesc.setText(goodsModel.getGoodsName());
		// Shows the low price after the yuan sign, so a price of 12.5 renders as ￥12.5.
		itemViewHolder.goodsPrice.setText("￥" + goodsModel.getPriceLow());
		// The sold count is written only when it is present and non-empty; for example, "30" shows
		// as 已售:30.
		if(goodsModel.getSaleNum() != null && !goodsModel.getSaleNum().equals("")){
			
			itemViewHolder.goodsSaleCount.setText("已售:" + goodsModel.getSaleNum());
		}
		
		return convertView;
	}

	private class ItemViewHolder {

		NetworkImageView goodsImage;
		TextView goodsDesc;
		TextView goodsPrice;
		TextView goodsSaleCount;
	}
}
