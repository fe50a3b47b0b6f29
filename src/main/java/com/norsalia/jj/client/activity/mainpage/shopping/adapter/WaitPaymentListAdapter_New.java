/*
 * Shows a list of orders, each row giving the shop, total piece count, amount paid and status,
 * with one nested row per goods item added to a LinearLayout. getView builds a row view once per
 * position and keeps it in viewMaps instead of reusing convertView. Tapping a goods row opens the
 * order detail screen. The pay button starts GetPayCheckAsyncTask, and getPayCheckResult then
 * either shows a check message or opens the payment-type screen using the ordercode field. The
 * cancel button opens a shared confirmation dialog whose doCancel callback starts
 * CloseOrderAsyncTask; closeOrderResult reports the outcome and, on success, messages mHandler.
 */
package com.norsalia.jj.client.activity.mainpage.shopping.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.norsalia.jj.client.activity.mainpage.BitmapCache;
import com.norsalia.jj.client.activity.mainpage.shopping.ShoppingOrderDetailActivity_NEW;
import com.norsalia.jj.client.activity.mainpage.shopping.ShoppingPaymentType;
import com.norsalia.jj.client.activity.mainpage.shopping.model.MyOrderGoodsModel;
import com.norsalia.jj.client.activity.mainpage.shopping.model.MyOrderListGoodsModel;
import com.norsalia.jj.client.activity.mainpage.shopping.model.PayCheckInfoModel;
import com.norsalia.jj.client.activity.mainpage.shopping.net.CloseOrderAsyncTask;
import com.norsalia.jj.client.activity.mainpage.shopping.net.GetPayCheckAsyncTask;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.view.CancelCollectDialog;
import com.norsalia.jj.client.main.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WaitPaymentListAdapter_New extends BaseAdapter implements CancelCollectDialog.DoCancelListener,
		CancelCollectDialog.CancelBtnListener, CloseOrderAsyncTask.CloseOrderListener,
		GetPayCheckAsyncTask.GetPayCheckListener {

	private Context context;
	private ArrayList<MyOrderListGoodsModel> myOrderListGoodsModels;
	private LayoutInflater mInflater;
	/**
	 * Maps a list position to the row view first inflated for it. Entries are only ever added, so
	 * a position keeps returning the same view object for the adapter's lifetime.
	 */
	private Map<Integer, View> viewMaps;
	private ImageLoader imLoader;
	/**
	 * Created on the first cancel tap and then reused for every order; only its object key changes
	 * per tap.
	 */
	private CancelCollectDialog cancelOrderDialog;
	private BitmapCache bitmapCache;
	/**
	 * Written by each pay tap and read back in getPayCheckResult, because the check callback
	 * receives no order code of its own.
	 */
	private String ordercode;
	/**
	 * Receives an empty message with what = 0 after an order closes with result code "000000".
	 */
	private Handler mHandler;

	@SuppressLint("UseSparseArrays")
	public WaitPaymentListAdapter_New(Context context,
			ArrayList<MyOrderListGoodsModel> myOrderListGoodsModels,
			Handler mHandler) {
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		this.myOrderListGoodsModels = myOrderListGoodsModels;
		this.viewMaps = new HashMap<Integer, View>();
		this.mHandler = mHandler;
		bitmapCache = BitmapCache.getInstance(context);
		// Image requests share the application-wide request queue and the singleton bitmap cache.
		this.imLoader = new ImageLoader(CommonApplication.mQueue, bitmapCache);

	}

	/**
	 * Appends to the list object passed to the constructor, so the caller's list grows as well,
	 * then redraws. A null argument throws at size().
	 */
	public void refreshList(ArrayList<MyOrderListGoodsModel> tempOrderListGoodsModels) {
		for(int i = 0; i < tempOrderListGoodsModels.size(); i++){
			myOrderListGoodsModels.add(tempOrderListGoodsModels.get(i));
		}
		this.notifyDataSetChanged();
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
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ItemViewHolder itemViewHolder;
		// A position is inflated and its holder filled only the first time it is drawn. Later
		// calls fetch the cached view and its holder from the tag, and the passed convertView is
		// ignored.
		if (viewMaps.get(position) == null) {
			itemViewHolder = new ItemViewHolder();
			convertView = mInflater.inflate(R.layout.waiting_payment_list_main_new, null);
			itemViewHolder.itemType = (TextView) convertView.findViewById(R.id.shop_name);
			itemViewHolder.goodsNum = (TextView) convertView.findViewById(R.id.goods_number);
			itemViewHolder.goodsPrice = (TextView) convertView.findViewById(R.id.goods_price);
			itemViewHolder.goToPay = (TextView) convertView.findViewById(R.id.goto_apprise);
			itemViewHolder.payState = (TextView) convertView.findViewById(R.id.payment_state);
			itemViewHolder.group_icon = (TextView) convertView.findViewById(R.id.group_icon);
			itemViewHolder.cancelOrder = (TextView) convertView.findViewById(R.id.cancel_order);
			itemViewHolder.goodsListView = (LinearLayout) convertView.findViewById(R.id.order_goods_layout);
			convertView.setTag(itemViewHolder);
			viewMaps.put(position, convertView);
		} else {
			convertView = viewMaps.get(position);
			itemViewHolder = (ItemViewHolder) convertView.getTag();
		}
		
		final MyOrderListGoodsModel myOrderListGoodsModel = myOrderListGoodsModels.get(position);
		ArrayList<MyOrderGoodsModel> goodsModels = myOrderListGoodsModel.getGoodsModels();
		String totalMoney = myOrderListGoodsModel.getTransactionamount();
		
		// The piece count is the sum of every item's purchase number; for example, items with "2"
		// and "3" give 5. A non-numeric value throws NumberFormatException.
		int num = 0;
		for (int i = 0; i < goodsModels.size(); i++) {
			num +=Integer.parseInt(goodsModels.get(i).getPurchasenum());
		}
		
	
		itemViewHolder.goodsNum.setText("共计" + num + "件商品");
		itemViewHolder.itemType.setText(myOrderListGoodsModel.getShopname());
		itemViewHolder.goodsPrice.setText("实付：¥" + totalMoney);

		// 判断是否为团购订单，tradetype为1代表团购订单
		String tradeStr = myOrderListGoodsModel.getTradetype();
		if (tradeStr != null) {
			if (tradeStr.equals("1")) {
				itemViewHolder.group_icon.setVisibility(View.VISIBLE);
			}
		}

		// Only 0 and 1 change the status label and button text. Any other value leaves whatever
		// text this cached view already holds. A non-numeric status throws.
		int orderStatus = Integer.parseInt(myOrderListGoodsModel.getOrderuserstatus());
		
		if (orderStatus == 0) {
			itemViewHolder.payState.setText("待付款");
		}

		if (orderStatus == 1) {
			itemViewHolder.payState.setText("已付款");
			itemViewHolder.goToPay.setText("确认收货");
		}

		
		// Fresh listeners are attached on each bind. The order model rides in each view's tag, so
		// the shared listener classes can tell which order was tapped.
		itemViewHolder.goToPay.setOnClickListener(new GoToPayListener());
		itemViewHolder.goToPay.setTag(myOrderListGoodsModel);
		
		itemViewHolder.cancelOrder.setOnClickListener(new CancelOrderListener());
		itemViewHolder.cancelOrder.setTag(myOrderListGoodsModel);
		
		itemViewHolder.goodsListView.setTag(myOrderListGoodsModel);
		
		// Goods rows are rebuilt on every bind, so earlier children must be cleared first or they
		// would pile up on the cached view.
		itemViewHolder.goodsListView.removeAllViews();
		
		if(null == goodsModels || goodsModels.size() == 0)
			return convertView;
		// One child row is inflated per goods item, in list order.
		for (int i= 0; i < goodsModels.size(); i++) {
			
			MyOrderGoodsModel myOrderGoodsModel = goodsModels.get(i);
			
			View view = mInflater.inflate(R.layout.waiting_payment_list_item, null);
			view.setId(0);
			view.setTag(myOrderGoodsModel);
			NetworkImageView itemImg = (NetworkImageView) view.findViewById(R.id.goods_img);
			TextView itemName = (TextView) view.findViewById(R.id.goods_name);
			TextView itemPrice = (TextView) view.findViewById(R.id.goods_price);
			TextView itemNum = (TextView) view.findViewById(R.id.goods_num);
			TextView itemSpec = (TextView) view.findViewById(R.id.goods_spec);
			ImageView group_buy_img = (ImageView) view.findViewById(R.id.group_buy_img);
			
			String tradeType = myOrderListGoodsModel.getTradetype();
			if(tradeType != null){
				if(tradeType.equals("1")){
					group_buy_img.setVisibility(View.VISIBLE);
				}
			}
			
			String goodsPicUrl = myOrderGoodsModel.getGoodspic();
			itemImg.setDefaultImageResId(R.drawable.goods_shop_list_default_img);
			itemImg.setErrorImageResId(R.drawable.goods_shop_list_default_img);
			// Volley shows the default drawable while loading and also if the load fails.
			itemImg.setImageUrl(goodsPicUrl, imLoader);

			// A null spec shows a fixed placeholder text instead.
			if (myOrderGoodsModel.getGoodsspec() != null) {
				itemSpec.setText(myOrderGoodsModel.getGoodsspec());
			}else{
				itemSpec.setText("无规格");
			}
			
			itemNum.setText("数量:" + myOrderGoodsModel.getPurchasenum());
			itemName.setText(myOrderGoodsModel.getGoodsname());
			itemPrice.setText("¥" + myOrderGoodsModel.getTranamount());
			
			// Each goods row opens the detail screen for the whole order, passing its code, status
			// and goods key, plus the model itself as a serializable extra.
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,
							ShoppingOrderDetailActivity_NEW.class);
					intent.putExtra("ordercode", myOrderListGoodsModel.getOrdercode());
					intent.putExtra("orderstatus", myOrderListGoodsModel.getOrderstatus());
					intent.putExtra("goodskey", myOrderListGoodsModel.getGoodskey());
					Bundle bundle = new Bundle();
					bundle.putSerializable("MyOrderListGoodsModel",
							myOrderListGoodsModel);
					intent.putExtras(bundle);
					// The cast requires the adapter's context to be an Activity; any other context
					// throws ClassCastException on tap.
					CommonApplication.startActvityWithAnim((Activity)context, intent);
				}
			});
			
			itemViewHolder.goodsListView.addView(view);
		}
		
		return convertView;
	}

	private class ItemViewHolder {
		TextView itemType;

		TextView goodsNum;

		TextView goodsPrice;

		TextView goToPay;

		TextView payState;

		TextView group_icon;

		TextView cancelOrder;
		
		LinearLayout goodsListView;
	}

	/**
	 * Performs the same navigation as a goods-row tap, but reads the order from the tag of the
	 * parent AdapterView instead of from a captured variable.
	 */
	class WaitPayGoodsItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, 
				View view, int position, long id) {
			MyOrderListGoodsModel myOrderListGoodsModel = (MyOrderListGoodsModel) parent.getTag();
			Intent intent = new Intent(context,
					ShoppingOrderDetailActivity_NEW.class);
			intent.putExtra("ordercode", myOrderListGoodsModel.getOrdercode());
			intent.putExtra("orderstatus", myOrderListGoodsModel.getOrderstatus());
			intent.putExtra("goodskey", myOrderListGoodsModel.getGoodskey());
			Bundle bundle = new Bundle();
			bundle.putSerializable("MyOrderListGoodsModel",
					myOrderListGoodsModel);
			intent.putExtras(bundle);
			CommonApplication.startActvityWithAnim((Activity)context, intent);
		}
	}
	
	class CancelOrderListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			MyOrderListGoodsModel myOrderListGoodsModel = (MyOrderListGoodsModel) v
					.getTag();

			// The dialog is built and wired to doCancel only once, on the first tap.
			if (cancelOrderDialog == null) {
				cancelOrderDialog = new CancelCollectDialog(context,
						R.style.myDialogTheme);
				cancelOrderDialog.setContentText("是否取消此订单？");
				cancelOrderDialog.setDoCancelListener(WaitPaymentListAdapter_New.this);
			}
			// Because the dialog is shared across orders, its key must be reset to the tapped
			// order before each show.
			cancelOrderDialog.setObjectKey(myOrderListGoodsModel.getOrdercode());
			cancelOrderDialog.show();
		}
	}

	@Override
	public void cancelBtn() {
		cancelOrderDialog.dismiss();
	}

	@Override
	public void doCancel(String orderCode) {
		// Dismisses the dialog first, then closes the order in the background; the answer arrives
		// in closeOrderResult.
		cancelOrderDialog.dismiss();
		CloseOrderAsyncTask closeOrderAsyncTask = new CloseOrderAsyncTask(context,
				orderCode);
		closeOrderAsyncTask.setCloseOrderListener(this);
		closeOrderAsyncTask.execute((Void) null);
	}
	
	@Override
	public void closeOrderResult(String resultCode) {
		// Only "000000" sends the message to mHandler. "900010" and "900015" each get their own
		// toast, and any other code gets a generic failure toast. A null code throws.
		if (resultCode.equals("000000")) {
			Toast.makeText(context, "撤销订单成功", Toast.LENGTH_SHORT).show();
			mHandler.sendEmptyMessage(0);
		} else if (resultCode.equals("900010")) {
			Toast.makeText(context, "拒绝此撤销订单", Toast.LENGTH_SHORT).show();
		} else if (resultCode.equals("900015")) {
			Toast.makeText(context, "该订单后台正在处理中", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(context, "撤销订单失败", Toast.LENGTH_SHORT).show();
		}
	}
	
	class GoToPayListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			MyOrderListGoodsModel myOrderListGoodsModel = (MyOrderListGoodsModel) v
					.getTag();
			// Stored in the field so that getPayCheckResult can later pass it to the payment-type
			// screen.
			ordercode = myOrderListGoodsModel.getOrdercode();
			GetPayCheckAsyncTask getPayCheckAsyncTask = new
					GetPayCheckAsyncTask(context, ordercode);
			getPayCheckAsyncTask.setGetPayCheckListener(WaitPaymentListAdapter_New.this);
			getPayCheckAsyncTask.execute((Void) null);
		}

	}

	@Override
	public void getPayCheckResult(ArrayList<PayCheckInfoModel> payCheckInfoModel) {
		// A null list is treated as a failed check. An empty list means no goods item was flagged,
		// so the payment-type screen opens. Otherwise only the first entry is reported, naming its
		// goods item with the message for its check code; an unknown or null code gets the generic
		// failure toast.
		if (payCheckInfoModel != null) {
			 if (payCheckInfoModel.size() != 0) {

				String goodName = payCheckInfoModel.get(0).getGoodsname();
				String result = payCheckInfoModel.get(0).getCheckinfo();

				if (result != null && result.equals("100010")) {
					Toast.makeText(context, goodName + "已下架", Toast.LENGTH_SHORT)
							.show();
				} else if (result != null && result.equals("100015")) {
					Toast.makeText(context, goodName + "无效", Toast.LENGTH_SHORT)
							.show();
				} else if (result != null && result.equals("100012")) {
					Toast.makeText(context, goodName + "超过限购数量",
							Toast.LENGTH_SHORT).show();
				} else if (result != null && result.equals("100013")) {
					Toast.makeText(context, goodName + "库存不足",
							Toast.LENGTH_SHORT).show();
				} else if (result != null && result.equals("100018")) {
					Toast.makeText(context, goodName + "超过用户限购数量",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(context, "校验失败", Toast.LENGTH_SHORT).show();
				}

			} else {
				// 校验无问题商品，进入支付方式选择
				Intent intent = new Intent(context,
						ShoppingPaymentType.class);
				intent.putExtra("orderValue", ordercode);
				context.startActivity(intent);
			}
		} else {
			Toast.makeText(context, "校验失败", Toast.LENGTH_SHORT).show();
		}
	}

}
