/*
 * Lists specification names as padded TextViews, colouring the entry whose key equals checkedVkey
 * with the title bar colour and all others dark grey. It ignores convertView and keeps one view
 * per position in viewMaps instead, so each position reuses its own TextView on later calls and
 * only the text and colour are rewritten.
 */
package com.norsalia.jj.client.activity.mainpage.shop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norsalia.jj.client.activity.mainpage.shop.model.GoodsVModel;
import com.norsalia.jj.client.main.R;
import com.norsalia.jy.base.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 商品规格名称列表的数据适配器，选中的规格高亮显示
 */
public class GoodsVnameAdapter extends BaseAdapter {
	private ArrayList<GoodsVModel> goodsVModels;
	private Context context;
	/**
	 * Position-to-view cache whose entries are never removed, so it grows to one view for each
	 * position that has been shown.
	 */
	private Map<Integer, View> viewMaps = new HashMap<Integer, View>();
	/**
	 * Key of the selected specification, fixed at construction; a null value leaves every entry
	 * grey.
	 */
	private String checkedVkey;

	public GoodsVnameAdapter(Context context,
			ArrayList<GoodsVModel> goodsVModels, String checkedVKey) {
		this.goodsVModels = goodsVModels;
		this.context = context;
		this.checkedVkey = checkedVKey;
	}

	@Override
	public int getCount() {
		return goodsVModels.size();
	}

	@Override
	public Object getItem(int position) {
		return goodsVModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {

		View view = null;
		TextView vNameText = null;
		if (viewMaps.get(pos) == null) {
			vNameText = new TextView(context);
			// 10 dp converted to pixels for the current screen density and applied on all four
			// sides.
			int paddingSize = Tools.dip2px(context, 10);
			vNameText.setPadding(paddingSize, paddingSize, paddingSize,
					paddingSize);
			view = vNameText;
			// The TextView is its own tag, so the cached-view branch reads it back with getTag.
			vNameText.setTag(vNameText);
			viewMaps.put(pos, view);
		} else {
			view = viewMaps.get(pos);
			vNameText = (TextView) view.getTag();
		}
		GoodsVModel goodsVModel = goodsVModels.get(pos);
		vNameText.setText(goodsVModel.getvName());
		String vKey = goodsVModel.getvKey();
		// vKey must be non-null for equals to be called; the match is by string content.
		if (vKey.equals(checkedVkey)) {
			vNameText
					.setTextColor(context.getResources().getColor(
							R.color.title_bar_bg));
		} else {
			vNameText
					.setTextColor(context.getResources()
							.getColor(org.norsalia.xfjy.base.R.color.drak_gray));
		}
		return view;
	}
}
