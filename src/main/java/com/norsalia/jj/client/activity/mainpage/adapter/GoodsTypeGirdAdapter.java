/*
 * Adapts main-page classification entries for a grid, with each cell showing an image loaded by
 * Picasso and the classification name. Cell views are cached by position in viewMaps. Each
 * position is inflated once, and later calls reuse that view instead of convertView.
 */
package com.norsalia.jj.client.activity.mainpage.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.norsalia.jj.client.activity.mainpage.model.MainClassifyModel;
import com.norsalia.jj.client.main.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GoodsTypeGirdAdapter extends BaseAdapter {

	ArrayList<MainClassifyModel> mainClassifyModels;
	private Context context;
	
	private LayoutInflater mInflater;
	private Map<Integer, View> viewMaps;

	@SuppressLint("UseSparseArrays")
	public GoodsTypeGirdAdapter(Context context,
			ArrayList<MainClassifyModel> blockModels) {

		mInflater = LayoutInflater.from(context);
		this.context = context;
		this.mainClassifyModels = blockModels;
		viewMaps = new HashMap<Integer, View>();
	}

	@Override
	public int getCount() {
		// A null list is treated as empty.
		return mainClassifyModels != null ? mainClassifyModels.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// With a null list, the Integer 0 is returned in place of a model.
		return mainClassifyModels != null ? mainClassifyModels.get(position)
				: 0;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams") 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		GoodsTypeHolder goodsTypeHolder = null;
		if (viewMaps.get(position) == null) {
			goodsTypeHolder = new GoodsTypeHolder();

			convertView = mInflater.inflate(R.layout.goods_type_girdview_item, null);
			goodsTypeHolder.boradImg = (ImageView) convertView.findViewById(R.id.type_img);
			goodsTypeHolder.broadName = (TextView) convertView.findViewById(R.id.type_name);
			
			convertView.setTag(goodsTypeHolder);
			viewMaps.put(position, convertView);
		} else {
			convertView = viewMaps.get(position);
			goodsTypeHolder = (GoodsTypeHolder) convertView.getTag();
		}
		
		
		// The list is read here without a null check. That is sound because a null list gives a
		// count of 0, so getView is never called for it.
		MainClassifyModel mainClassifyModel=mainClassifyModels.get(position);
		
		String blockImgUrl = mainClassifyModel.getPicurl();
		// Picasso shows the default goods image while loading and again after a failed load. For a
		// null URL it cancels any earlier request on this view and shows the placeholder.
		Picasso.with(context)
				.load(blockImgUrl)
				.placeholder(R.drawable.goods_shop_list_default_img)
				.error(R.drawable.goods_shop_list_default_img)
				.into(goodsTypeHolder.boradImg);
		goodsTypeHolder.broadName.setText(mainClassifyModel.getClassifyname());

		return convertView;
	}

	private class GoodsTypeHolder {

		ImageView boradImg;
		TextView broadName;
	}
}
