/*
 * Shows a list of board models as rows, each with a Picasso-loaded image, the board name and the
 * day's count after a "today" label. Each row view is inflated once per position and stored in a
 * map keyed by position. Later getView calls for that position take the view from the map and only
 * bind the data again.
 */
package com.norsalia.jj.client.activity.mainpage.bbs.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.norsalia.jj.client.activity.mainpage.bbs.model.BBSBlockModel;
import com.norsalia.jj.client.main.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("InflateParams")
public class BBSHotBroadAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater mInflater;
	public ArrayList<BBSBlockModel> blockModels;
	/**
	 * Holds one inflated row per adapter position. Entries are never removed, so a position keeps
	 * the first view built for it for as long as the adapter lives.
	 */
	private Map<Integer,View> viewMaps;
	
	@SuppressLint("UseSparseArrays")
	public BBSHotBroadAdapter(Context context,ArrayList<BBSBlockModel> blockModels,boolean isFirst) {
		this.context =  context ;
		mInflater = LayoutInflater.from(context);
		this.blockModels = blockModels;
		viewMaps = new HashMap<Integer, View>();
	}

	@Override
	public int getCount() {
		return this.blockModels!=null ? this.blockModels.size():0 ;
	}

	@Override
	public Object getItem(int position) {
		// With a null list this returns the boxed Integer 0 instead of a model, so a caller that
		// casts to BBSBlockModel must check getCount first.
		return this.blockModels!=null ? this.blockModels.get(position):0 ;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HotBroadItemViewHolder hotBroadItemViewHolder=null;
		// The cache lookup decides whether to inflate, not convertView: position 3 is inflated on
		// its first request, and on later requests the view and its holder are read back from the
		// map and the tag.
		if (viewMaps.get(position)==null) {
				hotBroadItemViewHolder = new HotBroadItemViewHolder();
				convertView = mInflater.inflate(R.layout.bbs_board_hot_item,null);
				hotBroadItemViewHolder.boradImg = (ImageView)convertView.findViewById(R.id.broad_img);
				hotBroadItemViewHolder.broadName = (TextView)convertView.findViewById(R.id.broad_name);
				hotBroadItemViewHolder.broadCount = (TextView)convertView.findViewById(R.id.broad_count);
				convertView.setTag(hotBroadItemViewHolder);
				viewMaps.put(position, convertView);
		}else{
			convertView = viewMaps.get(position);
			hotBroadItemViewHolder = (HotBroadItemViewHolder)convertView.getTag();
		}
		// Data is bound on every call, including for cached views, so a changed model at a
		// position shows up the next time the list redraws.
		final BBSBlockModel blockModel = blockModels.get(position);
		String blockImgUrl = blockModel.getImgUrl();
		Picasso.with(context)
		.load(blockImgUrl)
		.placeholder(R.drawable.goods_shop_list_default_img)
		.error(R.drawable.goods_shop_list_default_img) 
		.into(hotBroadItemViewHolder.boradImg);
		hotBroadItemViewHolder.boradImg.setTag(blockModel.getImgUrl());
		hotBroadItemViewHolder.broadName.setText(blockModel.getName());
		hotBroadItemViewHolder.broadCount.setText("今 日:"+blockModel.getTodayForNum());
		return convertView;
	}	
	
	private class HotBroadItemViewHolder {
		ImageView boradImg;
		TextView broadName ;
		TextView broadCount ;
	}
}
