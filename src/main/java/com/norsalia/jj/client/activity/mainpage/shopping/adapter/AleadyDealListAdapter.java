/*
 * Lists orders as rows built from WaitDealOrderModel: order code, a label picked from the
 * payment-status code, pay time, user name and amount, plus a nested DefineListView that shows the
 * order's goods through a WaitDealItemAdapter. Rows are kept in viewMaps by position instead of
 * being recycled through convertView, so a position always gets back the view and holder it first
 * inflated. Tapping a goods row reads the order stored as that nested list's tag and opens
 * OrderManageDetailActivity for it. refreshList appends orders to the same list and redraws.
 */
package com.norsalia.jj.client.activity.mainpage.shopping.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norsalia.jj.client.activity.mainpage.shopping.OrderManageDetailActivity;
import com.norsalia.jj.client.activity.mainpage.shopping.model.WaitDealGoodsModel;
import com.norsalia.jj.client.activity.mainpage.shopping.model.WaitDealOrderModel;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.main.R;
import com.norsalia.jy.base.view.DefineListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * description :	 已处理
 */
public class AleadyDealListAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater mInflater;
	private ArrayList<WaitDealOrderModel> orderListGoodsModels;
	/**
	 * Position-to-row cache filled in getView; nothing in this class removes entries, so it holds
	 * one view per distinct position shown.
	 */
	private Map<Integer, View> viewMaps;
	@SuppressLint("UseSparseArrays") 
	public AleadyDealListAdapter(Context context, ArrayList<WaitDealOrderModel> orderListGoodsModels) {
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		this.orderListGoodsModels = orderListGoodsModels;
		this.viewMaps = new HashMap<Integer, View>(); 
	}
	
	/**
	 * Appends to the list given to the constructor, so the caller's list grows too, then notifies
	 * once; an empty argument still triggers a redraw and a null one throws before anything is
	 * added.
	 */
	public void refreshList(ArrayList<WaitDealOrderModel> tempOrderListGoodsModels){
		for (int i = 0; i < tempOrderListGoodsModels.size(); i++) {
			orderListGoodsModels.add(tempOrderListGoodsModels.get(i));
		}
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return orderListGoodsModels.size();
	}

	@Override
	public Object getItem(int position) {
		return orderListGoodsModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams") 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View itemView;
		ItemViewHolder itemViewHolder;
		// The first bind of a position inflates and caches the row, and every later bind of that
		// position takes the cached view and reads its holder from the tag.
		if(viewMaps.get(position) == null){
			itemViewHolder = new ItemViewHolder();
			itemView = mInflater.inflate(R.layout.already_deal_list_main, null);
			itemViewHolder.orderNumber = (TextView) itemView.findViewById(R.id.order_number);
			itemViewHolder.payStatus = (TextView) itemView.findViewById(R.id.payment_state);
			itemViewHolder.orderDate = (TextView) itemView.findViewById(R.id.order_date);
			itemViewHolder.nickName = (TextView) itemView.findViewById(R.id.nickname);
			itemViewHolder.payPrice = (TextView) itemView.findViewById(R.id.pay_price);
			itemViewHolder.goodsListView = (DefineListView) itemView.findViewById(R.id.shop_payment_list);
			itemView.setTag(itemViewHolder);
			viewMaps.put(position, itemView);
		}else {
			itemView = viewMaps.get(position);
			itemViewHolder = (ItemViewHolder) itemView.getTag();
		}

		WaitDealOrderModel myOrderListGoodsModel = orderListGoodsModels.get(position);
		String payStatus = myOrderListGoodsModel.getPaystatus();
		itemViewHolder.orderNumber.setText(myOrderListGoodsModel.getOrdercode());
		// These are independent checks: a code other than "0", "1", "2", "4" or "5" sets no label,
		// so the row keeps whatever text its cached view last had, and a null status throws
		// NullPointerException here.
		if(payStatus.equals("0")){
			itemViewHolder.payStatus.setText("待付款");
		}
		if(payStatus.equals("1")){
			itemViewHolder.payStatus.setText("已付款/待发货");
		}
		if(payStatus.equals("2")){
			itemViewHolder.payStatus.setText("已发货");
		}
		if(payStatus.equals("4")){
			itemViewHolder.payStatus.setText("交易成功");
		}
		if(payStatus.equals("5")){
			itemViewHolder.payStatus.setText("交易关闭");
		}
		itemViewHolder.orderDate.setText(myOrderListGoodsModel.getPaytime());
		itemViewHolder.nickName.setText(myOrderListGoodsModel.getUsername());
		// The amount string is shown exactly as returned with a ¥ sign in front, without number
		// formatting.
		itemViewHolder.payPrice.setText("￥"+myOrderListGoodsModel.getTransactionamount());
		
		ArrayList<WaitDealGoodsModel> goodsModels = myOrderListGoodsModel.getWaitGoodsModels();
		// The goods adapter is built only on the first bind of a cached row, so later binds of
		// that position reuse the adapter made from the goods list and order seen then.
		if(itemViewHolder.waitDealItemAdapter == null){
			WaitDealItemAdapter waitPaymentItemAdapter = new WaitDealItemAdapter(context, goodsModels,myOrderListGoodsModel);
			itemViewHolder.waitDealItemAdapter = waitPaymentItemAdapter;
		}
		itemViewHolder.goodsListView.setAdapter(itemViewHolder.waitDealItemAdapter);
		itemViewHolder.goodsListView.setOnItemClickListener(new MyOrderGoodsItemClickListener());
		// The click listener finds the order only through this tag, so it must stay set to a
		// WaitDealOrderModel.
		itemViewHolder.goodsListView.setTag(myOrderListGoodsModel);
		return itemView;
	}
	class MyOrderGoodsItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
			// The tapped row's position and id are not used, so any goods row of an order opens
			// the same detail screen, keyed by the order code and status extras.
			WaitDealOrderModel myOrderListGoodsModel = (WaitDealOrderModel) parent.getTag();
			Intent intent = new Intent(context, OrderManageDetailActivity.class);
			intent.putExtra("ordercode",myOrderListGoodsModel.getOrdercode());
			intent.putExtra("orderstatus",myOrderListGoodsModel.getPaystatus());
			// The context is cast to Activity, so the adapter must be built with an Activity
			// context or this throws ClassCastException.
			CommonApplication.startActvityWithAnim((Activity)context,intent);
		}

	}

	private class ItemViewHolder {
		TextView orderNumber;
		TextView payStatus;
		TextView orderDate;
		TextView nickName;
		TextView payPrice;
		/** 商品清单 */
		DefineListView goodsListView;
		WaitDealItemAdapter waitDealItemAdapter;
	}

}
