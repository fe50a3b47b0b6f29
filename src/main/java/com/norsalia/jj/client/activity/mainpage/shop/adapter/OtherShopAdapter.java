/*
 * Feeds a list of other shops, each row showing a picture through Volley's NetworkImageView, a
 * name, an address, the distance in kilometres and a score as stars plus text. The constructor
 * builds one ImageLoader over the shared application request queue and the BitmapCache singleton,
 * and every row's image request goes through it. Rows are recycled through an OtherShopViewHolder
 * stored in the view tag, and getView rebinds every field each time.
 */
package com.norsalia.jj.client.activity.mainpage.shop.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.norsalia.jj.client.activity.mainpage.BitmapCache;
import com.norsalia.jj.client.activity.mainpage.shop.model.ShopModel;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.main.R;

import java.util.ArrayList;

/**
 * 其他商家列表的适配器
 */
@SuppressLint("InflateParams")
public class OtherShopAdapter extends BaseAdapter {

	private ArrayList<ShopModel> shopModels;
	private LayoutInflater mInflater;
	private BitmapCache bitmapCache;
	private ImageLoader imLoader;

	public OtherShopAdapter(Context context, ArrayList<ShopModel> shopModels) {
		this.shopModels = shopModels;
		mInflater = LayoutInflater.from(context);
		// BitmapCache comes from getInstance, so its in-memory bitmaps are shared with every other
		// user of that instance.
		bitmapCache = BitmapCache.getInstance(context);
		// The loader sends its requests on the shared CommonApplication.mQueue and caches decoded
		// bitmaps in bitmapCache.
		imLoader = new ImageLoader(CommonApplication.mQueue, bitmapCache);
	}

	public int getCount() {
		return shopModels != null ? shopModels.size() : 0;
	}

	public Object getItem(int position) {
		// Returns null only when the list is null or empty.
		return (shopModels == null || shopModels.size() <= 0) ? null
				: shopModels.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		OtherShopViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new OtherShopViewHolder();
			convertView = mInflater.inflate(R.layout.businessmen_other_item,
					null);
			viewHolder.shopImg = (NetworkImageView) convertView
					.findViewById(R.id.other_business_img);
			viewHolder.shopName = (TextView) convertView
					.findViewById(R.id.other_business_place_name);
			viewHolder.shopScore = (TextView) convertView
					.findViewById(R.id.other_business_appraise_score);
			viewHolder.ratingBar = (RatingBar) convertView
					.findViewById(R.id.ratingBar3);
			viewHolder.shopAddress = (TextView) convertView
					.findViewById(R.id.other_place_name);
			viewHolder.shopDistance = (TextView) convertView
					.findViewById(R.id.other_business_distance);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (OtherShopViewHolder) convertView.getTag();
		}
		ShopModel shopModel = shopModels.get(position);
		String shopName = shopModel.getShopName();
		String shopPic = shopModel.getShopPic();
		String shopAddress = shopModel.getShopAddress();
		String shopDistance = shopModel.getShopDistance();
		// Empty text and the literal string "null" count as a missing distance and show the
		// unknown-distance text.
		if (shopDistance != null && !shopDistance.equals("")
				&& !shopDistance.equals("null")) {
			// 距离以米为单位，换算成公里显示
			int distance = Integer.parseInt(shopDistance);
			// Integer division truncates, so "1500" shows 1km and "999" shows 0km; text that is
			// not an integer, such as "1.5", makes parseInt throw.
			distance = distance / 1000;
			viewHolder.shopDistance.setText(distance + "km");
		} else {
			viewHolder.shopDistance.setText("未知");
		}
		String score = shopModel.getShopScore();
		// The same missing-value checks as for distance apply; a score such as "4.5" sets the
		// rating to 4.5f and the label to 4.5 with a points suffix.
		if (score != null && !score.equals("") && !score.equals("null")) {
			viewHolder.ratingBar.setRating(Float.parseFloat(score));
			viewHolder.shopScore.setText(score+"分");
		} else {
			viewHolder.ratingBar.setRating(Float.parseFloat("0"));
			viewHolder.shopScore.setText("0分");
		}
		viewHolder.shopName.setText(shopName);
		viewHolder.shopAddress.setText(shopAddress);
		// With no picture URL, setImageUrl(null) clears any image left from a recycled row and the
		// default image is shown as the background.
		if (shopPic != null) {
			viewHolder.shopImg.setImageUrl(shopPic, imLoader);
		} else {
			viewHolder.shopImg.setImageUrl(null, imLoader);
			viewHolder.shopImg.setBackgroundResource(R.drawable.goods_shop_list_default_img);
		}
		// Neither the row nor its image takes focus, leaving focus handling to the list itself.
		convertView.setFocusable(false);
		viewHolder.shopImg.setFocusable(false);
		return convertView;
	}

	private class OtherShopViewHolder {
		NetworkImageView shopImg;
		TextView shopName;
		TextView shopScore;
		RatingBar ratingBar;
		TextView shopAddress;
		TextView shopDistance;
	}
}
