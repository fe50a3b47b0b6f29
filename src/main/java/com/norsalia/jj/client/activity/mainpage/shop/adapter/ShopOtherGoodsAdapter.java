/*
 * Shows a list of GoodsModel entries as rows of title, struck-through old price and current price.
 * Rows come from the businessmen_other_goods_item layout and are recycled through convertView,
 * with their TextViews cached in a GoodsItemViewHolder stored as the view tag.
 */
package com.norsalia.jj.client.activity.mainpage.shop.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norsalia.jj.client.activity.mainpage.shop.model.GoodsModel;
import com.norsalia.jj.client.main.R;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class ShopOtherGoodsAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private ArrayList<GoodsModel> goodsModels;

	public ShopOtherGoodsAdapter(Context context, ArrayList<GoodsModel> goodsModels) {
		this.goodsModels = goodsModels;
		mInflater = LayoutInflater.from(context);
	}



	@Override
	public int getCount() {
		return goodsModels != null ? goodsModels.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Null for a null or empty list; otherwise a position out of range throws
		// IndexOutOfBoundsException.
		return goodsModels != null && goodsModels.size() > 0 ? goodsModels.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		GoodsItemViewHolder itemViewHolder;
		// A null convertView means there is no row to reuse, so one is inflated and its views are
		// looked up once; a recycled row already carries its holder as the tag.
		if (convertView == null) {
			itemViewHolder = new GoodsItemViewHolder();
			convertView = mInflater.inflate(R.layout.businessmen_other_goods_item,null );
			itemViewHolder.goodsTitle = (TextView) convertView.findViewById(R.id.meal_txt);
			itemViewHolder.goodsOldPrice = (TextView) convertView.findViewById(R.id.item_old_price);
			itemViewHolder.goodsPrice = (TextView) convertView.findViewById(R.id.item_now_price);
			convertView.setTag(itemViewHolder);
		}else {
			itemViewHolder = (GoodsItemViewHolder) convertView.getTag();
		}
		GoodsModel goodsModel = goodsModels.get(position);
		String goodsTitle = goodsModel.getGoodsname();
		String goodsOldPrice = goodsModel.getGoodsoldprice();
		String goodsPrice = goodsModel.getGoodsprice();
		itemViewHolder.goodsTitle.setText(goodsTitle);
		// The ￥ prefix is joined by concatenation, so a null old price displays as "￥null";
		// setFlags below replaces the paint's whole flag set and is applied again on every bind,
		// recycled rows included.
		itemViewHolder.goodsOldPrice.setText("￥"+goodsOldPrice);
		// 删除线
		itemViewHolder.goodsOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		// The current price is shown as is, without the ￥ prefix.
		itemViewHolder.goodsPrice.setText(goodsPrice);
		return convertView;
	}



	class GoodsItemViewHolder {
		TextView goodsTitle;
		TextView goodsOldPrice;
		TextView goodsPrice;
	}
}
