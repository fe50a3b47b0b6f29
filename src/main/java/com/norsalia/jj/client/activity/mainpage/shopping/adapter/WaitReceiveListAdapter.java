/*
 * Binds each order awaiting receipt to a row showing the shop name, amount paid, total item count
 * and a nested list of its goods, and drives the confirm-receipt flow from that row. Tapping the
 * confirm button passes the row's order model to confirmCheck. confirmCheck shows the shared
 * CustomDialog, with the order code stored as its object key, only if no goods item has a refund
 * in progress. doSomething reads that key, runs ConfirmReceiveAsyncTask, and the answer comes back
 * to confirmReceiveResult. Tapping a goods item opens the detail screen for the whole order.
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

import com.norsalia.jj.client.activity.mainpage.shopping.ShoppingOrderDetailActivity_NEW;
import com.norsalia.jj.client.activity.mainpage.shopping.model.MyOrderGoodsModel;
import com.norsalia.jj.client.activity.mainpage.shopping.model.MyOrderListGoodsModel;
import com.norsalia.jj.client.activity.mainpage.shopping.net.ConfirmReceiveAsyncTask;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.view.CancelCollectDialog;
import com.norsalia.jj.client.common.view.CancelReturnDialog;
import com.norsalia.jj.client.common.view.CustomDialog;
import com.norsalia.jj.client.common.view.ReturnDialog;
import com.norsalia.jj.client.main.R;
import com.norsalia.jj.client.main.wxapi.pay.PaySuccessActivity;
import com.norsalia.jy.base.view.DefineListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements several dialog and task listener interfaces so callbacks land in this adapter;
 * cancelDialog, cancelReturn and noCancel only dismiss their dialog, while YesCancel also starts
 * the confirm task.
 */
public class WaitReceiveListAdapter extends BaseAdapter implements ConfirmReceiveAsyncTask.ConfirmReceiveListener,
		CustomDialog.ToDoListener, CancelCollectDialog.CancelBtnListener, CancelReturnDialog.CancelReturnListeners, CancelReturnDialog.CancelDialogListeners, ReturnDialog.YesListener, ReturnDialog.NoListener{

	private Context context;
	private LayoutInflater mInflater;
	/**
	 * Held by reference, not copied, so the items refreshList appends also show up in the caller's
	 * list.
	 */
	private ArrayList<MyOrderListGoodsModel> myOrderListGoodsModels;
	/**
	 * Caches each inflated row by its position; getView looks rows up here instead of recycling
	 * convertView, so a position is inflated once and reused for every later bind.
	 */
	private Map<Integer, View> viewMaps;
	/**
	 * Single confirm dialog shared by all rows; confirmCheck sets its object key to the tapped
	 * order's code and doSomething reads it back, so that key links the tap to the network call.
	 */
	private CustomDialog customDialog;
	private ReturnDialog returnDialog;
	private CancelReturnDialog cancelReturnDialog;
	
	@SuppressLint("UseSparseArrays")
	public WaitReceiveListAdapter(Context context,
			ArrayList<MyOrderListGoodsModel> myOrderListGoodsModels) {
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		this.myOrderListGoodsModels = myOrderListGoodsModels;
		this.viewMaps = new HashMap<Integer, View>();
		customDialog = new CustomDialog(context, R.style.myDialogTheme);
		customDialog.setToDoListener(this);
		customDialog.setContentText("是否确认收货?");
	}
	
	/**
	 * Appends the new orders after the existing ones rather than replacing them, then notifies the
	 * list to redraw; rows already cached keep their positions.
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
		// The id is simply the position.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemViewHolder itemViewHolder;
		// The convertView argument is ignored; a row is built only the first time its position is
		// shown and is fetched from viewMaps afterwards.
		if (viewMaps.get(position) == null) {
			itemViewHolder = new ItemViewHolder();
			convertView = mInflater.inflate(R.layout.waiting_receive_list, null);
			itemViewHolder.itemType = (TextView)convertView.findViewById(R.id.shop_name);
			itemViewHolder.goodsNum = (TextView)convertView.findViewById(R.id.goods_number);
			itemViewHolder.goodsPrice = (TextView)convertView.findViewById(R.id.goods_price);
			itemViewHolder.waitReceive = (TextView)convertView.findViewById(R.id.goto_apprise);
			itemViewHolder.group_icon = (TextView)convertView.findViewById(R.id.group_icon);
			itemViewHolder.goodsListView = (DefineListView)convertView.findViewById(R.id.shop_receive_list);
			convertView.setTag(itemViewHolder);
			viewMaps.put(position, convertView);
		} else {
			convertView = viewMaps.get(position);
			itemViewHolder = (ItemViewHolder) convertView.getTag();
		}
		
		MyOrderListGoodsModel myOrderListGoodsModel = myOrderListGoodsModels.get(position);
		String tradeStr = myOrderListGoodsModel.getTradetype();
		String totalMoney = myOrderListGoodsModel.getTransactionamount();
		if(tradeStr != null && tradeStr.equals("1")){
			itemViewHolder.group_icon.setVisibility(View.VISIBLE);
		}
		ArrayList<MyOrderGoodsModel> goodsModels = myOrderListGoodsModel.getGoodsModels();
		// Sums purchasenum across the order's goods for the count label, e.g. goods with 2 and 3
		// give 共计5件商品; each purchasenum must parse as an int or parseInt throws out of getView.
		int num = 0;
		for (int i = 0; i < goodsModels.size(); i++) {
			MyOrderGoodsModel myOrderGoodsModel = goodsModels.get(i);
			int numTemp = Integer.parseInt(myOrderGoodsModel.getPurchasenum());
			num += numTemp;
		}
		itemViewHolder.itemType.setText(myOrderListGoodsModel.getShopname());
		itemViewHolder.goodsPrice.setText("实付:"+ "\u00a5" + totalMoney); 
		itemViewHolder.goodsNum.setText("共计"+num+"件商品");
		// The nested goods adapter is created on the first bind of this cached row and stays with
		// it afterwards.
		if (itemViewHolder.waitReceiveItemAdapter == null) {
			
			WaitReceiveItemAdapter waitReceiveItemAdapter = new WaitReceiveItemAdapter(context, goodsModels, myOrderListGoodsModel);
			itemViewHolder.waitReceiveItemAdapter = waitReceiveItemAdapter;
		}
		itemViewHolder.goodsListView.setAdapter(itemViewHolder.waitReceiveItemAdapter);
		// The order model rides on the view tags, so the shared listener classes can tell which
		// order was tapped without holding a position.
		itemViewHolder.waitReceive.setOnClickListener(new ConfrimReceiveListener());
		itemViewHolder.waitReceive.setTag(myOrderListGoodsModel);
		itemViewHolder.goodsListView.setOnItemClickListener(new WaitReceiveGoodsItemClickListener());
		itemViewHolder.goodsListView.setTag(myOrderListGoodsModel);
		// Same refund filter as confirmCheck; here it only greys out and disables the confirm
		// button, so a row with an active refund cannot start the flow.
		ArrayList<MyOrderGoodsModel> refundOrderModels = new ArrayList<MyOrderGoodsModel>();
		
		// Goods with a refund still in progress (status other than 6 or 7) block confirming receipt
		for (int i = 0; i < goodsModels.size(); i++) {
			MyOrderGoodsModel myOrderGoodsModel = goodsModels.get(i);
			if(myOrderGoodsModel.getRefundstatus()!=null && !(myOrderGoodsModel.getRefundstatus().trim().equals("")) && !myOrderGoodsModel.getRefundstatus().equals("6") && !myOrderGoodsModel.getRefundstatus().equals("7")){
				refundOrderModels.add(myOrderGoodsModel);
			}
		}
		if(refundOrderModels.size() > 0){
			itemViewHolder.waitReceive.setBackgroundResource(R.color.confirm_btn);
			itemViewHolder.waitReceive.setEnabled(false);
		}
		return convertView;
	}
	
	class WaitReceiveGoodsItemClickListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Reads the order from the tag set on the goods list in getView; the tapped position
			// is not used, so any goods item opens the detail screen of the whole order.
			MyOrderListGoodsModel myOrderListGoodsModel = (MyOrderListGoodsModel)parent.getTag();
			Intent intent = new Intent(context, ShoppingOrderDetailActivity_NEW.class);
			intent.putExtra("ordercode", myOrderListGoodsModel.getOrdercode());
			intent.putExtra("orderstatus", myOrderListGoodsModel.getOrderstatus());
			intent.putExtra("goodskey", myOrderListGoodsModel.getGoodskey());
			CommonApplication.startActvityWithAnim((Activity) context, intent);
		}
		
	}
	
	class ConfrimReceiveListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// The tag was set to this row's order model in getView.
			MyOrderListGoodsModel myOrderListGoodsModel = (MyOrderListGoodsModel) v.getTag();
			confirmCheck(myOrderListGoodsModel);
		}
		
	}
	
	private class ItemViewHolder{
		TextView itemType;
		TextView goodsPrice;
		TextView goodsNum;
		TextView waitReceive;
		DefineListView goodsListView;
		WaitReceiveItemAdapter waitReceiveItemAdapter;
		TextView group_icon;
	}

	@Override
	public void cancelBtn() {
		customDialog.dismiss();
	}

	/**
	 * Re-runs the refund check on click and shows the dialog only when no goods item has a refund
	 * status outside empty, 6 and 7; otherwise the tap does nothing.
	 */
	public void confirmCheck(MyOrderListGoodsModel myOrderListGoodsModel) {
		ArrayList<MyOrderGoodsModel> myOrderGoodsModels = myOrderListGoodsModel.getGoodsModels();
		ArrayList<MyOrderGoodsModel> refundOrderModels = new ArrayList<MyOrderGoodsModel>();

		for (int i = 0; i < myOrderGoodsModels.size(); i++) {
			MyOrderGoodsModel myOrderGoodsModel = myOrderGoodsModels.get(i);
			if(myOrderGoodsModel.getRefundstatus()!=null && !(myOrderGoodsModel.getRefundstatus().trim().equals("")) && !myOrderGoodsModel.getRefundstatus().equals("6") && !myOrderGoodsModel.getRefundstatus().equals("7")){
				refundOrderModels.add(myOrderGoodsModel);
			}
		}
		if(refundOrderModels.size() <= 0){

			if(customDialog == null){
				customDialog = new CustomDialog(context, R.style.myDialogTheme);
				customDialog.setContentText("是否确认收货？");
				customDialog.setToDoListener(WaitReceiveListAdapter.this);
			}
			// Stores the order code on the dialog so doSomething can pass it to the task after the
			// user confirms.
			customDialog.setObjectKey(myOrderListGoodsModel.getOrdercode());
			customDialog.show();
		}
	}
	
	@Override
	public void doSomething() {
		customDialog.dismiss();
		ConfirmReceiveAsyncTask confirmReceiveAsyncTask = new ConfirmReceiveAsyncTask(this.context, CommonApplication.USER_KEY, customDialog.getObjectKey());
		confirmReceiveAsyncTask.setConfirmReceiveListener(this);
		confirmReceiveAsyncTask.execute((Void)null);
	}

	@Override
	public void confirmReceiveResult(String resultCode, String ordercode) {
		if(resultCode != null){
			if(resultCode.equals("000000")){
				Toast.makeText(this.context, "确认收货成功", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(context, PaySuccessActivity.class);
				intent.putExtra("payordercode", ordercode);
				intent.putExtra("flag", "0");
				CommonApplication.startActvityWithAnim((Activity)context, intent);
			}else if(resultCode.equals("900007")){
				Toast.makeText(this.context, "无法确认收货", Toast.LENGTH_SHORT).show();
			}
		}else{
			Toast.makeText(this.context, "确认收货失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void cancelDialog() {
		cancelReturnDialog.dismiss();
	}

	@Override
	public void cancelReturn(String orderCode) {
		cancelReturnDialog.dismiss();
	}

	@Override
	public void noCancel() {
		returnDialog.dismiss();		
	}

	@Override
	public void YesCancel(String orderCode) {
		returnDialog.dismiss();	
		ConfirmReceiveAsyncTask confirmReceiveAsyncTask = new ConfirmReceiveAsyncTask(this.context, CommonApplication.USER_KEY, orderCode);
		confirmReceiveAsyncTask.setConfirmReceiveListener(this);
		confirmReceiveAsyncTask.execute((Void)null);
	}
	
}
