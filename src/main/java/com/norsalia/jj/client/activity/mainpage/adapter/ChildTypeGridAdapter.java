/*
 * Adapts third-level goods categories for a grid, with one cell per category showing its name and
 * a side image. Like the parent list adapter, it caches cells by position. Tapping a name opens
 * ShopItemList through CommonApplication's animated launch, passing that category's key, end flag,
 * name and position as extras.
 */
package com.norsalia.jj.client.activity.mainpage.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsalia.jj.client.activity.mainpage.model.GoodsTypeModel;
import com.norsalia.jj.client.activity.mainpage.shop.ShopItemList;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.main.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("UseSparseArrays")
public class ChildTypeGridAdapter extends BaseAdapter{
	
	private Activity context;
	private Map<Integer, View> viewMaps;
	private ArrayList<GoodsTypeModel> threeTypeModels;
	private LayoutInflater mInflater;
	
	public ChildTypeGridAdapter(Context context,ArrayList<GoodsTypeModel> threeTypeModels){
		// The context must be an Activity or this cast throws ClassCastException; the Activity is
		// then used to start ShopItemList.
		this.context=(Activity) context;
		viewMaps = new HashMap<Integer, View>();
		mInflater = LayoutInflater.from(context);
		this.threeTypeModels=threeTypeModels;
	}

	@Override
	public int getCount() {
		return this.threeTypeModels.size();
	}

	@Override
	public Object getItem(int position) {
		return this.threeTypeModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ItemViewHolder itemViewHolder = null;
		
		// Each position is inflated once and stored in viewMaps; convertView is not reused.
		if(viewMaps.get(position) == null){
			itemViewHolder = new ItemViewHolder();
			convertView = mInflater.inflate(R.layout.type_gridview_item, null);
			itemViewHolder.typeText = (TextView)convertView.findViewById(R.id.child_type_name);
			itemViewHolder.type_fg_img=(ImageView)convertView.findViewById(R.id.type_fg_img);
			convertView.setTag(itemViewHolder);
			viewMaps.put(position, convertView);
		}else{
			convertView=viewMaps.get(position);
			itemViewHolder = (ItemViewHolder) convertView.getTag();
		}
		
		GoodsTypeModel threeTypeModel=threeTypeModels.get(position);
		itemViewHolder.typeText.setText(threeTypeModel.getTypename());
		// The listener is set on the name text only, so taps elsewhere in the cell are not handled
		// here. Each bind replaces the previous listener with a new one.
		itemViewHolder.typeText.setOnClickListener(new ChildTypeOnClick(threeTypeModel,position));
		// Even positions show the side image and odd ones hide it: positions 0 and 2 are visible,
		// 1 and 3 invisible. INVISIBLE keeps the image's space, so cell sizes stay equal.
		if(position%2==0){
			itemViewHolder.type_fg_img.setVisibility(View.VISIBLE);
		}else{
			itemViewHolder.type_fg_img.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}
	
	private class ItemViewHolder{
		
		TextView typeText;
		ImageView type_fg_img;
	}
	
	private class ChildTypeOnClick implements View.OnClickListener{
		
		GoodsTypeModel childModel;
		int pos;
		
		public ChildTypeOnClick(GoodsTypeModel childModel,int pos) {
			this.childModel = childModel;
			this.pos = pos;
		}

		@Override
		public void onClick(View v) {

			switch (v.getId()) {

			// Only the name text's id is handled, matching the view this listener is attached to.
			case R.id.child_type_name:

				Intent intent = new Intent(context, ShopItemList.class);
				intent.putExtra("key", childModel.getTypeKey());
				intent.putExtra("isend", childModel.getIsend());
				intent.putExtra("selectTypeName", childModel.getTypename());
				intent.putExtra("pos", pos);
				
				CommonApplication.startActvityWithAnim(context, intent);
				break;

			default:
				break;
			}
		}
	}
}
