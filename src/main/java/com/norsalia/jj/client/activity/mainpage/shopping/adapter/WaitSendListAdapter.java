/*
 * Binds a list of orders, one row per order, showing the shop name, the total item count, the
 * amount paid and a group-buy marker, with a run of goods rows built inside each order row.
 * getView inflates the row for a position, or takes the one cached for it, fills the header
 * fields, and then hands the order's goods to setSendList. setSendList clears that row's goods
 * container and rebuilds it. Each goods row loads its thumbnail through a Volley ImageLoader, and
 * tapping a goods row opens the detail screen for its parent order. refreshList appends further
 * orders to the same list the adapter was built with.
 */
package com.norsalia.jj.client.activity.mainpage.shopping.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.norsalia.jj.client.activity.mainpage.BitmapCache;
import com.norsalia.jj.client.activity.mainpage.shopping.ShoppingOrderDetailActivity_NEW;
import com.norsalia.jj.client.activity.mainpage.shopping.model.MyOrderGoodsModel;
import com.norsalia.jj.client.activity.mainpage.shopping.model.MyOrderListGoodsModel;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.main.R;
import com.norsalia.jy.base.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WaitSendListAdapter extends BaseAdapter{
 
	private Context context;
    private LayoutInflater mInflater;
    private BitmapCache bitmapCache;  
    private ImageLoader imLoader;   
    /**
     * Holds the row view inflated for each position, so each position is inflated once and reused
     * on every later getView; the convertView passed in is never used. Entries are only added,
     * never removed.
     */
    private Map<Integer, View> viewMaps;
    /**
     * The same list object the caller passed in, so refreshList's additions also appear in the
     * caller's list.
     */
    private ArrayList<MyOrderListGoodsModel> myOrderListGoodsModels;
	
	@SuppressLint("UseSparseArrays")
	public WaitSendListAdapter(Context context, ArrayList<MyOrderListGoodsModel> myOrderListGoodsModels ){
		this.context = context;
		bitmapCache = BitmapCache.getInstance(context);
		// Image requests go through the shared Volley queue CommonApplication.mQueue, with
		// BitmapCache as the loader's image cache.
		imLoader = new ImageLoader(CommonApplication.mQueue, bitmapCache);
		mInflater = LayoutInflater.from(context);
		this.myOrderListGoodsModels = myOrderListGoodsModels;
		viewMaps = new HashMap<Integer, View>();  
	}
	
	/**
	 * Appends every given order after the existing ones, in order, without replacing anything,
	 * then notifies the list so it asks for its rows again; a null argument throws
	 * NullPointerException at size().
	 */
	public void refreshList(ArrayList<MyOrderListGoodsModel> tempOrderListGoodsModels){
		for(int i= 0; i < tempOrderListGoodsModels.size(); i++){
			myOrderListGoodsModels.add(tempOrderListGoodsModels.get(i));
		}
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return myOrderListGoodsModels.size();
	}

	@Override
	public Object getItem(int position) {
		return myOrderListGoodsModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids follow positions, not orders.
		return position;
	}

	@Override
	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemViewHolder itemViewHolder = null; 
		View itemView = null;
		// The first time a position is shown, its row is inflated and its header views are stored
		// in a holder set as the row's tag; later calls read the holder back from the cached view.
		if(viewMaps.get(Integer.valueOf(position)) == null)
		{
			itemViewHolder = new ItemViewHolder();
			itemView = mInflater.inflate(R.layout.waiting_send_list, null);
			itemViewHolder.itemType = (TextView)itemView.findViewById(R.id.shop_name);
			itemViewHolder.goodsNum = (TextView)itemView.findViewById(R.id.goods_number);
			itemViewHolder.goodsPrice = (TextView)itemView.findViewById(R.id.goods_price);
			itemViewHolder.group_icon = (TextView)itemView.findViewById(R.id.group_icon);
			itemViewHolder.goodsListView = (LinearLayout)itemView.findViewById(R.id.shop_send_goods_list);
			itemView.setTag(itemViewHolder);
			viewMaps.put(position, itemView);

		}
		else
		{
			itemView = viewMaps.get(position);
			itemViewHolder = (ItemViewHolder) itemView.getTag();
		}
			
		MyOrderListGoodsModel  myOrderListGoodsModel = myOrderListGoodsModels.get(position);
		ArrayList<MyOrderGoodsModel>  goodsModels = myOrderListGoodsModel.getGoodsModels();
		String totalMoney = myOrderListGoodsModel.getTransactionamount();
		// Sums purchase counts over the order's goods: counts "2" and "3" give 5, and an empty
		// goods list gives 0. A null or non-numeric count makes Integer.parseInt throw
		// NumberFormatException.
		int num = 0;
		for(int i = 0; i < goodsModels.size(); i++){
			MyOrderGoodsModel myOrderGoodsModel = goodsModels.get(i);
			num += Integer.parseInt(myOrderGoodsModel.getPurchasenum());
		}
		itemViewHolder.goodsNum.setText("共计" + num + "件商品");
		itemViewHolder.itemType.setText(myOrderListGoodsModel.getShopname());
		itemViewHolder.goodsPrice.setText("实付:" + "¥" + totalMoney);
		String tradeStr = myOrderListGoodsModel.getTradetype();
		// trade type "1" marks a group-buy order
		if(tradeStr != null && tradeStr.equals("1")){
			itemViewHolder.group_icon.setVisibility(View.VISIBLE);
		}
		setSendList(goodsModels, myOrderListGoodsModel, itemViewHolder.goodsListView);
		return itemView;
	}
	
	
	/**
	 * 设置列表
	 * @param goodsModels
	 * @param myOrderListGoodsModel
	 * @param goodsListView
	 */
	@SuppressLint("InflateParams")
	private void setSendList(ArrayList<MyOrderGoodsModel> goodsModels, final MyOrderListGoodsModel myOrderListGoodsModel, LinearLayout goodsListView){
		// The cached order row keeps its goods views between binds, so they are cleared first;
		// otherwise each getView would add another copy of every goods row.
		goodsListView.removeAllViews();
		for(int i = 0; i < goodsModels.size(); i++){
			final MyOrderGoodsModel myOrderGoodsModel = goodsModels.get(i);
			// A new goods row is inflated for each goods item on every call; these rows are not
			// cached.
			View view = mInflater.inflate(R.layout.waiting_send_list_item, null);
			view.setId(0);
			view.setTag(myOrderGoodsModel);
			NetworkImageView itemImg = (NetworkImageView) view.findViewById(R.id.goods_img);
			// The placeholder shows while the image loads and if loading fails.
			itemImg.setErrorImageResId(R.drawable.goods_shop_list_default_img);
			itemImg.setDefaultImageResId(R.drawable.goods_shop_list_default_img);
			TextView itemName = (TextView) view.findViewById(R.id.goods_name);
			TextView itemPrice = (TextView) view.findViewById(R.id.goods_price);
			TextView itemNum = (TextView) view.findViewById(R.id.goods_num);
			TextView goodsSpec = (TextView) view.findViewById(R.id.goods_spec);
			ImageView return_money_icon = (ImageView)view.findViewById(R.id.return_money_icon);
			ImageView group_buy_img = (ImageView)view.findViewById(R.id.group_buy_img);
			
			String refundstatus = myOrderGoodsModel.getRefundstatus();
			// The refund icon appears for any non-blank refund status other than "6" and "7"; a
			// null, empty or blank status leaves its visibility unchanged.
			if(refundstatus != null && !refundstatus.trim().equals("") && !refundstatus.equals("6") && !refundstatus.equals("7")){
				return_money_icon.setVisibility(View.VISIBLE);
			}
			
			String tradeType = myOrderListGoodsModel.getTradetype();
			
			if(tradeType != null && tradeType.equals("1")){
				group_buy_img.setVisibility(View.VISIBLE);
			}
			
			String goodsPicUrl = myOrderGoodsModel.getGoodspic();
			if (goodsPicUrl != null && !goodsPicUrl.equals("")) {
				// A non-empty URL goes through Tools.getSmallPicUrl with argument 1 before
				// loading; a null or empty URL shows the placeholder with no request.
				String newUrl = Tools.getSmallPicUrl(goodsPicUrl, 1);
				itemImg.setImageUrl(newUrl, imLoader);
			} else {
				itemImg.setImageResource(R.drawable.goods_shop_list_default_img);
			}
			itemNum.setText("数量:" + myOrderGoodsModel.getPurchasenum());
			itemName.setText(myOrderGoodsModel.getGoodsname());
			goodsSpec.setText(myOrderGoodsModel.getGoodsspec());
			itemPrice.setText("¥" + myOrderGoodsModel.getTranamount());
			// Every goods row of an order opens the same detail screen for the parent order,
			// passing its code, its status and the whole serialized order model.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, ShoppingOrderDetailActivity_NEW.class);
					intent.putExtra("ordercode", myOrderListGoodsModel.getOrdercode() );
					intent.putExtra("orderstatus", myOrderListGoodsModel.getOrderstatus());
					Bundle bundle = new Bundle();
					bundle.putSerializable("MyOrderListGoodsModel", myOrderListGoodsModel);
					intent.putExtras(bundle);
					// The context is cast to Activity here, so the adapter must be built with an
					// Activity, or the tap throws ClassCastException.
					CommonApplication.startActvityWithAnim((Activity)context, intent);
				}
			});		
			
			goodsListView.addView(view);
		}
	}
		
	/**
	 * Header views of one order row, looked up once at inflation and kept as the row's tag.
	 */
	private class ItemViewHolder {
		TextView itemType;
		TextView goodsNum;
		TextView goodsPrice;
		TextView group_icon;
		LinearLayout goodsListView;
	}

}
