/*
 * Shows seller-show pictures in a list, one image per item loaded by Picasso, and opens a
 * full-screen pager when a picture is tapped. Rows are cached per position in viewMaps on first
 * draw and reused afterwards, so convertView is not used. The pager receives the comma-separated
 * imgUrls string split into an array, with the tapped position as the start index. That string is
 * therefore expected to list the same pictures, in the same order, as shopImgModels.
 */
package com.norsalia.jj.client.activity.mainpage.shop.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.norsalia.jj.client.activity.mainpage.shop.model.TopGoodsModel;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.view.ImagePagerActivity;
import com.norsalia.jj.client.main.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 卖家秀图片列表
 */
@SuppressLint("UseSparseArrays")
public class ShopImgAdapter extends BaseAdapter{
	private Context context;
	
	private LayoutInflater mInflater;
	
	ArrayList<TopGoodsModel> shopImgModels;
	
	private Map<Integer, View> viewMaps;
	
	private class HotBroadItemViewHolder{//显示图片用
		ImageView shopImg;
	}
	
	private String imgUrls;
	
	public ShopImgAdapter(Context context, ArrayList<TopGoodsModel> shopImgModels, String imgUrls){
		this.context = context;
		
		mInflater = LayoutInflater.from(context);
		
		this.shopImgModels = shopImgModels;

		viewMaps = new HashMap<Integer, View>();
		
		this.imgUrls = imgUrls;
	}
	
	@Override
	public int getCount(){
		return shopImgModels != null? shopImgModels.size() : 0;
	}

	@Override
	public Object getItem(int position){
		// With a null list this returns the boxed Integer 0 instead of null.
		return shopImgModels != null ? shopImgModels.get(position) : 0;
	}

	@Override
	public long getItemId(int position){
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent){
		HotBroadItemViewHolder hotBroadItemViewHolder;
		View itemView;
		// Each position's row is inflated once and kept. Later draws fetch the row from the map
		// and its holder from the tag.
		if(viewMaps.get(position) == null){
			hotBroadItemViewHolder = new HotBroadItemViewHolder();
			itemView = mInflater.inflate(R.layout.shop_img_layout, null);
			hotBroadItemViewHolder.shopImg = (ImageView) itemView.findViewById(R.id.shop_img);
			
			itemView.setTag(hotBroadItemViewHolder);
			
			viewMaps.put(position, itemView);
		}else{
			itemView = viewMaps.get(position);
			hotBroadItemViewHolder = (HotBroadItemViewHolder) itemView.getTag();
		}
		
		TopGoodsModel shopImgModel = shopImgModels.get(position);
		String newsPic=shopImgModel.getAffurl();
		// The same default drawable serves as the placeholder while loading and as the image shown
		// if loading fails.
		Picasso.with(context)
			.load(newsPic)
			.placeholder(R.drawable.goods_shop_list_default_img)
			.error(R.drawable.goods_shop_list_default_img)
			.into(hotBroadItemViewHolder.shopImg);
		
		// Each bind sets a fresh listener that captures the current position and replaces the
		// previous listener.
		hotBroadItemViewHolder.shopImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The string is split on every tap. For example, "a.jpg,b.jpg" with position 1
				// opens the pager on b.jpg. The Activity cast below requires an Activity context.
				String[] imgs=imgUrls.split(",");
				Intent intent = new Intent(context, ImagePagerActivity.class);
		        intent.putExtra("image_urls", imgs);
		        intent.putExtra("image_index", position);
		        CommonApplication.startActvityWithAnim((Activity)context, intent);
			}
		});
		
		return itemView;
	}
}
