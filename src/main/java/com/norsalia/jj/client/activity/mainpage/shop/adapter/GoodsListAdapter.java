/*
 * Feeds a ListView with goods rows: each row shows a picture loaded through Picasso, a name, a
 * title, the current price and a struck-through old price, a star rating, a shop name and a
 * comment count. The adapter keeps the caller's list and refleashGoodsList appends further pages
 * to it before notifying the view to redraw. getView recycles rows through an ItemViewHolder kept
 * as the view tag, so the findViewById lookups run only when a new row is inflated, and every
 * field is rebound on each call.
 */
package com.norsalia.jj.client.activity.mainpage.shop.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.norsalia.jj.client.activity.mainpage.shop.model.GoodsModel;
import com.norsalia.jj.client.main.R;

import java.util.ArrayList;

/**
 * 商品列表的数据适配器
 */
@SuppressLint("InflateParams")
public class GoodsListAdapter extends BaseAdapter {
	/**
	 * Same list instance the caller passed in, so the appends made by refleashGoodsList are
	 * visible through the caller's reference too.
	 */
	private ArrayList<GoodsModel> goodsModels;
	private LayoutInflater mInflater;
	private Context context;

	public GoodsListAdapter(Context context, ArrayList<GoodsModel> goodsModels) {
		this.context = context;
		this.goodsModels = goodsModels;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Appends every item of goodsModels1 after the existing rows instead of replacing them and
	 * keeps duplicates, e.g. 10 rows plus a page of 10 gives getCount() 20; the list given to the
	 * constructor must not be null.
	 */
	public void refleashGoodsList(ArrayList<GoodsModel> goodsModels1) {

		for (GoodsModel goodsModel : goodsModels1) {
			goodsModels.add(goodsModel);
		}
		notifyDataSetChanged();

	}

	@Override
	public int getCount() {
		return goodsModels != null ? goodsModels.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null only when the list is null or empty; otherwise position must lie in
		// 0..size-1.
		return (goodsModels == null || goodsModels.size() <= 0) ? null
				: goodsModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ItemViewHolder itemViewHolder;
		// A null convertView means no recycled row is available, so a row is inflated and its
		// child views are looked up once and cached in the holder tag.
		if (convertView == null) {
			itemViewHolder = new ItemViewHolder();
			convertView = mInflater.inflate(R.layout.main_page_goods_list_item, null);
			itemViewHolder.itemImg = (ImageView) convertView.findViewById(R.id.item_img);
			itemViewHolder.itemTitle = (TextView) convertView.findViewById(R.id.item_title);
			itemViewHolder.itemDesc = (TextView) convertView.findViewById(R.id.item_desc);
			itemViewHolder.itemAddress = (TextView) convertView.findViewById(R.id.item_address);
			itemViewHolder.scoreBar = (RatingBar) convertView.findViewById(R.id.item_score_rating);
			itemViewHolder.oldPrice = (TextView) convertView.findViewById(R.id.item_old_price);
			itemViewHolder.itemPrice = (TextView) convertView.findViewById(R.id.item_now_price);
			itemViewHolder.itemCommentCount = (TextView) convertView.findViewById(R.id.item_comment_count);
			convertView.setTag(itemViewHolder);
		} else {
			itemViewHolder = (ItemViewHolder) convertView.getTag();
		}
		GoodsModel goodsModel = goodsModels.get(position);

		// The default goods image serves as both placeholder and error image, so a picture that is
		// still loading and one that failed look the same.
		Picasso.with(context)
				.load(goodsModel.getPicUrl())
				.error(R.drawable.goods_shop_list_default_img)
				.placeholder(R.drawable.goods_shop_list_default_img)
				.into(itemViewHolder.itemImg);


		// Concatenating with an empty string shows a null name as the text "null" instead of
		// passing null to setText.
		itemViewHolder.itemTitle.setText("" + goodsModel.getGoodsname());
		itemViewHolder.itemDesc.setText("" + goodsModel.getGoodstitle());
		itemViewHolder.itemPrice.setText(goodsModel.getGoodsprice());
		itemViewHolder.oldPrice.setText("￥" + goodsModel.getGoodsoldprice());
		// The score arrives as text and is parsed for the stars when present, e.g. "4.5" becomes
		// 4.5f; text that is not a number makes parseFloat throw, and an absent score gives zero
		// stars.
		if (goodsModel.getScore() != null) {
			itemViewHolder.scoreBar.setRating(Float.parseFloat(goodsModel
					.getScore()));
		} else {
			itemViewHolder.scoreBar.setRating(0f);
		}
		itemViewHolder.itemAddress.setText("" + goodsModel.getShopName());

		// A present comment count is shown with a suffix; a missing count falls back to a fixed
		// zero text.
		if (goodsModel.getCommentNum() != null) {
			itemViewHolder.itemCommentCount.setText(goodsModel.getCommentNum()
					+ "人 评论");
		} else {
			itemViewHolder.itemCommentCount.setText("0人已评论");
		}
		// setFlags replaces the whole paint flag set, so strike-through plus anti-aliasing is
		// applied again on every bind and recycled rows stay consistent.
		itemViewHolder.oldPrice.getPaint().setFlags(
				Paint.STRIKE_THRU_TEXT_FLAG
						| Paint.ANTI_ALIAS_FLAG);

		return convertView;
	}

	class ItemViewHolder {
		ImageView itemImg;
		RatingBar scoreBar;
		TextView itemTitle;
		TextView itemDesc;
		TextView itemPrice;
		TextView oldPrice;
		TextView itemAddress;
		TextView itemCommentCount;
	}
}
