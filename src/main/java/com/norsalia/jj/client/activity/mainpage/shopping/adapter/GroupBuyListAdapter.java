/*
 * Shows group-buy deals, one group_buy_list_item row per GroupBuyDetailInfoModel with a picture,
 * name, sales count, current price, struck-through old price and a discount derived from the two
 * prices. Rows are recycled through convertView with a view holder. Pictures load through a Volley
 * ImageLoader built over the application request queue and a BitmapCache. Binding a row also
 * writes the computed discount back into its model, and refreshList appends to the list given at
 * construction and redraws.
 */
package com.norsalia.jj.client.activity.mainpage.shopping.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.norsalia.jj.client.activity.mainpage.BitmapCache;
import com.norsalia.jj.client.activity.mainpage.shopping.model.GroupBuyDetailInfoModel;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.main.R;
import com.norsalia.jy.base.utils.Tools;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GroupBuyListAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<GroupBuyDetailInfoModel> groupBuyDetailInfoModels;
	private Map<Integer, View> viewMaps;
	private LayoutInflater mInflater;
	private BitmapCache bitmapCache;
	/**
	 * One loader per adapter, sharing CommonApplication.mQueue and the BitmapCache instance
	 * fetched in the constructor.
	 */
	private ImageLoader imLoader;

	@SuppressLint("UseSparseArrays")
	public GroupBuyListAdapter(Context context, ArrayList<GroupBuyDetailInfoModel> groupBuyDetailInfoModels) {
		this.context = context;
		this.groupBuyDetailInfoModels = groupBuyDetailInfoModels;
		this.mInflater = LayoutInflater.from(context);
		this.viewMaps = new HashMap<Integer, View>();
		this.bitmapCache = BitmapCache.getInstance(context);
		this.imLoader = new ImageLoader(CommonApplication.mQueue, bitmapCache);
	}

	public void refreshList(ArrayList<GroupBuyDetailInfoModel> groupBuyDetailInfoModels) {
		for (GroupBuyDetailInfoModel groupBuyDetailInfoModel : groupBuyDetailInfoModels) {
			this.groupBuyDetailInfoModels.add(groupBuyDetailInfoModel);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return groupBuyDetailInfoModels != null ? groupBuyDetailInfoModels.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null instead of throwing when the list is null or empty.
		return groupBuyDetailInfoModels != null && groupBuyDetailInfoModels.size() > 0 ? groupBuyDetailInfoModels
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemViewHolder itemViewHolder;
		// A new row gets a holder, and its image view uses the same placeholder while loading and
		// on error; a recycled row reuses both.
		if (convertView == null) {
			itemViewHolder = new ItemViewHolder();
			convertView = mInflater.inflate(R.layout.group_buy_list_item, null);
			itemViewHolder.itemImg = (NetworkImageView) convertView.findViewById(R.id.item_img);
			itemViewHolder.itemImg.setErrorImageResId(R.drawable.goods_shop_list_default_img);
			itemViewHolder.itemImg.setDefaultImageResId(R.drawable.goods_shop_list_default_img);
			itemViewHolder.itemDesc = (TextView) convertView.findViewById(R.id.good_desc);
			itemViewHolder.salesCount = (TextView) convertView.findViewById(R.id.sale_num);
			itemViewHolder.itemOldPrice = (TextView) convertView.findViewById(R.id.item_old_price);
			itemViewHolder.itemNowPrice = (TextView) convertView.findViewById(R.id.item_now_price);
			itemViewHolder.discount = (TextView) convertView.findViewById(R.id.discount);
			convertView.setTag(itemViewHolder);
		} else {
			itemViewHolder = (ItemViewHolder) convertView.getTag();
		}
		GroupBuyDetailInfoModel groupBuyDetailInfoModel = groupBuyDetailInfoModels.get(position);
		String imgUrl = groupBuyDetailInfoModel.getGrouppic(); // 图片url
		String desc = groupBuyDetailInfoModel.getGroupname(); // 描述
 
		String itemNowPrice =  groupBuyDetailInfoModel.getGroupprice();
		String itemOldPrice = groupBuyDetailInfoModel.getOldprice();
		String salesCount =  groupBuyDetailInfoModel.getGroupcount();

		itemViewHolder.itemDesc.setText(desc);
		// Prices are shown as the raw strings with a ¥ sign, while the locals above feed the
		// discount calculation.
		itemViewHolder.itemNowPrice.setText("¥" + groupBuyDetailInfoModel.getGroupprice());
		itemViewHolder.itemOldPrice.setText("¥"+ groupBuyDetailInfoModel.getOldprice());
		itemViewHolder.salesCount.setText("已售" + salesCount);

		try {
			// The discount is in tenths. Current 68 and old 98 give 68/98*10 = 6.938..., which
			// formats as "6.9"; current 39 and old 78 give 5.0, which shows as "5". A null or
			// non-numeric price throws into the catch, but an old price of 0 does not throw
			// because float division yields Infinity.
			float discountNum = (Float.parseFloat(itemNowPrice) / Float.parseFloat(itemOldPrice) * 10);
			// One decimal place, rounded with DecimalFormat's default HALF_EVEN mode.
			DecimalFormat df = new DecimalFormat("0.0");
			String discountStr = df.format(discountNum);
			// Only a trailing ".0" is cut, so 6.9 stays as it is while 5.0 becomes 5.
			if (discountStr.endsWith(".0")) {
				itemViewHolder.discount.setText(discountStr.subSequence(0, discountStr.lastIndexOf(".")) + "折");
			} else {
				itemViewHolder.discount.setText(discountStr + "折");
			}
			// 保存折扣到 model
			groupBuyDetailInfoModel.setDiscount(discountStr);
		} catch (Exception e) {
			// When a price fails to parse, the toast shows and the model's discount is not
			// written.
			Toast.makeText(context, "价格有误", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
		// With no picture URL, the URL is cleared so the recycled view stops showing or loading
		// the previous row's image, and then the placeholder is set directly.
		if (imgUrl != null && !imgUrl.equals("")) {
			itemViewHolder.itemImg.setImageUrl(Tools.getSmallPicUrl(imgUrl, 1), imLoader);
		} else {
			itemViewHolder.itemImg.setImageUrl(null, imLoader);
			itemViewHolder.itemImg.setImageResource(R.drawable.goods_shop_list_default_img);
		}

		// setFlags replaces all paint flags with anti-aliasing plus strike-through, and it runs on
		// every bind, so new and recycled rows both strike through the old price.
		itemViewHolder.itemOldPrice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
		return convertView;
	}

	class ItemViewHolder {
		NetworkImageView itemImg;
		TextView itemDesc;
		TextView salesCount;
		TextView itemNowPrice;
		TextView itemOldPrice;
		TextView discount;
	}
}
