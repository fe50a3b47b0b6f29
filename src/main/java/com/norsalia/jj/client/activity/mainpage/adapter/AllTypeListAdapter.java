/*
 * Adapts a list of top-level goods categories for a ListView. Each row shows the category name and
 * image and, beneath them, one inflated block per second-level category. Each second-level block
 * holds a grid that ChildTypeGridAdapter fills with third-level categories. Row views are kept in
 * a position-keyed map, so each position is inflated once and reused on every later call, and its
 * child blocks are added only on that first fill. Images come through a Volley ImageLoader backed
 * by CommonApplication's request queue and BitmapCache.
 */
package com.norsalia.jj.client.activity.mainpage.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.norsalia.jj.client.activity.mainpage.BitmapCache;
import com.norsalia.jj.client.activity.mainpage.model.GoodsTypeModel;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.main.R;
import com.norsalia.jy.base.view.DefineGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("InflateParams")
public class AllTypeListAdapter extends BaseAdapter{
	
	private Context context = null;
	private LayoutInflater mInfalter;
	/**
	 * Maps each position to its inflated row view. Entries are never removed, so the map grows up
	 * to the list size.
	 */
	private Map<Integer, View> viewMaps;
	private ArrayList<GoodsTypeModel> fatherGoodsTypes;
	private BitmapCache bitmapCache;
	private ImageLoader imLoader;

	@SuppressLint("UseSparseArrays") 
	public AllTypeListAdapter(Context context, ArrayList<GoodsTypeModel> fatherGoodsTypes) {
		this.context = context;
		mInfalter = LayoutInflater.from(context);
		viewMaps = new HashMap<Integer, View>();
		this.fatherGoodsTypes=fatherGoodsTypes;
		bitmapCache = BitmapCache.getInstance(context);
		imLoader = new ImageLoader(CommonApplication.mQueue, bitmapCache);
	}

	@Override
	public int getCount() {
		return fatherGoodsTypes.size() > 0 ? fatherGoodsTypes.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// On an empty list this returns the Integer 0 rather than a model.
		return fatherGoodsTypes.size() > 0 ? fatherGoodsTypes.get(position) : 0;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		TypeViewHolder typeViewHolder = null;
		
		// The convertView passed in is ignored. The cached view for this position is used if
		// present; otherwise a fresh one is inflated and stored.
		if(viewMaps.get(position) ==null){
			typeViewHolder = new TypeViewHolder();
			
			convertView=mInfalter.inflate(R.layout.all_type_item, null);
			typeViewHolder.typeNameText=(TextView) convertView.findViewById(R.id.type_name);
			typeViewHolder.typeImg=(NetworkImageView)convertView.findViewById(R.id.type_img);
			typeViewHolder.chileTypeLayout=(LinearLayout) convertView.findViewById(R.id.child_type_layout);
			
			convertView.setTag(typeViewHolder);
			viewMaps.put(position, convertView);
		}else{
			convertView=viewMaps.get(position);
			typeViewHolder=(TypeViewHolder) convertView.getTag();
		}
		
		GoodsTypeModel fatherTypeModel=fatherGoodsTypes.get(position);
		typeViewHolder.typeNameText.setText(fatherTypeModel.getTypename() +"");
		// The color is used only when it is non-empty, is not the literal text "null" and has no
		// '#'. A '#' is then prepended, so "FF0000" becomes "#FF0000"; any other value falls back
		// to the dark gray resource.
		if(fatherTypeModel.getTypecolor()!=null && !fatherTypeModel.getTypecolor().equals("")&&!fatherTypeModel.getTypecolor().contains("#")
				&&!fatherTypeModel.getTypecolor().equals("null")){
			typeViewHolder.typeNameText.setTextColor(Color.parseColor("#"+fatherTypeModel.getTypecolor()));
		}else{
			typeViewHolder.typeNameText.setTextColor(context.getResources().getColor(org.norsalia.xfjy.base.R.color.drak_gray));
		}
		String typePicUrl=fatherTypeModel.getTypePic();
		if(typePicUrl!=null&&!typePicUrl.equals("")){
			typeViewHolder.typeImg.setImageUrl(typePicUrl, imLoader);
		}else{
			typeViewHolder.typeImg.setImageResource(R.drawable.goods_shop_list_default_img);
		}
		
		// This child list must be non-null, since the loop below reads its size.
		final ArrayList<GoodsTypeModel> secondModels=fatherTypeModel.getChileGoodsTypes();
		// Child rows are only added once per cached item view
		if(typeViewHolder.chileTypeLayout.getChildCount()==0){
			for(int i=0;i<secondModels.size();i++){
				GoodsTypeModel secondTypeModel=secondModels.get(i);
				View secondTypeView=mInfalter.inflate(R.layout.three_type_item, null);
				initView(secondTypeView,secondTypeModel);
				typeViewHolder.chileTypeLayout.addView(secondTypeView);
			}
		}
		
		return convertView;
	}
	
	private void initView(View view,GoodsTypeModel secondTypeModel){
		
		TextView typeName=(TextView)view.findViewById(R.id.second_type_name);
		DefineGridView threeTypeGird=(DefineGridView)view.findViewById(R.id.type_gridview);
		
		typeName.setText(secondTypeModel.getTypename());
		
		ArrayList<GoodsTypeModel> threeTypeModels=secondTypeModel.getChileGoodsTypes();
		// When there are no third-level types, the grid gets no adapter and stays empty.
		if(threeTypeModels!=null){
			ChildTypeGridAdapter childTypeGridAdapter=new ChildTypeGridAdapter(context,threeTypeModels);
			threeTypeGird.setAdapter(childTypeGridAdapter);
		}
	}
	
	private class TypeViewHolder{
		
		TextView typeNameText;
		NetworkImageView typeImg;
		LinearLayout chileTypeLayout;
	}
}
