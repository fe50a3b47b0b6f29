/*
 * Binds each goods item of an order with refunds to a row showing its image, name, unit price,
 * quantity, spec and a refund status label. Rows are inflated once per position and cached in
 * viewMaps. Images load through a Volley ImageLoader built on the app's request queue and
 * BitmapCache.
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
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.main.R;
import com.norsalia.jy.base.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WaitReturnItemAdapter extends BaseAdapter{
	
	private LayoutInflater mInflater;
	private ArrayList<MyOrderGoodsModel> myOrderGoodsModels;
	private Context context;
	private Map<Integer, View> viewMaps;
	private BitmapCache bitmapCache;
	private ImageLoader imLoader;

	@SuppressLint("UseSparseArrays")
	public WaitReturnItemAdapter(Context context,
			ArrayList<MyOrderGoodsModel> myOrderGoodsModels) {
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		this.myOrderGoodsModels = myOrderGoodsModels;
		this.viewMaps = new HashMap<Integer, View>();
		// The ImageLoader pairs the request queue in CommonApplication.mQueue with the cache from
		// BitmapCache.getInstance, so image loading goes through both.
		bitmapCache = BitmapCache.getInstance(context);
		imLoader = new ImageLoader(CommonApplication.mQueue, bitmapCache);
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
		// Rows are keyed by position and convertView is not recycled, so each position is inflated
		// once and its holder is read back from the tag.
		if (viewMaps.get(position) == null) {
			itemViewHolder = new ItemViewHolder();
			convertView = mInflater.inflate(R.layout.waiting_return_list_item, null);
			itemViewHolder.itemImg = (NetworkImageView)convertView.findViewById(R.id.goods_img);
			itemViewHolder.itemName = (TextView)convertView.findViewById(R.id.goods_name);
			itemViewHolder.itemPrice = (TextView)convertView.findViewById(R.id.goods_price);
			itemViewHolder.itemNum = (TextView)convertView.findViewById(R.id.goods_num);
			itemViewHolder.refungState = (TextView)convertView.findViewById(R.id.order_state);
			itemViewHolder.goodsSpec = (TextView)convertView.findViewById(R.id.goods_spec);
			itemViewHolder.group_buy_img = (ImageView)convertView.findViewById(R.id.group_buy_img);
			convertView.setTag(itemViewHolder);
			viewMaps.put(position, convertView);
		} else {
			convertView = viewMaps.get(position);
			itemViewHolder = (ItemViewHolder) convertView.getTag();
		}
		MyOrderGoodsModel myOrderGoodsModel = myOrderGoodsModels.get(position);
		String tradeType = myOrderGoodsModel.getTradeType();
		// A tradeType of 1 shows the group-buy badge on this item.
		if(tradeType != null && tradeType.equals("1")){
			itemViewHolder.group_buy_img.setVisibility(View.VISIBLE);
		}
		String goodsPicUrl = myOrderGoodsModel.getGoodspic();
		// A null or empty picture URL falls back to the default goods drawable; otherwise the URL
		// goes through Tools.getSmallPicUrl before loading.
		if(goodsPicUrl != null && !goodsPicUrl.equals("")){
			String newUrl = Tools.getSmallPicUrl(goodsPicUrl, 1);
			itemViewHolder.itemImg.setImageUrl(newUrl, imLoader);
		}else{
			itemViewHolder.itemImg.setImageResource(R.drawable.goods_shop_list_default_img);
		}
		
		String refundstatusStr = myOrderGoodsModel.getRefundstatus();
		// Refund status 6 reads 退款成功, 7 reads 交易关闭, and anything else, including null or empty,
		// reads 退款中.
		if(refundstatusStr!=null && refundstatusStr.equals("6")){
			itemViewHolder.refungState.setText("退款成功");
		}else if(refundstatusStr!=null && refundstatusStr.equals("7")){
			itemViewHolder.refungState.setText("交易关闭");
		}else{
			itemViewHolder.refungState.setText("退款中");
		}
		itemViewHolder.itemNum.setText("数量:"+myOrderGoodsModel.getPurchasenum());
		itemViewHolder.itemName.setText(myOrderGoodsModel.getGoodsname());
		itemViewHolder.itemPrice.setText("¥"+myOrderGoodsModel.getTranamount());
		// A null or empty spec sets empty text, so the row shows no spec line.
		if(myOrderGoodsModel.getGoodsspec() != null && !(myOrderGoodsModel.getGoodsspec().equals(""))){
			itemViewHolder.goodsSpec.setText(myOrderGoodsModel.getGoodsspec());
		}else{
			itemViewHolder.goodsSpec.setText("");
		}
		return convertView;
	}
	
	private class ItemViewHolder{
		NetworkImageView itemImg;
		TextView itemName;
		TextView itemPrice;
		TextView itemNum;
		TextView refungState;
		TextView goodsSpec;
		ImageView group_buy_img;
	}
	
}
