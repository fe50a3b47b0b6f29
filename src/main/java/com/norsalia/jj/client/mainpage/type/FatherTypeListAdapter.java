/*
 * Adapts the list of top-level goods types to rows of icon and name, with one row drawn as
 * selected. Images load through a Volley ImageLoader built on the shared CommonApplication.mQueue
 * request queue and a BitmapCache, so all rows share one cache. The activity moves the highlight
 * with setSelectPos, which stores the index and redraws the visible rows.
 */
package com.norsalia.jj.client.mainpage.type;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.norsalia.jj.client.activity.mainpage.BitmapCache;
import com.norsalia.jj.client.activity.mainpage.model.GoodsTypeModel;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.main.R;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class FatherTypeListAdapter extends BaseAdapter {
	/**
	 * Starts at 0, so the first row is highlighted before any tap.
	 */
	private int selectedPos = 0;
	private ArrayList<GoodsTypeModel> goodsTypeModels;
	private Context context;
	private LayoutInflater mInflater;
	private BitmapCache bitmapCache;
	/**
	 * One loader per adapter, reused by every row's NetworkImageView.
	 */
	private ImageLoader imLoader;
	
	public FatherTypeListAdapter(Context context,
			ArrayList<GoodsTypeModel> goodsTypeModels) {
		super();
		this.context = context;
		this.goodsTypeModels = goodsTypeModels;
		this.mInflater = LayoutInflater.from(context);
		this.bitmapCache = BitmapCache.getInstance(context);
		this.imLoader = new ImageLoader(CommonApplication.mQueue, bitmapCache);
		
	}
	
	public void setSelectPos(int pos) {
		selectedPos = pos;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return goodsTypeModels.size();
	}

	@Override
	public Object getItem(int position) {
		return goodsTypeModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position serves as the id; the types' own keys are not used.
		return position;
	}

	

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		ItemViewHoder itemViewHoder; 
		
		// Inflates a new row only when there is no view to recycle, and keeps its child views in a
		// holder tag so recycled rows skip findViewById.
		if (convertView == null) {
			itemViewHoder = new ItemViewHoder();
			convertView = mInflater.inflate(R.layout.father_type_item, null);
			itemViewHoder.item_selected_line = convertView.findViewById(R.id.item_selected_line);
			itemViewHoder.father_type_img = (NetworkImageView) convertView.findViewById(R.id.father_type_img);
			itemViewHoder.father_type_name = (TextView) convertView.findViewById(R.id.father_type_name);
			convertView.setTag(itemViewHoder);
		}else {
			itemViewHoder = (ItemViewHoder) convertView.getTag();
		}
		
		GoodsTypeModel goodsTypeModel = goodsTypeModels.get(pos);
		itemViewHoder.father_type_name.setText(goodsTypeModel.getTypename());
		String typePicUrl = goodsTypeModel.getTypePic();
		// The default and error images are set before the URL, so the placeholder shows while
		// loading and stays if the load fails.
		itemViewHoder.father_type_img.setDefaultImageResId(R.drawable.goods_shop_list_default_img);
		itemViewHoder.father_type_img.setErrorImageResId(R.drawable.goods_shop_list_default_img);
		itemViewHoder.father_type_img.setImageUrl(typePicUrl, imLoader);
		// Both branches set the background, the marker line and the text colour, so a recycled row
		// never keeps the look of the row it last showed; INVISIBLE keeps the line's space so the
		// text does not shift.
		if (pos == selectedPos) {
			convertView.setBackgroundResource(org.norsalia.xfjy.base.R.drawable.app_bg);
			itemViewHoder.item_selected_line.setVisibility(View.VISIBLE);
			itemViewHoder.father_type_name.setTextColor(context.getResources().getColor(R.color.orange_color));
		}else {
			convertView.setBackgroundColor(Color.WHITE);
			itemViewHoder.item_selected_line.setVisibility(View.INVISIBLE);
			itemViewHoder.father_type_name.setTextColor(context.getResources().getColor(org.norsalia.xfjy.base.R.color.light_gray));
		}
		return convertView;
	}

	
	private class ItemViewHoder {
		private View item_selected_line;
		private NetworkImageView father_type_img;
		private TextView father_type_name;
	}
	
}
