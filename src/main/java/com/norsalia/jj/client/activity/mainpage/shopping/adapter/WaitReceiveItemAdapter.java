/*
 * Fills one row per goods item of a single order with the item's image, name, price, quantity and
 * spec. A row shows a group-buy badge when the parent order's trade type is "1", and a refund
 * badge for some refund states. Like the order list adapter, it inflates each position once, keeps
 * the view in viewMaps, and returns it on later calls instead of using convertView. Images load
 * through Volley using the shared queue and bitmap cache, with the URL first passed through
 * Tools.getSmallPicUrl.
 */
package com.norsalia.jj.client.activity.mainpage.shopping.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.norsalia.jj.client.activity.mainpage.BitmapCache;
import com.norsalia.jj.client.activity.mainpage.shopping.model.MyOrderGoodsModel;
import com.norsalia.jj.client.activity.mainpage.shopping.model.MyOrderListGoodsModel;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.main.R;
import com.norsalia.jy.base.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WaitReceiveItemAdapter extends BaseAdapter {

	private Context context;

	private ArrayList<MyOrderGoodsModel> myOrderGoodsModels;

	private LayoutInflater mInflater;

	private ImageLoader imLoader;

	/**
	 * Maps a position to the row view inflated for it; entries are never removed.
	 */
	private Map<Integer, View> viewMaps;

	/**
	 * The parent order. Only its trade type is read, and the same value applies to every item row.
	 */
	private MyOrderListGoodsModel myOrderListGoodsModel;
	
	private BitmapCache bitmapCache;

	@SuppressLint("UseSparseArrays")
	public WaitReceiveItemAdapter(Context context,
			ArrayList<MyOrderGoodsModel> myOrderGoodsModels,
			MyOrderListGoodsModel myOrderListGoodsModel) {
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		this.myOrderGoodsModels = myOrderGoodsModels;
		this.viewMaps = new HashMap<Integer, View>();
		this.myOrderListGoodsModel = myOrderListGoodsModel;
		bitmapCache = BitmapCache.getInstance(context);
		this.imLoader = new ImageLoader(CommonApplication.mQueue, bitmapCache);
	}

	@Override
	public int getCount() {
		return myOrderGoodsModels.size();
	}

	@Override
	public Object getItem(int position) {
		return myOrderGoodsModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemViewHolder itemViewHolder;
		// A position is inflated only on its first draw; later draws reuse the cached view and its
		// holder.
		if (viewMaps.get(position) == null) {
			itemViewHolder = new ItemViewHolder();

			convertView = mInflater
					.inflate(R.layout.waiting_receive_list_item, null);

			itemViewHolder.itemImg = (NetworkImageView) convertView
					.findViewById(R.id.goods_img);
			itemViewHolder.itemName = (TextView) convertView
					.findViewById(R.id.goods_name);
			itemViewHolder.itemPrice = (TextView) convertView
					.findViewById(R.id.goods_price);
			itemViewHolder.itemNum = (TextView) convertView
					.findViewById(R.id.goods_num);
			itemViewHolder.itemSpec = (TextView) convertView
					.findViewById(R.id.goods_spec);
			itemViewHolder.return_money_icon = (ImageView) convertView
					.findViewById(R.id.return_money_icon);
			itemViewHolder.group_buy_img = (ImageView) convertView
					.findViewById(R.id.group_buy_img);

			convertView.setTag(itemViewHolder);
			viewMaps.put(position, convertView);
		} else {
			convertView = viewMaps.get(position);
			itemViewHolder = (ItemViewHolder) convertView.getTag();
		}

		MyOrderGoodsModel myOrderGoodsModel = myOrderGoodsModels.get(position);

		String tradeType = myOrderListGoodsModel.getTradetype();
		String refundstatus = myOrderGoodsModel.getRefundstatus();

		// The badge is only ever made visible here; it is never set back to hidden.
		if (tradeType != null) {
			if (tradeType.equals("1")) {
				itemViewHolder.group_buy_img.setVisibility(View.VISIBLE);
			}
		}

		String goodsPicUrl = myOrderGoodsModel.getGoodspic();
		// A null or empty URL skips the network load and shows the default drawable directly.
		// Otherwise the URL passes through Tools.getSmallPicUrl with argument 1 before loading.
		if (goodsPicUrl != null && !goodsPicUrl.equals("")) {
			String newUrl = Tools.getSmallPicUrl(goodsPicUrl, 1);
			itemViewHolder.itemImg.setImageUrl(newUrl, imLoader);
		} else {
			itemViewHolder.itemImg
					.setImageResource(R.drawable.goods_shop_list_default_img);
		}

		// 退款状态非空且不为6、7时显示退款标识
		if (refundstatus != null && !refundstatus.trim().equals("")) {
			// A whitespace-only status counts as empty. For example, "3" shows the refund badge,
			// while "6", "7" or "" do not.
			if (!refundstatus.equals("6") && !refundstatus.equals("7")) {
				itemViewHolder.return_money_icon.setVisibility(View.VISIBLE);
			}
		}
		// The spec is set as-is, with no placeholder for a null value.
		itemViewHolder.itemSpec.setText(myOrderGoodsModel.getGoodsspec());
		itemViewHolder.itemNum.setText("数量:"
				+ myOrderGoodsModel.getPurchasenum());
		itemViewHolder.itemName.setText(myOrderGoodsModel.getGoodsname());
		itemViewHolder.itemPrice.setText("¥"
				+ myOrderGoodsModel.getTranamount());
		return convertView;
	}

	/**
	 * Caches the child views of one row so that rebinding a cached view needs no findViewById
	 * lookups.
	 */
	private class ItemViewHolder {

		NetworkImageView itemImg;

		TextView itemName;

		TextView itemPrice;

		TextView itemNum;

		TextView itemSpec;

		ImageView return_money_icon;

		ImageView group_buy_img;
	}
}
