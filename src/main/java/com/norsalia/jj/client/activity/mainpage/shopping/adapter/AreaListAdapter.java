/*
 * Shows each AreaInfoModel's area name as one row that is a single TextView built in code, with
 * standard convertView recycling.
 */
package com.norsalia.jj.client.activity.mainpage.shopping.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norsalia.jj.client.main.R;
import com.norsalia.jy.base.model.AreaInfoModel;
import com.norsalia.jy.base.utils.Tools;

import java.util.ArrayList;

public class AreaListAdapter extends BaseAdapter {

	ArrayList<AreaInfoModel> areaInfoModels;
	Context context;
	public AreaListAdapter(Context context,ArrayList<AreaInfoModel> areaInfoModels){
		this.areaInfoModels = areaInfoModels;
		this.context = context;
	}
	@Override
	public int getCount() {
		return areaInfoModels.size();
	}

	@Override
	public Object getItem(int position) {
		return areaInfoModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView areaText;
		// No layout is inflated: the TextView is styled here once and stored as its own tag, so a
		// recycled view casts straight back to the same TextView.
		if(convertView == null){
			areaText = new TextView(context);
			areaText.setTextColor(context.getResources().getColor(R.color.forget_pass_gray));
			// setTextSize(float) reads the value as scaled pixels, so this is 16sp.
			areaText.setTextSize(16);
			areaText.setBackgroundResource(R.drawable.white_gray_common_bg);
			// 10dp of padding on each side, converted to pixels for the screen density by
			// Tools.dip2px.
			areaText.setPadding(Tools.dip2px(context,10), Tools.dip2px(context,10), Tools.dip2px(context,10), Tools.dip2px(context,10));
			// The drawable sits at the end of the text; the other three slots are null.
			areaText.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.food_detail_go), null);
			convertView = areaText;
			convertView.setTag(areaText);
		}else{
			areaText = (TextView) convertView.getTag();
		}
		final AreaInfoModel areaInfoModel = areaInfoModels.get(position);
		areaText.setText(areaInfoModel.getAreaName());
		return convertView;
	}

}
