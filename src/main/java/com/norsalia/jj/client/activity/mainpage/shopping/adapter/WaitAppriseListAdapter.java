/*
 * Lists orders awaiting review, one row per order, each showing the shop name, total item count,
 * amount paid and a group-order icon, plus a nested goods list built by WaitingAppriseItemAdapter.
 * Row views are cached by position and rebound with current data on each getView. Tapping any
 * goods entry opens the order detail screen for the order stored as the nested list's tag.
 * refreshList appends pages of orders to the backing list.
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norsalia.jj.client.activity.mainpage.shopping.ShoppingOrderDetailActivity_NEW;
import com.norsalia.jj.client.activity.mainpage.shopping.model.MyOrderGoodsModel;
import com.norsalia.jj.client.activity.mainpage.shopping.model.MyOrderListGoodsModel;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.main.R;
import com.norsalia.jy.base.view.DefineListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WaitAppriseListAdapter extends BaseAdapter {

	@SuppressLint("InflateParams")
	private class ItemViewHolder {

		private TextView itemType;
		private TextView goodsNum;
		private TextView goodsPrice;
		private TextView group_icon;
		private DefineListView goodsListView;
	}

	private LayoutInflater mInflater;// 渲染器

	/**
	 * The caller's list is kept as is, and refreshList adds to it in place.
	 */
	private ArrayList<MyOrderListGoodsModel> myOrderListGoodsModels;// 数据

	/**
	 * Row views by position, never cleared; the convertView passed by Android is ignored.
	 */
	private Map<Integer, View> viewMaps;

	private Context context;

	@SuppressLint("UseSparseArrays")
	public WaitAppriseListAdapter(Context context,
			ArrayList<MyOrderListGoodsModel> myOrderListGoodsModels) {
		// Must be an Activity, because the item click listener casts it to one to start the detail
		// screen.
		this.context = context;
		mInflater = LayoutInflater.from(context);
		this.myOrderListGoodsModels = myOrderListGoodsModels;
		viewMaps = new HashMap<Integer, View>();
	}

	@SuppressWarnings("unchecked")
	public void refreshList(ArrayList<MyOrderListGoodsModel> tempOrderListGoodsModels) {
		for (int i = 0; i < tempOrderListGoodsModels.size(); i++) {
			MyOrderListGoodsModel orderListGoodsModel = tempOrderListGoodsModels.get(i);
			myOrderListGoodsModels.add(orderListGoodsModel);
		}
		notifyDataSetChanged();
	}

	// 数据个数
	@Override
	public int getCount() {
		return myOrderListGoodsModels.size();
	}

	// 当前数据
	@Override
	public Object getItem(int position) {
		return myOrderListGoodsModels.get(position);
	}

	// 当前id
	@Override
	public long getItemId(int position) {
		return position;
	}

	// 获取列表项的View
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemViewHolder itemViewHolder; // 控件缓存

		// A view is inflated only the first time a position is shown; later calls reuse it and
		// rebind below.
		if (viewMaps.get(position) == null) {
			// 初始化数据持有者
			itemViewHolder = new ItemViewHolder();
			convertView = mInflater.inflate(R.layout.waiting_apprise_list, null);

			itemViewHolder.itemType = (TextView) convertView.findViewById(R.id.shop_name);
			itemViewHolder.goodsNum = (TextView) convertView.findViewById(R.id.goods_number);
			itemViewHolder.goodsPrice = (TextView) convertView.findViewById(R.id.goods_price);
			itemViewHolder.group_icon = (TextView) convertView.findViewById(R.id.group_icon);
			itemViewHolder.goodsListView = (DefineListView) convertView
					.findViewById(R.id.apprise_shop_goods_list);
			convertView.setTag(itemViewHolder);
			viewMaps.put(position, convertView);

		} else {
			convertView = viewMaps.get(position);
			itemViewHolder = (ItemViewHolder) convertView.getTag();
		}
		
		MyOrderListGoodsModel myOrderListGoodsModel = myOrderListGoodsModels
				.get(position);

		ArrayList<MyOrderGoodsModel> goodsModels = myOrderListGoodsModel
				.getGoodsModels();
		
		//累加各商品的购买数量得到总件数
		int num = 0;
		for (int i = 0; i < goodsModels.size(); i++) {
			MyOrderGoodsModel myOrderGoodsModel = goodsModels.get(i);
			// Each purchase number must parse as an int; quantities 2 and 3 show as "共计5件商品".
			num +=  Integer.parseInt(myOrderGoodsModel.getPurchasenum());
		}

		// The transaction amount is shown as the raw string, with no formatting.
		String totalMoney = myOrderListGoodsModel.getTransactionamount();
		itemViewHolder.goodsNum.setText("共计" + num + "件商品");
		itemViewHolder.itemType.setText(myOrderListGoodsModel.getShopname());
		itemViewHolder.goodsPrice.setText("实付:" + "¥"
				+ totalMoney);
		
		String tradeStr = myOrderListGoodsModel.getTradetype();
		// Only a trade type of exactly "1" shows the icon; null is checked first so equals is
		// never called on null.
		if (null != tradeStr && tradeStr.equals("1")) {// 拼单

			itemViewHolder.group_icon.setVisibility(View.VISIBLE);
		}
		
		// A new inner adapter is built on every bind, so the nested list always reflects this
		// order's current goods.
		WaitingAppriseItemAdapter waitingAppriseItemAdapter = new WaitingAppriseItemAdapter(
				context, goodsModels, myOrderListGoodsModel);
		itemViewHolder.goodsListView.setAdapter(waitingAppriseItemAdapter);

		itemViewHolder.goodsListView
				.setOnItemClickListener(new WaitAppriseGoodsItemClickListener());

		// Attaches the order to the nested list so the click listener can read it back from its
		// parent.
		itemViewHolder.goodsListView.setTag(myOrderListGoodsModel);

		return convertView;
	}

	class WaitAppriseGoodsItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The parent is the nested goods list tagged in getView, so every item in it opens the
			// same order no matter which position was tapped.
			MyOrderListGoodsModel myOrderListGoodsModel = (MyOrderListGoodsModel) parent.getTag();
			Intent intent = new Intent(context,
					ShoppingOrderDetailActivity_NEW.class);
			// The detail screen receives the order code and status as strings and the whole order
			// as a Serializable extra.
			intent.putExtra("ordercode", myOrderListGoodsModel.getOrdercode());
			intent.putExtra("orderstatus", myOrderListGoodsModel.getOrderstatus());
			Bundle bundle = new Bundle();
			bundle.putSerializable("MyOrderListGoodsModel",
					myOrderListGoodsModel);
			intent.putExtras(bundle);
			CommonApplication.startActvityWithAnim((Activity) context, intent);
		}

	}

}
