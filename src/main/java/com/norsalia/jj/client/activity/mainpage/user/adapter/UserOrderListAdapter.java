/*
 * Renders order rows showing the combo name, count, total and thumbnail, plus a status label and
 * action buttons chosen from the integer order status. Rows are recycled through OrderViewHolder.
 * Status 0 shows only the pay button and one label. Statuses 1 to 4 show the confirm and logistics
 * buttons with another label. Any other status leaves the buttons and label as the recycled row
 * last had them.
 */
package com.norsalia.jj.client.activity.mainpage.user.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norsalia.jj.client.activity.mainpage.user.model.UserOrderModel;
import com.norsalia.jj.client.main.R;

import java.util.ArrayList;

public class UserOrderListAdapter extends BaseAdapter {
	/**
	 * The caller's list is held by reference, and getCount and getItem do not check it for null,
	 * so it must be non-null.
	 */
	ArrayList<UserOrderModel> userOrderModels;
	private LayoutInflater mInflater;
	public UserOrderListAdapter(Context context,ArrayList<UserOrderModel> userOrderModels) {
		this.userOrderModels = userOrderModels;
		mInflater = LayoutInflater.from(context);
		
	}
	
	public void refreshList(ArrayList<UserOrderModel> moreUserOrderModels){
		
	}
	
	@Override
	public int getCount() {
		return userOrderModels.size();
	}

	@Override
	public Object getItem(int position) {
		return userOrderModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OrderViewHolder orderViewHolder;
		if(convertView == null){
			orderViewHolder = new OrderViewHolder();
			convertView = mInflater.inflate(R.layout.user_order_list_item, null);
			orderViewHolder.orderShopNameText = (TextView) convertView.findViewById(R.id.order_shop_name);
			orderViewHolder.orderStatusText =  (TextView) convertView.findViewById(R.id.order_status_name);
			orderViewHolder.orderNameText = (TextView) convertView.findViewById(R.id.order_name);
			orderViewHolder.orderCountText = (TextView) convertView.findViewById(R.id.order_count);
			orderViewHolder.orderMoneryText = (TextView) convertView.findViewById(R.id.order_monery);
			orderViewHolder.orderFukuanBtn = (Button) convertView.findViewById(R.id.order_pay_btn);
			orderViewHolder.orderTuikuanBtn = (Button) convertView.findViewById(R.id.order_tuikuan_btn);
			orderViewHolder.orderWuliuBtn = (Button) convertView.findViewById(R.id.order_wuliu_btn);
			orderViewHolder.orderQuerenBtn = (Button) convertView.findViewById(R.id.order_queren_btn);
			orderViewHolder.orderImg = (ImageView) convertView.findViewById(R.id.order_img);
			
			
			convertView.setTag(orderViewHolder);
		}else{
			orderViewHolder = (OrderViewHolder) convertView.getTag();
		}
		
		UserOrderModel userOrderModel = userOrderModels.get(position);
		orderViewHolder.orderShopNameText.setText(userOrderModel.getComboname());
		orderViewHolder.orderNameText.setText(userOrderModel.getComboname());
		
		
		// Count and total are appended as plain text to fixed labels. A count of 2, for example,
		// ends the label with "2".
		orderViewHolder.orderCountText.setText("数量："+userOrderModel.getCombocount());
		orderViewHolder.orderMoneryText.setText("总计："+userOrderModel.getComboprice());
		
		// ImageLoader.getInstance() is Universal Image Loader's global singleton, so its setup
		// lives outside this adapter. The image loads into the view asynchronously.
		ImageLoader.getInstance().displayImage(userOrderModel.getCombourl(), orderViewHolder.orderImg);
		int orderStatus = userOrderModel.getOrderstatus();
		// For example, status 3 goes to setQuerenReceive. A status of 7 hits the default branch
		// and changes nothing on the row.
		switch (orderStatus) {
		case 0:
			setPay(orderViewHolder);
			break;
		case 1:
			setPingjiaReceive(orderViewHolder);
			break;
		case 2:
			setQuerenReceive(orderViewHolder);
			break;
		case 3:
			setQuerenReceive(orderViewHolder);
			break;
		case 4:
			setQuerenReceive(orderViewHolder);
			break;
		default:
			break;
		}
		
		
		return convertView;

	}
	
	/**
	 * Sets all four buttons, not just the one shown, so a recycled row cannot keep buttons from a
	 * different status.
	 */
	private void setPay(OrderViewHolder orderViewHolder){
		orderViewHolder.orderFukuanBtn.setVisibility(View.VISIBLE);
		orderViewHolder.orderQuerenBtn.setVisibility(View.GONE);
		orderViewHolder.orderTuikuanBtn.setVisibility(View.GONE);
		orderViewHolder.orderWuliuBtn.setVisibility(View.GONE);
		orderViewHolder.orderStatusText.setText("未支付");
	}
	
	/**
	 * Shows the confirm and logistics buttons, hides pay and refund, and sets the paid label.
	 */
	private void setQuerenReceive(OrderViewHolder orderViewHolder){
		orderViewHolder.orderFukuanBtn.setVisibility(View.GONE);
		orderViewHolder.orderQuerenBtn.setVisibility(View.VISIBLE);
		orderViewHolder.orderTuikuanBtn.setVisibility(View.GONE);
		orderViewHolder.orderWuliuBtn.setVisibility(View.VISIBLE);
		orderViewHolder.orderStatusText.setText("已支付");
	}
	
	/**
	 * Produces the same button visibility and label as setQuerenReceive.
	 */
	private void setPingjiaReceive(OrderViewHolder orderViewHolder){
		orderViewHolder.orderFukuanBtn.setVisibility(View.GONE);
		orderViewHolder.orderQuerenBtn.setVisibility(View.VISIBLE);
		orderViewHolder.orderTuikuanBtn.setVisibility(View.GONE);
		orderViewHolder.orderWuliuBtn.setVisibility(View.VISIBLE);
		orderViewHolder.orderStatusText.setText("已支付");
	}
	
	
	/**
	 * Caches one order row's child views so recycled rows skip findViewById.
	 */
	private class OrderViewHolder {
		TextView orderShopNameText;
		TextView orderStatusText;
		TextView orderNameText;
		TextView orderCountText;
		TextView orderMoneryText;
		Button orderFukuanBtn;
		ImageView orderImg;
		Button orderTuikuanBtn;
		Button orderWuliuBtn;
		Button orderQuerenBtn;		
	}
	
	
}
