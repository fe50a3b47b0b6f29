/*
 * Backs the list of goods inside one order row, filling each item's picture, name, spec, quantity
 * and unit price. Like the rating adapter, it builds each position's row once and caches it in
 * viewMaps, then refreshes the fields from the goods model on every getView call. Two badges
 * depend on state: the group-buy badge follows the order's trade type, and the return-money icon
 * follows the item's refund status. No click handling is set up here.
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

/**
 * 订单商品列表item的适配器
 */
public class MyOrderListItemAdapter extends BaseAdapter{
	private LayoutInflater mInflater;
	private ArrayList<MyOrderGoodsModel> myOrderGoodsModels;
	private Context context;
	/**
	 * One cached row per position; convertView is not used, so a position always gets back the
	 * view first built for it.
	 */
	private Map<Integer,View> viewMaps;
	private MyOrderListGoodsModel myOrderListGoodsModel;
	private BitmapCache bitmapCache;
	private ImageLoader imLoader;
	@SuppressLint("UseSparseArrays")
	public MyOrderListItemAdapter(Context context,ArrayList<MyOrderGoodsModel> shoppingCartGoodsModels,MyOrderListGoodsModel myOrderListGoodsModel){
		this.context = context;
		mInflater = LayoutInflater.from(context);
		myOrderGoodsModels = shoppingCartGoodsModels;
		viewMaps = new HashMap<Integer,View>();
		this.myOrderListGoodsModel = myOrderListGoodsModel;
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
		ItemViewHolder itemViewHolder = null;
		View rootView = null;
		// A position with no cached row gets a freshly inflated one with its holder in the tag;
		// later calls reuse it.
		if(viewMaps.get(position) == null){
			itemViewHolder = new ItemViewHolder();
			rootView = mInflater.inflate(R.layout.waiting_payment_list_item, null);
			itemViewHolder.itemImg = (NetworkImageView) rootView.findViewById(R.id.goods_img);
			itemViewHolder.itemName = (TextView) rootView.findViewById(R.id.goods_name);
			itemViewHolder.itemPrice = (TextView) rootView.findViewById(R.id.goods_price);
			itemViewHolder.itemNum = (TextView) rootView.findViewById(R.id.goods_num);
			itemViewHolder.goods_spec = (TextView) rootView.findViewById(R.id.goods_spec);
			itemViewHolder.returnMoney = (ImageView) rootView.findViewById(R.id.return_money_icon);
			itemViewHolder.group_buy_img = (ImageView) rootView.findViewById(R.id.group_buy_img);
			rootView.setTag(itemViewHolder);
			viewMaps.put(position, rootView);
		} else {
			rootView = viewMaps.get(position);
			itemViewHolder = (ItemViewHolder) rootView.getTag();
		}
		MyOrderGoodsModel myOrderGoodsModel = myOrderGoodsModels.get(position);
		String tradeType = myOrderListGoodsModel.getTradetype();
		String refundstatus = myOrderGoodsModel.getRefundstatus();
		// The group-buy badge is shown only when the order's trade type is "1"; it is never set
		// back to hidden here.
		if(tradeType != null && tradeType.equals("1")){
			itemViewHolder.group_buy_img.setVisibility(View.VISIBLE);
		}
		String goodsPicUrl = myOrderGoodsModel.getGoodspic();
		if(goodsPicUrl == null || goodsPicUrl.equals("")){
			itemViewHolder.itemImg.setImageResource(R.drawable.goods_shop_list_default_img);
		} else {
			// The stored picture URL is passed through Tools.getSmallPicUrl with argument 1 before
			// loading; a null or empty URL shows the default image instead.
			String newUrl = Tools.getSmallPicUrl(goodsPicUrl, 1);
			itemViewHolder.itemImg.setImageUrl(newUrl, imLoader);
		}
		// The return-money icon shows for any non-blank status other than "6" or "7", e.g. "3"
		// shows it while "6" or "" leaves it as the layout set it.
		if(refundstatus != null && !refundstatus.trim().equals("") && !refundstatus.equals("6") && !refundstatus.equals("7")){
			itemViewHolder.returnMoney.setVisibility(View.VISIBLE);
		}
		//商品规格
		if(myOrderGoodsModel.getGoodsspec() != null){
			itemViewHolder.goods_spec.setText(myOrderGoodsModel.getGoodsspec());
		} else {
			itemViewHolder.goods_spec.setText("暂无规格");
		}
		
		itemViewHolder.itemNum.setText("数量:" + myOrderGoodsModel.getPurchasenum());
		itemViewHolder.itemName.setText(myOrderGoodsModel.getGoodsname());
		itemViewHolder.itemPrice.setText("¥" + myOrderGoodsModel.getTranamount());
		return rootView;
	}
	private class ItemViewHolder{
		NetworkImageView itemImg;
		TextView itemName, itemPrice,goods_spec,itemNum;
		ImageView returnMoney;
		ImageView group_buy_img;

	}
}
