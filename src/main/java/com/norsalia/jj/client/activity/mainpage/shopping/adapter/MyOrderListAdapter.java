/*
 * Binds a list of shopping orders to rows and wires each row's buttons to order actions. Each row
 * shows the shop name, item count, paid total, a state label and a nested goods list. A row's view
 * and holder are built once per position and kept in a map, then rebound from the model on every
 * getView call. Button clicks read the order model or order code from the view tag, then open
 * another screen or start a network task whose result returns to this adapter through a listener
 * method. Confirm-receive and cancel-order go through a confirmation dialog first, and the pay
 * flow keeps the clicked order code in a field until its check result arrives.
 */
package com.norsalia.jj.client.activity.mainpage.shopping.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norsalia.jj.client.activity.mainpage.shopping.ShoppingGoodsApprise;
import com.norsalia.jj.client.activity.mainpage.shopping.ShoppingOrderDetailActivity_NEW;
import com.norsalia.jj.client.activity.mainpage.shopping.ShoppingPaymentType;
import com.norsalia.jj.client.activity.mainpage.shopping.model.MyOrderGoodsModel;
import com.norsalia.jj.client.activity.mainpage.shopping.model.MyOrderListGoodsModel;
import com.norsalia.jj.client.activity.mainpage.shopping.model.PayCheckInfoModel;
import com.norsalia.jj.client.activity.mainpage.shopping.net.CloseOrderAsyncTask;
import com.norsalia.jj.client.activity.mainpage.shopping.net.ConfirmReceiveAsyncTask;
import com.norsalia.jj.client.activity.mainpage.shopping.net.GetPayCheckAsyncTask;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.view.CancelCollectDialog;
import com.norsalia.jj.client.common.view.CancelReturnDialog;
import com.norsalia.jj.client.common.view.CustomDialog;
import com.norsalia.jj.client.main.R;
import com.norsalia.jj.client.main.wxapi.pay.PaySuccessActivity;
import com.norsalia.jy.base.utils.Tools;
import com.norsalia.jy.base.view.DefineListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The adapter is the listener for its own dialogs and tasks, so every callback below works on the
 * shared dialog fields and the orderCode field rather than on per-row state.
 */
public class MyOrderListAdapter extends BaseAdapter implements
		View.OnClickListener, ConfirmReceiveAsyncTask.ConfirmReceiveListener, CustomDialog.ToDoListener,
		CancelCollectDialog.CancelBtnListener, CancelReturnDialog.CancelReturnListeners,
		CancelReturnDialog.CancelDialogListeners, CloseOrderAsyncTask.CloseOrderListener,
		GetPayCheckAsyncTask.GetPayCheckListener
	{
	private Context context;
	private LayoutInflater mInflater;
	/**
	 * Holds the caller's list object itself, so refreshList appends into the same list the caller
	 * passed in.
	 */
	private ArrayList<MyOrderListGoodsModel> orderListGoodsModels;
	/**
	 * Row views keyed by adapter position; a position's view is inflated once and returned again
	 * on later calls, and convertView is never consulted.
	 */
	private Map<Integer, View> viewMaps;
	/**
	 * Owned by the caller; the only message sent to it here is 1, after an order is cancelled
	 * successfully.
	 */
	private Handler mHandler;
	/**
	 * One confirm-receive dialog shared by all rows; the order code of the row clicked last is
	 * stored as its object key.
	 */
	private CustomDialog customDialog;
	/**
	 * Created on the first cancel-order click and reused for later ones.
	 */
	private CancelReturnDialog cancelReturnDialog;
	/**
	 * Order code of the most recent pay click, read back when the pay check result arrives.
	 */
	private String orderCode;

	@SuppressLint("UseSparseArrays")
	public MyOrderListAdapter(Context context,
			ArrayList<MyOrderListGoodsModel> orderListGoodsModels,
			Handler mHandler)
		{
		super();
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		this.orderListGoodsModels = orderListGoodsModels;
		this.viewMaps = new HashMap<Integer, View>();
		this.mHandler = mHandler;

		// The text is set once here because this dialog is used only for confirming receipt; its
		// confirm and cancel buttons come back to the adapter through doSomething and cancelBtn.
		customDialog = new CustomDialog(context, R.style.myDialogTheme);
		customDialog.setToDoListener(this);

		customDialog.setContentText("是否确认收货?");
		}

	/**
	 * 刷新数据
	 * 
	 * @param tempOrderListGoodsModels
	 */
	public void refreshList(
			ArrayList<MyOrderListGoodsModel> tempOrderListGoodsModels)
		{
		// Appends rather than replaces, so successive pages accumulate; positions already cached
		// in viewMaps keep their views, and an empty list only triggers a redraw.
		for (int i = 0; i < tempOrderListGoodsModels.size(); i++)
			{
			this.orderListGoodsModels
					.add(tempOrderListGoodsModels.get(i));
			}

		this.notifyDataSetChanged();
		}

	@Override
	public int getCount()
		{
		return orderListGoodsModels.size();
		}

	@Override
	public Object getItem(int position)
		{
		return orderListGoodsModels.get(position);
		}

	@Override
	public long getItemId(int position)
		{
		// Position doubles as the id.
		return position;
		}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
		{
		View itemView;
		ItemViewHolder itemViewHolder;
		// 通过使用自定义的控件，方法和viewtag方式来优化性能
		if (viewMaps.get(position) == null)
			{
			itemViewHolder = new ItemViewHolder();
			// 给主控件赋值
			itemView = mInflater.inflate(
					R.layout.my_order_list_main_item, null);

			itemViewHolder.itemType = (TextView) itemView
					.findViewById(R.id.shop_name);

			// 商品的数量
			itemViewHolder.goodsNum = (TextView) itemView
					.findViewById(R.id.goods_number);

			// 价格
			itemViewHolder.goodsPrice = (TextView) itemView
					.findViewById(R.id.goods_price);

			// 去支付
			itemViewHolder.goToPay = (TextView) itemView
					.findViewById(R.id.goto_pay);

			// 确认收货
			itemViewHolder.confirm_receive = (TextView) itemView
					.findViewById(R.id.confirm_receive);

			// 去评价
			itemViewHolder.goto_apprise = (TextView) itemView
					.findViewById(R.id.goto_apprise);

			// 再次购买
			itemViewHolder.buy_again = (TextView) itemView
					.findViewById(R.id.buy_again);

			// 支付状态
			itemViewHolder.payState = (TextView) itemView
					.findViewById(R.id.payment_state);

			// 团购图标
			itemViewHolder.group_icon = (TextView) itemView
					.findViewById(R.id.group_icon);

			// 取消订单
			itemViewHolder.cancelOrder = (TextView) itemView
					.findViewById(R.id.cancel_order);

			// 价格布局
			itemViewHolder.price_layout = (LinearLayout) itemView
					.findViewById(R.id.price_layout);

			itemViewHolder.goodsListView = (DefineListView) itemView
					.findViewById(R.id.shop_payment_list);
			itemView.setTag(itemViewHolder);
			// Caching by position means each order keeps its own view, so everything set on the
			// holder below, including the goods adapter, stays with that position.
			viewMaps.put(position, itemView);
			}
		else
			{
			itemView = viewMaps.get(position);
			itemViewHolder = (ItemViewHolder) itemView.getTag();
			}

		MyOrderListGoodsModel myOrderListGoodsModel = orderListGoodsModels
				.get(position);
		ArrayList<MyOrderGoodsModel> myOrderGoodsModels = myOrderListGoodsModel
				.getGoodsModels();

		// 筛选退款状态非空且不为6、7的商品，存在时禁用确认收货
		ArrayList<MyOrderGoodsModel> refundOrderModels = new ArrayList<MyOrderGoodsModel>();
		// A status of only spaces counts as empty because of the trim; for example statuses "2",
		// "6" and "" leave one refunding item, which is enough to disable the button.
		for (int i = 0; i < myOrderGoodsModels.size(); i++)
			{
			MyOrderGoodsModel myOrderGoodsModel = myOrderGoodsModels.get(i);
			if (myOrderGoodsModel.getRefundstatus() != null
					&& !myOrderGoodsModel.getRefundstatus().trim()
							.equals("")
					&& !myOrderGoodsModel.getRefundstatus().equals("6")
					&& !myOrderGoodsModel.getRefundstatus().equals("7"))
				{
				refundOrderModels.add(myOrderGoodsModel);
				}
			}

		if (refundOrderModels.size() > 0)
			{
			itemViewHolder.confirm_receive
					.setBackgroundResource(R.color.confirm_btn);
			// The button is only ever disabled here, and the view is cached per position, so the
			// disabled state stays with that position on later binds.
			itemViewHolder.confirm_receive.setEnabled(false);
			}

		// 计算订单中商品的总价格和数量
			{
			int num = 0;
			double totalPrice = 0;
			// The paid total is rebuilt from the lines as quantity times unit amount; for example
			// lines (2, 9.5) and (1, 3) give 3 items and 22.0. A quantity or amount that is not
			// numeric makes parseInt or parseDouble throw NumberFormatException.
			for (int i = 0; i < myOrderGoodsModels.size(); i++)
				{
				MyOrderGoodsModel myOrderGoodsModel = myOrderGoodsModels
						.get(i);

				num += Integer.parseInt(myOrderGoodsModel.getPurchasenum());

				double oneTotal = Integer.parseInt(myOrderGoodsModel
						.getPurchasenum())
						* Double.parseDouble(myOrderGoodsModel
								.getTranamount());
				totalPrice += oneTotal;
				}

			String money = Tools.formatFloatNumber(totalPrice);

			itemViewHolder.goodsNum.setText("共计" + num + "件商品");
			itemViewHolder.itemType.setText(myOrderListGoodsModel
					.getShopname());
			itemViewHolder.goodsPrice.setText("实付：¥" + money);
			String tradeStr = myOrderListGoodsModel.getTradetype();
			// Trade type "1" shows the group-buy icon; other values leave the icon as it already
			// is rather than hiding it.
			if (tradeStr != null && tradeStr.equals("1"))
				{
				itemViewHolder.group_icon.setVisibility(View.VISIBLE);
				}
			}

		// The label comes from the user-side status field, which must be an integer string or
		// parseInt throws; 3 and any value outside 0, 1, 2, 4 and 5 fall to the final branch,
		// which sets no state label.
		int orderStatus = Integer.parseInt(myOrderListGoodsModel
				.getOrderuserstatus());

		// 待付款(0)
		if (orderStatus == 0)
			{
			itemViewHolder.payState.setText("待付款");
			// Right alignment is used only in the awaiting-payment state, where the cancel and pay
			// buttons are shown; every other labelled state aligns the price left.
			itemViewHolder.price_layout.setGravity(Gravity.RIGHT);
			itemViewHolder.cancelOrder.setVisibility(View.VISIBLE);
			itemViewHolder.goToPay.setVisibility(View.VISIBLE);

			// The goods adapter is created once per holder, and so once per position; later binds
			// reuse it with the goods list it was first built from.
			if (itemViewHolder.myOrderListItemAdapter == null)
				{
				MyOrderListItemAdapter waitPaymentItemAdapter = new MyOrderListItemAdapter(
						context, myOrderGoodsModels,
						myOrderListGoodsModel);
				itemViewHolder.myOrderListItemAdapter = waitPaymentItemAdapter;
				}
			itemViewHolder.goodsListView
					.setAdapter(itemViewHolder.myOrderListItemAdapter);
			}

		// 待发货(1)
		else if (orderStatus == 1)
			{
			itemViewHolder.price_layout.setGravity(Gravity.LEFT);
			itemViewHolder.payState.setText("待发货");

			if (itemViewHolder.myOrderListItemAdapter == null)
				{
				MyOrderListItemAdapter waitPaymentItemAdapter = new MyOrderListItemAdapter(
						context, myOrderGoodsModels,
						myOrderListGoodsModel);
				itemViewHolder.myOrderListItemAdapter = waitPaymentItemAdapter;
				}
			itemViewHolder.goodsListView
					.setAdapter(itemViewHolder.myOrderListItemAdapter);
			}

		// 待收货(2)
		else if (orderStatus == 2)
			{
			itemViewHolder.price_layout.setGravity(Gravity.LEFT);
			itemViewHolder.payState.setText("待收货");
			// Shown only while awaiting receipt, and it may still be disabled by the refund check
			// above.
			itemViewHolder.confirm_receive.setVisibility(View.VISIBLE);

			if (itemViewHolder.myOrderListItemAdapter == null)
				{
				MyOrderListItemAdapter myOrderListItemAdapter = new MyOrderListItemAdapter(
						context, myOrderGoodsModels,
						myOrderListGoodsModel);
				itemViewHolder.myOrderListItemAdapter = myOrderListItemAdapter;
				}
			itemViewHolder.goodsListView
					.setAdapter(itemViewHolder.myOrderListItemAdapter);
			}
			
		// 交易成功(4)
		else if (orderStatus == 4)
			{
			itemViewHolder.price_layout.setGravity(Gravity.LEFT);
			itemViewHolder.payState.setText("交易成功");
			// Completed orders list their goods through the appraisal adapter instead of the plain
			// item adapter, kept in a separate holder field.
			if (itemViewHolder.myOrderListAppriseAdapter == null)
			{
				MyOrderListAppriseAdapter myOrderListAppriseAdapter = new MyOrderListAppriseAdapter(
						context, myOrderGoodsModels,
						myOrderListGoodsModel);
				itemViewHolder.myOrderListAppriseAdapter = myOrderListAppriseAdapter;
			}
			itemViewHolder.goodsListView
					.setAdapter(itemViewHolder.myOrderListAppriseAdapter);
			}
		// 交易关闭(5)
		else if (orderStatus == 5)
			{
			itemViewHolder.price_layout.setGravity(Gravity.LEFT);
			itemViewHolder.payState.setText("交易关闭");
			if (itemViewHolder.myOrderListItemAdapter == null)
				{
				MyOrderListItemAdapter waitPaymentItemAdapter = new MyOrderListItemAdapter(
						context, myOrderGoodsModels,
						myOrderListGoodsModel);
				itemViewHolder.myOrderListItemAdapter = waitPaymentItemAdapter;
				}
			itemViewHolder.goodsListView
					.setAdapter(itemViewHolder.myOrderListItemAdapter);
			}
		else
			{

			if (itemViewHolder.myOrderListItemAdapter == null)
				{
				MyOrderListItemAdapter waitPaymentItemAdapter = new MyOrderListItemAdapter(
						context, myOrderGoodsModels,
						myOrderListGoodsModel);
				itemViewHolder.myOrderListItemAdapter = waitPaymentItemAdapter;
				}
			itemViewHolder.goodsListView
					.setAdapter(itemViewHolder.myOrderListItemAdapter);
			}

		// 给去支付赋值
		itemViewHolder.goToPay.setOnClickListener(new GoToPayListener());
		// New listener objects are attached on every bind, and the tags carry what each click
		// needs: the order model for pay, cancel, appraise and the goods list, the goods list for
		// buy-again, and the bare order code for confirm-receive.
		itemViewHolder.goToPay.setTag(myOrderListGoodsModel);

		// 取消订单
		itemViewHolder.cancelOrder
				.setOnClickListener(new CancelOrderListener());
		itemViewHolder.cancelOrder.setTag(myOrderListGoodsModel);

		// 再次购买赋值
		itemViewHolder.buy_again.setOnClickListener(new BuyAgainListener());
		itemViewHolder.buy_again.setTag(myOrderGoodsModels);

		// 去评价
		itemViewHolder.goto_apprise
				.setOnClickListener(new GoToAppriseListener());
		itemViewHolder.goto_apprise.setTag(myOrderListGoodsModel);

		// 确认收货
		itemViewHolder.confirm_receive
				.setOnClickListener(new ConfirmReceiveListener());
		itemViewHolder.confirm_receive.setTag(myOrderListGoodsModel
				.getOrdercode());

		// 订单商品的点击事件
		itemViewHolder.goodsListView
				.setOnItemClickListener(new MyOrderGoodsItemClickListener());
		// The list's tag holds the order, so tapping any goods line opens the whole order rather
		// than that line.
		itemViewHolder.goodsListView.setTag(myOrderListGoodsModel);

		return itemView;
		}

	class BuyAgainListener implements View.OnClickListener
		{

		@Override
		public void onClick(View v)
			{
			}
		}

	class ConfirmReceiveListener implements View.OnClickListener
		{

		@Override
		public void onClick(View v)
			{
			// The tag is the order code string set in getView; storing it on the shared dialog
			// tells doSomething which order was confirmed.
			customDialog.setObjectKey((String) v.getTag());
			customDialog.show();
			}
		}

	/**
	 * 确认收货结果
	 */
	@Override
	public void confirmReceiveResult(String resultCode, String ordercode)
		{
		// On "000000" it shows a toast and opens the pay-success screen with the order code and
		// flag "0", which needs context to be an Activity for the cast. "900007" only shows a
		// toast, and any other code, including null, shows nothing.
		if (resultCode != null && resultCode.equals("000000"))
			{
			Toast.makeText(context, "确认收货成功", Toast.LENGTH_SHORT)
					.show();

			Intent intent = new Intent(context, PaySuccessActivity.class);
			intent.putExtra("payordercode", ordercode);
			intent.putExtra("flag", "0");
			CommonApplication.startActvityWithAnim((Activity) context, intent);
			}
		else if ("900007".equals(resultCode))
			{
			Toast.makeText(context, "无法确认收货", Toast.LENGTH_SHORT)
					.show();
			}

		}

	/**
	 * 取消确认收货
	 */
	@Override
	public void cancelBtn()
		{
		// Closing the dialog sends no request; the stored key is simply overwritten on the next
		// click.
		customDialog.dismiss();
		}

	/**
	 * 确认收货
	 */
	@Override
	public void doSomething()
		{

		// Uses the order code stored by the last confirm-receive click and the application-wide
		// user key; the result arrives in confirmReceiveResult, and the dialog closes right after
		// the task starts.
		ConfirmReceiveAsyncTask confirmReceiveAsyncTask = new ConfirmReceiveAsyncTask(
				context, CommonApplication.USER_KEY,
				customDialog.getObjectKey());
		confirmReceiveAsyncTask.setConfirmReceiveListener(this);
		confirmReceiveAsyncTask.execute((Void) null);
		customDialog.dismiss();
		}

	@Override
	public void onClick(View v)
		{
		}

	class GoToAppriseListener implements View.OnClickListener
		{

		@Override
		public void onClick(View view)
			{
			MyOrderListGoodsModel myOrderListGoodsModel = (MyOrderListGoodsModel) view
					.getTag();
			Intent intent = new Intent(context,
					ShoppingGoodsApprise.class);
			// Passes only the order's goods spec, and the screen starts without the transition
			// animation used by the other navigation paths.
			intent.putExtra("goodspec",
					myOrderListGoodsModel.getGoodsspec());
			context.startActivity(intent);
			}
		}

	// 商品订单项的点击事件
	class MyOrderGoodsItemClickListener implements
			AdapterView.OnItemClickListener
		{

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id)
			{
			// Opens the order detail with the order code, the order status field (not the
			// user-side status used for the label) and the whole model as a serializable extra.
			MyOrderListGoodsModel myOrderListGoodsModel = (MyOrderListGoodsModel) parent
					.getTag();

			Intent intent = new Intent(context,
					ShoppingOrderDetailActivity_NEW.class);
			intent.putExtra("ordercode",
					myOrderListGoodsModel.getOrdercode());
			intent.putExtra("orderstatus",
					myOrderListGoodsModel.getOrderstatus());
			Bundle bundle = new Bundle();
			bundle.putSerializable("MyOrderListGoodsModel",
					myOrderListGoodsModel);
			intent.putExtras(bundle);

			CommonApplication.startActvityWithAnim((Activity) context,
					intent);
			}

		}

	/**
	 * 取消订单
	 */
	class CancelOrderListener implements View.OnClickListener
		{

		@Override
		public void onClick(View v)
			{
			MyOrderListGoodsModel myOrderListGoodsModel = (MyOrderListGoodsModel) v
					.getTag();
			// The listener is registered only when the dialog is created, since the adapter never
			// changes; the object key is reset on every click so the dialog carries the current
			// row's order code.
			if (cancelReturnDialog == null)
				{
				cancelReturnDialog = new CancelReturnDialog(context, R.style.myDialogTheme);
				cancelReturnDialog.setContentText("是否取消订单？");
				cancelReturnDialog.setCancelReturnListeners(MyOrderListAdapter.this);
				}

			cancelReturnDialog.setObjectKey(myOrderListGoodsModel
					.getOrdercode());
			cancelReturnDialog.show();
			}

		}

	/**
	 * 关闭取消订单对话框
	 */
	@Override
	public void cancelDialog()
		{
		// The dialog is always non-null here, since it is created before it is first shown.
		cancelReturnDialog.dismiss();
		}

	/**
	 * 取消订单
	 */
	@Override
	public void cancelReturn(String orderCode)
		{
		// The order code comes from the dialog, and the result returns to closeOrderResult.
		cancelReturnDialog.dismiss();
		CloseOrderAsyncTask closeOrderAsyncTask = new CloseOrderAsyncTask(
				context,orderCode);
		closeOrderAsyncTask.setCloseOrderListener(this);
		closeOrderAsyncTask.execute((Void) null);
		}
	
	/**
	 * 撤销订单结果
	 */
	@Override
	public void closeOrderResult(String resultCode)
		{
		// Only success notifies the owning Handler, with message 1, leaving any list reload to it;
		// "900010" is a refusal, "900015" means the order is still being processed, and any other
		// code counts as a generic failure.
		if (resultCode.equals("000000"))
			{
			Toast.makeText(context, "撤销订单成功", Toast.LENGTH_SHORT)
					.show();
			mHandler.sendEmptyMessage(1);
			}
		else if(resultCode.equals("900010"))
		    {
			Toast.makeText(context, "拒绝撤销此订单", Toast.LENGTH_SHORT)
					.show();
		    }
		else if(resultCode.equals("900015"))
		    {
			Toast.makeText(context, "该订单后台正在处理中", Toast.LENGTH_SHORT)
					.show();
		    }
		else {
			Toast.makeText(context, "撤销订单失败", Toast.LENGTH_SHORT)
					.show();
		}
		}

	/**
	 * 去支付
	 */
	class GoToPayListener implements View.OnClickListener
		{

		@Override
		public void onClick(View view)
			{
			MyOrderListGoodsModel myOrderListGoodsModel = (MyOrderListGoodsModel) view
					.getTag();
			// Kept in the field because getPayCheckResult receives only the check list, not the
			// order code; a second pay click before the first result arrives overwrites it.
			orderCode = myOrderListGoodsModel.getOrdercode();
			// 校验订单
			GetPayCheckAsyncTask getPayCheckAsyncTask = new GetPayCheckAsyncTask(context,orderCode);
			getPayCheckAsyncTask.setGetPayCheckListener(MyOrderListAdapter.this);
			getPayCheckAsyncTask.execute((Void)null);
			}

		}
	/**
	 * 订单校验
	 */
	@Override
	public void getPayCheckResult(ArrayList<PayCheckInfoModel> payCheckInfoModel)
		{
		if(payCheckInfoModel != null)
		    {
			// An empty check list means the order passed validation and opens the payment type
			// screen with the stored order code as "orderValue", while a null list counts as a
			// failed check.
			if(payCheckInfoModel.size() == 0)
			    {
				Intent intent = new Intent(context,
						ShoppingPaymentType.class);
				intent.putExtra("orderValue", orderCode);
				context.startActivity(intent);
			    }
			else {
				// Only the first problem in the list is reported; its check code picks the
				// message, and an unknown or null code falls back to the generic failure toast.
				String goodName = payCheckInfoModel.get(0).getGoodsname();
				String result = payCheckInfoModel.get(0).getCheckinfo();
				if(result != null && result.equals("100010"))//100010(商品已下架)
				    {
					  Toast.makeText(context, goodName+"已下架", Toast.LENGTH_SHORT).show();
				    }
				else if(result != null && result.equals("100015"))//100015(商品无效)
				    {
					  Toast.makeText(context, goodName+"无效", Toast.LENGTH_SHORT).show();
				    }
				else if(result != null && result.equals("100012"))//100012(超过限购数量)
				    {
					  Toast.makeText(context, goodName+"超过限购数量", Toast.LENGTH_SHORT).show();
				    }
				else if(result != null && result.equals("100013"))//100013(库存不足)
				    {
					   Toast.makeText(context, goodName+"库存不足", Toast.LENGTH_SHORT).show();
				    }
				else if(result != null && result.equals("100018"))//100018(超过用户限购数量)
				    {
					   Toast.makeText(context, goodName+"超过用户限购数量", Toast.LENGTH_SHORT).show();
				    }
				else {
					Toast.makeText(context, "校验失败", Toast.LENGTH_SHORT).show();
				}
			}
		}
		else {
			Toast.makeText(context, "校验失败", Toast.LENGTH_SHORT).show();
			}
		}
	/**
	 * Holds a row's child views plus the goods adapter built for it; it lives as the row view's
	 * tag, and so for as long as the cached view.
	 */
	private class ItemViewHolder
		{
		// 店铺名称
		TextView itemType;

		// 商品数量
		TextView goodsNum;

		// 商品的价格
		TextView goodsPrice;
		
		// 团购图标
		TextView group_icon;

		// 去支付
		TextView goToPay;

		// 确认收货
		TextView confirm_receive;
		
		// 取消订单
		TextView cancelOrder;
		
		// 去评价
		TextView goto_apprise;
		
		// 支付状态
		TextView payState;
		
		// 再次购买
		TextView buy_again;

		// 商品列表
		DefineListView goodsListView;
		
		//价格位置
		LinearLayout price_layout;

		/**
		 * Used only for completed orders; every other state uses myOrderListItemAdapter.
		 */
		MyOrderListAppriseAdapter myOrderListAppriseAdapter;

		MyOrderListItemAdapter myOrderListItemAdapter;

		}

	}
