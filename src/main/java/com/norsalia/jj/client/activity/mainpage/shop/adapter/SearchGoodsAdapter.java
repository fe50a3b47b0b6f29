/*
 * Shows search results of AllGoodsModel in grid cells with a picture, a name, the lowest price and
 * a sold count. Images load into a NetworkImageView in each cell through a Volley ImageLoader
 * built once over the shared application queue and the BitmapCache singleton. refleashGoodsList
 * appends further pages to the caller's list, and cells are recycled with an ItemViewHolder held
 * in the view tag.
 */
package com.norsalia.jj.client.activity.mainpage.shop.adapter;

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
import com.norsalia.jj.client.activity.mainpage.shop.model.AllGoodsModel;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.main.R;
import com.norsalia.jy.base.utils.Tools;

import java.util.ArrayList;

public class SearchGoodsAdapter extends BaseAdapter {
	/**
	 * The caller's list, extended in place by refleashGoodsList.
	 */
	private ArrayList<AllGoodsModel> goodsModels;
	private LayoutInflater mInflater;
	private ImageLoader loader;

	public SearchGoodsAdapter(Context context,ArrayList<AllGoodsModel> goodsModels) {
		this.goodsModels=goodsModels;
		mInflater=LayoutInflater.from(context);
		loader = new ImageLoader(CommonApplication.mQueue, BitmapCache.getInstance(context));
	}
	/**
	 * Appends rather than replaces and keeps duplicates; the list from the constructor must not be
	 * null.
	 */
	public void refleashGoodsList(ArrayList<AllGoodsModel> goodsModels1){
		
		for (AllGoodsModel goodsModel:goodsModels1) {
			goodsModels.add(goodsModel);
		}
		notifyDataSetChanged();

	}
	@Override
	public int getCount() {
		return goodsModels!=null?goodsModels.size():0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null only for a null or empty list.
		return (goodsModels==null||goodsModels.size()<=0)?null:goodsModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ItemViewHolder itemViewHolder;
		// A new cell is inflated and its children cached only when no recycled view is passed in.
		if(convertView==null){
			itemViewHolder=new ItemViewHolder();
			convertView=mInflater.inflate(R.layout.main_page_goods_grid_item, null);
			itemViewHolder.itemImg=(NetworkImageView) convertView.findViewById(R.id.item_img);
			itemViewHolder.itemTitle=(TextView) convertView.findViewById(R.id.item_title);
			itemViewHolder.itemPrice=(TextView) convertView.findViewById(R.id.item_now_price);
			itemViewHolder.itemSaleCount=(TextView) convertView.findViewById(R.id.item_sale_count);
			convertView.setTag(itemViewHolder);
		}else{
			itemViewHolder=(ItemViewHolder) convertView.getTag();
		}
		AllGoodsModel goodsModel=goodsModels.get(position);
		String goodsPicUrl = goodsModel.getGoodsPics();
		try{
			// With a URL, the default and error images are set before the request so the
			// placeholder shows at once, and the URL is rewritten by Tools.getSmallPicUrl with
			// argument 1 before loading.
			if(goodsPicUrl != null){
				itemViewHolder.itemImg.setDefaultImageResId(R.drawable.goods_shop_list_default_img);
				itemViewHolder.itemImg.setErrorImageResId(R.drawable.goods_shop_list_default_img);//加载失败显示的图片
				itemViewHolder.itemImg.setImageUrl(Tools.getSmallPicUrl(goodsPicUrl, 1), loader);
			}else {
				// Passing null clears any image a recycled cell still holds, and the default image
				// is shown as the background instead.
				itemViewHolder.itemImg.setImageUrl(null, loader);
				itemViewHolder.itemImg.setBackgroundResource(R.drawable.goods_shop_list_default_img);
			}
		}catch (Exception e){
			e.printStackTrace();
		}

		
		// Null values print as "null" through the empty-string concatenation; the price and sold
		// count carry fixed prefixes.
		itemViewHolder.itemTitle.setText(""+goodsModel.getGoodsName());
		itemViewHolder.itemPrice.setText("¥"+goodsModel.getPriceLow());
		itemViewHolder.itemSaleCount.setText("已售:"+goodsModel.getSaleNum());
		
		return convertView;
	}
	private class ItemViewHolder {
		NetworkImageView itemImg;
		TextView itemTitle;
		TextView itemPrice;
		TextView itemSaleCount;
	}
}
