/*
 * Binds each order with refunds to a row showing the shop name, item count, total trade amount,
 * total refund amount and a nested WaitReturnItemAdapter list of its goods. The totals are
 * recomputed from the goods models on every bind. Tapping a goods item uses its position in the
 * order's goods list to open WaitingReturnDetailActivity for that item.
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
import android.widget.Toast;

import com.norsalia.jj.client.activity.mainpage.shopping.WaitingReturnDetailActivity;
import com.norsalia.jj.client.activity.mainpage.shopping.model.MyOrderGoodsModel;
import com.norsalia.jj.client.activity.mainpage.shopping.model.MyOrderListGoodsModel;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.main.R;
import com.norsalia.jy.base.utils.Tools;
import com.norsalia.jy.base.view.DefineListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WaitReturnListAdapter extends BaseAdapter {
	
	private Context context;
	private LayoutInflater mInflater;
	/**
	 * Held by reference, so refreshList appends to this same list the caller passed in.
	 */
	private ArrayList<MyOrderListGoodsModel> myOrderListGoodsModels;
	private Map<Integer, View> viewMaps;
	
	@SuppressLint("UseSparseArrays")
	public WaitReturnListAdapter(Context context,
			ArrayList<MyOrderListGoodsModel> myOrderListGoodsModels) {
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		this.myOrderListGoodsModels = myOrderListGoodsModels;
		this.viewMaps = new HashMap<Integer, View>();
	}
	
	/**
	 * Appends the new orders after the current ones and redraws; cached rows keep their positions.
	 */
	public void refreshList(ArrayList<MyOrderListGoodsModel> tempOrderListGoodsModels){
		for (int i = 0; i < tempOrderListGoodsModels.size(); i++) {
			this.myOrderListGoodsModels.add(tempOrderListGoodsModels.get(i));
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return myOrderListGoodsModels.size();
	}
	
	@Override
	public Object getItem(int position){
		return myOrderListGoodsModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemViewHolder itemViewHolder;
		// Rows are cached per position in viewMaps and convertView is not reused.
		if (viewMaps.get(position) == null) {
			itemViewHolder = new ItemViewHolder();
			convertView = mInflater.inflate(R.layout.waiting_return_list, null);
			itemViewHolder.itemType = (TextView)convertView.findViewById(R.id.shop_name);
			itemViewHolder.goodsNum = (TextView)convertView.findViewById(R.id.goods_number);
			itemViewHolder.goodsPrice = (TextView)convertView.findViewById(R.id.goods_price);
			itemViewHolder.returnPrice = (TextView)convertView.findViewById(R.id.total_price);
			itemViewHolder.group_icon = (TextView)convertView.findViewById(R.id.group_icon);
			itemViewHolder.goodsListView = (DefineListView)convertView.findViewById(R.id.shop_payment_list);
			convertView.setTag(itemViewHolder);
			viewMaps.put(position, convertView);
		} else {
			convertView = viewMaps.get(position);
			itemViewHolder = (ItemViewHolder) convertView.getTag();
		}
		
		MyOrderListGoodsModel myOrderListGoodsModel = myOrderListGoodsModels.get(position);
		ArrayList<MyOrderGoodsModel> goodsModels = myOrderListGoodsModel.getGoodsModels();
		int num = 0;  //总数量
		double tranamountTemp = 0;  //总价格
		double refundAmount = 0;  //总退款金额
		// The trade total adds tranamount × purchasenum per item, and the refund total adds
		// refundmoney, with null counted as 0; e.g. tranamount 9.5 with purchasenum 2 adds 19.0 to
		// the trade total.
		for (int i = 0; i < goodsModels.size(); i++) {
			MyOrderGoodsModel myOrderGoodsModel = goodsModels.get(i);
			// purchasenum and tranamount are parsed outside the try, so they must be numeric for
			// getView to return.
			int numTemp = Integer.parseInt(myOrderGoodsModel.getPurchasenum());
			num += numTemp;
			double priceNum = Double.parseDouble(myOrderGoodsModel.getTranamount()) * Integer.parseInt(myOrderGoodsModel.getPurchasenum());  //每个商品的价格
			double price;
			// If refundmoney fails to parse, the toast fires and neither total gets this item,
			// because both additions follow that parse inside the try.
			try {
				if(myOrderGoodsModel.getRefundmoney() != null){
					price = Double.parseDouble(myOrderGoodsModel.getRefundmoney());   //退款金额
				}else{
					price = 0;
				}
				
				tranamountTemp += priceNum;
				refundAmount += price;
			} catch (Exception e) {
				Toast.makeText(context, "商品价格格式有误", Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
			
		}
		itemViewHolder.itemType.setText(myOrderListGoodsModel.getShopname());
		itemViewHolder.goodsNum.setText("共计"+num+"件商品");
		// Both totals go through Tools.formatFloatNumber before display.
		itemViewHolder.goodsPrice.setText("交易金额：¥" + Tools.formatFloatNumber(tranamountTemp));
		itemViewHolder.returnPrice.setText("¥" +  Tools.formatFloatNumber(refundAmount));
		
		String tradeStr = myOrderListGoodsModel.getTradetype(); 
		if(tradeStr != null && tradeStr.equals("1")){
			itemViewHolder.group_icon.setVisibility(View.VISIBLE);
		}
		// The inner adapter is built from this order's goods list on the row's first bind, so its
		// positions line up with the list the click handler reads.
		if (itemViewHolder.waitReturnItemAdapter == null) {
			WaitReturnItemAdapter waitReturnItemAdapter = new WaitReturnItemAdapter(context, goodsModels);
			itemViewHolder.waitReturnItemAdapter = waitReturnItemAdapter;
		}
		itemViewHolder.goodsListView.setAdapter(itemViewHolder.waitReturnItemAdapter);
		itemViewHolder.goodsListView.setOnItemClickListener(new WaitReturnItemClickListener());
		itemViewHolder.goodsListView.setTag(myOrderListGoodsModel);
		return convertView;
	}
	
	
	
	private class ItemViewHolder{
		TextView itemType;
		TextView goodsPrice;
		TextView goodsNum;
		TextView returnPrice;
		DefineListView goodsListView;
		WaitReturnItemAdapter waitReturnItemAdapter;
		TextView group_icon;
	}
	
	class WaitReturnItemClickListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			MyOrderListGoodsModel myOrderListGoodsModel = (MyOrderListGoodsModel) parent.getTag();
			// Relies on the nested list showing getGoodsModels in order, so the tapped position
			// indexes the same item. The intent carries that item's goodskey, refundstatus and
			// skukey, plus the order code.
			MyOrderGoodsModel myOrderGoodsModel = myOrderListGoodsModel.getGoodsModels().get(position);
			Intent intent = new Intent(context, WaitingReturnDetailActivity.class);
			intent.putExtra("ordercode", myOrderListGoodsModel.getOrdercode());
			intent.putExtra("goodskey", myOrderGoodsModel.getGoodskey());
			intent.putExtra("refundstatus", myOrderGoodsModel.getRefundstatus());
			intent.putExtra("skukey", myOrderGoodsModel.getSkukey());
			// The adapter's context must be an Activity for this cast.
			CommonApplication.startActvityWithAnim((Activity) context, intent);
		}
		
	}
	
	
}
