/*
 * Shows one shopping order and lets the user pay for it, cancel it or confirm receipt, depending
 * on its status. Each onResume builds an XML request from the order code, goods key and user key,
 * and GetOrderDetailInfo fetches and parses it off the UI thread. Its onPostExecute passes the
 * model to setOrderDetailInfo, which fills the views, stores the model and sets button visibility
 * through initOrderStates. Button clicks open confirmation dialogs or start async tasks that call
 * back into this activity through listener methods. The confirm-receive check reads the stored
 * model, so it depends on a detail load having finished first.
 */
package com.norsalia.jj.client.activity.mainpage.shopping;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norsalia.jj.client.activity.ChooseLoginRegistPage;
import com.norsalia.jj.client.activity.mainpage.shop.GoodsItemDetail;
import com.norsalia.jj.client.activity.mainpage.shop.model.GoodsModel_New;
import com.norsalia.jj.client.activity.mainpage.shopping.adapter.OrderDetailGoodsListAdapter;
import com.norsalia.jj.client.activity.mainpage.shopping.analysis.GetOrderDetailInfoAnalysis;
import com.norsalia.jj.client.activity.mainpage.shopping.model.GroupBuyDetailInfoModel;
import com.norsalia.jj.client.activity.mainpage.shopping.model.MyOrderGoodsModel;
import com.norsalia.jj.client.activity.mainpage.shopping.model.PayCheckInfoModel;
import com.norsalia.jj.client.activity.mainpage.shopping.model.ShoppingOrderDetailModel;
import com.norsalia.jj.client.activity.mainpage.shopping.net.CancelRefundAsyncTask;
import com.norsalia.jj.client.activity.mainpage.shopping.net.CloseOrderAsyncTask;
import com.norsalia.jj.client.activity.mainpage.shopping.net.ConfirmReceiveAsyncTask;
import com.norsalia.jj.client.activity.mainpage.shopping.net.GetPayCheckAsyncTask;
import com.norsalia.jj.client.common.BaseActivity;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jj.client.common.XmlUtils;
import com.norsalia.jj.client.common.view.CancelCollectDialog;
import com.norsalia.jj.client.common.view.CancelReturnDialog;
import com.norsalia.jj.client.common.view.ReturnDialog;
import com.norsalia.jj.client.common.view.SureReceiveDialog;
import com.norsalia.jj.client.main.R;
import com.norsalia.jj.client.main.wxapi.pay.PaySuccessActivity;
import com.norsalia.jj.client.model.HeadModel;
import com.norsalia.jy.base.common.Common;
import com.norsalia.jy.base.utils.Tools;
import com.norsalia.jy.base.view.DefineListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Serves as the click handler for its own views, the listener for several dialogs, and the result
 * callback for the pay-check, close-order, confirm-receive and cancel-refund tasks.
 */
public class ShoppingOrderDetailActivity extends BaseActivity implements View.OnClickListener, ConfirmReceiveAsyncTask.ConfirmReceiveListener, CancelCollectDialog.DoCancelListener, CancelCollectDialog.CancelBtnListener, CloseOrderAsyncTask.CloseOrderListener,SureReceiveDialog.DoCancelListeners, SureReceiveDialog.CancelBtnListeners, CancelRefundAsyncTask.CancelRefundListener, CancelReturnDialog.CancelDialogListeners, CancelReturnDialog.CancelReturnListeners, ReturnDialog.NoListener, ReturnDialog.YesListener, GetPayCheckAsyncTask.GetPayCheckListener{
	private DefineListView orderDetailGoodsList;
	private TextView  remarkText, payType;
	private TextView payMoney,operate_button;
	private TextView shopName,receiveName,receivePhone,receiveAddress,orderTime,group_icon;
	private TextView confirmReceiveButton;
	private TextView orderCodeNum, orderState;
	private LinearLayout confirm_layout, paytype_layout;
	private CancelCollectDialog cancelOrderDialog;
	private SureReceiveDialog sureReceiveDialog;
	private CancelReturnDialog cancelReturnDialog;
	private ReturnDialog returnDialog;
	private TextView goodsTotalPrice;
	private TextView cancel_order;
	private TextView sendFee, totalPay;
	/**
	 * Taken from the launching intent and reused for the detail request, the pay check, closing
	 * the order, confirming receipt and the goods adapter.
	 */
	private String ordercode;
	private String shopkey, payTypeStr,goodskey;
	/**
	 * Trade type of the loaded order. The value "1" shows the group icon and sends item clicks to
	 * the group-purchase screen instead of goods detail.
	 */
	private String tradeType;
	ArrayList<MyOrderGoodsModel> orderGoodsList;
	
	private LinearLayout loadLinearLayout;
	private Dialog loadingDialog;
	
	/**
	 * Stays null until the first successful detail load, then holds the last loaded model.
	 * confirmReceiveCheck reads its goods list.
	 */
	private ShoppingOrderDetailModel baseOrderDetailInfoModel;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getExtras() must return a bundle here, so the launching intent has to carry at least one
		// extra or this call fails before the layout is set.
		ordercode = getIntent().getExtras().getString("ordercode");
		goodskey = getIntent().getExtras().getString("goodskey");
		setContentView(R.layout.shopping_order_detail);
		this.setClickListener(this);
		initBaseView();
		initView();
	}
	
	private void initView() {
		// Created once and reused: GetOrderDetailInfo shows it before each fetch and dismisses it
		// afterwards.
		loadingDialog = Common.LoadingDialog(this);
		showLeftImg(R.drawable.bbs_return);
		setTitleText("订单详情");
		orderDetailGoodsList = (DefineListView) findViewById(R.id.goods_list);
		payMoney = (TextView) findViewById(R.id.buy_button);
		payMoney.setOnClickListener(this);
		confirmReceiveButton = (TextView) findViewById(R.id.confirm_receive_button);
		confirmReceiveButton.setOnClickListener(this);
		orderCodeNum = (TextView) findViewById(R.id.order_num);
		orderState = (TextView) findViewById(R.id.order_state);
		confirm_layout = (LinearLayout) findViewById(R.id.confirm_layout);
		goodsTotalPrice = (TextView) findViewById(R.id.goods_total_price);
		sendFee = (TextView) findViewById(R.id.send_fee);
		totalPay = (TextView) findViewById(R.id.total_pay);
		operate_button = (TextView) findViewById(R.id.operate_button);
		operate_button.setOnClickListener(this);
		
		shopName = (TextView) findViewById(R.id.shop_name);
		receiveName = (TextView) findViewById(R.id.receive_user_name);
		receivePhone = (TextView) findViewById(R.id.receive_user_phone);
		receiveAddress = (TextView) findViewById(R.id.receive_user_address);
		orderTime = (TextView) findViewById(R.id.order_time);
		group_icon = (TextView) findViewById(R.id.group_icon);
		remarkText = (TextView) findViewById(R.id.remark);
		payType = (TextView) findViewById(R.id.pay_type);
		cancel_order = (TextView) findViewById(R.id.cancel_order);
		cancel_order.setOnClickListener(this);
		loadLinearLayout = (LinearLayout) findViewById(R.id.load_layout);
		
		paytype_layout = (LinearLayout) findViewById(R.id.paytype_layout);
		
	}
	
	private String getOrderDetailRequestStr(){
		// The header names the order-detail operation, and the body map carries the current user
		// key, the order code and the goods key.
		HeadModel hm = new HeadModel(XFJYUtils.COMMENT_MODULAY,XFJYUtils.ORDER_DETAIL_INFO);
		HashMap<String, Object> bm = new HashMap<String, Object>();
		bm.put("userkey", CommonApplication.USER_KEY);
		bm.put("ordercode", ordercode);
		bm.put("goodskey", goodskey);
		
		String requestStr = XmlUtils.createXML(hm, bm, true, true, null, null);
		return requestStr;
	}
	
	/*
	 * 根据订单状态初始化界面
	 * 0：待付款，1：已付款/待发货，2：已发货，4：交易成功，5：交易关闭
	 * */
	private void initOrderStates(String orderstatus){
		// The checks are separate ifs, not an else chain, and each only hides or shows certain
		// views. Nothing is reset first, so a status outside 0, 1, 2, 4 and 5 leaves the layout's
		// defaults in place. orderstatus must not be null, because equals is called on it.
		if(orderstatus.equals("0")){
			orderState.setText("待付款");
			paytype_layout.setVisibility(View.GONE);
			confirm_layout.setVisibility(View.VISIBLE);
			cancel_order.setVisibility(View.VISIBLE);
		}
		if(orderstatus.equals("1")){
			orderState.setText("已付款/待发货");
			confirm_layout.setVisibility(View.GONE);
			operate_button.setVisibility(View.GONE);
			payMoney.setVisibility(View.GONE);
		}
		if(orderstatus.equals("2")){
			orderState.setText("已发货");
			payMoney.setVisibility(View.GONE);
			operate_button.setVisibility(View.GONE);
			confirmReceiveButton.setVisibility(View.VISIBLE);
		}
		if(orderstatus.equals("4")){
			orderState.setText("交易成功");
			confirm_layout.setVisibility(View.GONE);
			operate_button.setVisibility(View.GONE);
			payMoney.setVisibility(View.GONE);
			confirmReceiveButton.setVisibility(View.GONE);
		}
		if(orderstatus.equals("5")){
			orderState.setText("交易关闭");
			operate_button.setVisibility(View.GONE);
			confirm_layout.setVisibility(View.GONE);
		}
		
	}
	
	//初始化订单详情
	public void setOrderDetailInfo(ShoppingOrderDetailModel shoppingOrderDetailInfoModel){
		// Stored before any view is filled so that confirmReceiveCheck can later re-read the goods
		// list of this exact load.
		baseOrderDetailInfoModel = shoppingOrderDetailInfoModel;
		orderCodeNum.setText(ordercode);
		//支付方式 1：银联、2：支付宝、3：微支付
		payTypeStr = shoppingOrderDetailInfoModel.getPaytype();
		// Any other value, including null or an empty string, falls through to the "暂无" text.
		if(payTypeStr != null && payTypeStr.equals("1")){
			payType.setText("银联");
		}else if(payTypeStr != null && payTypeStr.equals("2")){
			payType.setText("支付宝");
		}else if(payTypeStr != null && payTypeStr.equals("3")){
			payType.setText("微支付");
		}else{
			payType.setText("暂无");
		}
		//商品总额(元)
		goodsTotalPrice.setText("￥"+shoppingOrderDetailInfoModel.getTransactionamount());
		//配送费
		sendFee.setText(shoppingOrderDetailInfoModel.getFreight());
		//合计支付金额
		double totalPrice = Float.parseFloat(shoppingOrderDetailInfoModel.getTransactionamount()) + Double.parseDouble(shoppingOrderDetailInfoModel.getFreight());
		// The total is the goods amount plus freight, both parsed from strings; for example "12.5"
		// plus "3" gives 15.5 before formatting. Either value must be a numeric string, or parsing
		// throws NumberFormatException.
		totalPay.setText("￥"+Tools.formatFloatNumber(totalPrice));
		
		shopName.setText(shoppingOrderDetailInfoModel.getShopname());
		
		// Status drives which of the pay, cancel and confirm-receive controls are visible, before
		// the consignee fields are filled.
		initOrderStates(shoppingOrderDetailInfoModel.getOrderstatus());
		String receiveNameStr = shoppingOrderDetailInfoModel.getConsigneename();
		String receiveAddressStr = shoppingOrderDetailInfoModel.getConsigneeaddress();
		String receiveTel = shoppingOrderDetailInfoModel.getConsigneetel();
		String addTimeStr = shoppingOrderDetailInfoModel.getAddtime();
		// Kept as a field because OrderItemOnClickListener reads it when an item is tapped.
		tradeType = shoppingOrderDetailInfoModel.getTradetype();
		
		receiveName.setText(receiveNameStr);
		receivePhone.setText(receiveTel);
		receiveAddress.setText(receiveAddressStr);
		orderTime.setText(addTimeStr);
		
		// Only null is replaced with "无"; an empty remark string is shown as empty.
		if(shoppingOrderDetailInfoModel.getRemark()!= null){
			remarkText.setText(shoppingOrderDetailInfoModel.getRemark());
		}else{
			remarkText.setText("无");
		}
		
		// The icon is only made visible here, never hidden, so it relies on the layout's initial
		// visibility for other trade types.
		if(tradeType != null && tradeType.equals("1")){
			group_icon.setVisibility(View.VISIBLE);
		}
		orderGoodsList = shoppingOrderDetailInfoModel.getMyOrderGoodsModels();
		
		// The adapter also gets the whole order model and the order code, not just the goods list.
		OrderDetailGoodsListAdapter orderDetailGoodsListAdapter = new OrderDetailGoodsListAdapter(this, orderGoodsList, shoppingOrderDetailInfoModel, ordercode);
		orderDetailGoodsList.setAdapter(orderDetailGoodsListAdapter);
		orderDetailGoodsList.setOnItemClickListener(new OrderItemOnClickListener());
		
		
		
		// This is the same list that was just handed to the adapter.
		ArrayList<MyOrderGoodsModel> myOrderGoodsModels = baseOrderDetailInfoModel.getMyOrderGoodsModels();
		
		//申请过退款的
		ArrayList<MyOrderGoodsModel> refundOrderModels = new ArrayList<MyOrderGoodsModel>();
		// Collects goods whose refund status is non-blank and not "6" or "7". For example,
		// statuses null, "", "6" and "2" put only the "2" item in the list.
		for (int i = 0; i < myOrderGoodsModels.size(); i++) {
			MyOrderGoodsModel myOrderGoodsModel = myOrderGoodsModels.get(i);
			if(myOrderGoodsModel.getRefundstatus() != null && !myOrderGoodsModel.getRefundstatus().trim().equals("")){
				if(myOrderGoodsModel.getRefundstatus().equals("6") || myOrderGoodsModel.getRefundstatus().equals("7")){
				}else{
					refundOrderModels.add(myOrderGoodsModel);
				}
			}
		}
		
		// A single such item greys out and disables confirm-receive. The button is never
		// re-enabled in this method when the list is empty.
		if(refundOrderModels.size() > 0){
			confirmReceiveButton.setBackgroundResource(R.color.confirm_btn);
			confirmReceiveButton.setEnabled(false);
		}
		
	}
	
	@Override
	public void onClick(View v) {
		// The back image and the three action buttons registered in initView are handled here; any
		// other id does nothing.
		switch (v.getId()) {
		case R.id.title_left_img:
			finish();
			break;
		case R.id.buy_button:
			getPayCheck();
			break;
		case R.id.cancel_order:
			// A missing or empty user key sends the user to the login/register page instead of
			// opening the cancel dialog.
			if(CommonApplication.USER_KEY == null || CommonApplication.USER_KEY.equals("")){
				Intent loginIntent = new Intent(this,ChooseLoginRegistPage.class);
				CommonApplication.startActvityWithAnim(this, loginIntent);
			}else{
				// The dialog is built and wired to this activity once, then reused on later
				// clicks.
				if (cancelOrderDialog == null) {
					cancelOrderDialog = new CancelCollectDialog(this, R.style.myDialogTheme);
					cancelOrderDialog.setContentText("是否取消此订单？");
					cancelOrderDialog.setDoCancelListener(this);
				}
				cancelOrderDialog.show();
			}
			
			break;
		case R.id.confirm_receive_button://确认收货
			confirmReceiveCheck();
			break;
		default:
			break;
		}
	}
	
	private void getPayCheck(){
		// The server's answer arrives in getPayCheckResult, which decides whether to open the
		// payment screen.
		GetPayCheckAsyncTask getPayCheckAsyncTask = new GetPayCheckAsyncTask(this, ordercode);
		getPayCheckAsyncTask.setGetPayCheckListener(this);
		getPayCheckAsyncTask.execute((Void) null);
	}
	
	//检查商品
	private void confirmReceiveCheck(){
		// Repeats the refund filter from setOrderDetailInfo on the stored model, so
		// baseOrderDetailInfoModel must already be loaded when the button is tapped.
		ArrayList<MyOrderGoodsModel> myOrderGoodsModels = baseOrderDetailInfoModel.getMyOrderGoodsModels();
		ArrayList<MyOrderGoodsModel> refundOrderModels = new ArrayList<MyOrderGoodsModel>();
		for (int i = 0; i < myOrderGoodsModels.size(); i++) {
			MyOrderGoodsModel myOrderGoodsModel = myOrderGoodsModels.get(i);
			if(myOrderGoodsModel.getRefundstatus() != null && !myOrderGoodsModel.getRefundstatus().trim().equals("")){
				if(myOrderGoodsModel.getRefundstatus().equals("6") || myOrderGoodsModel.getRefundstatus().equals("7")){
				}else{
					refundOrderModels.add(myOrderGoodsModel);
				}
			}
		}
		
		if(refundOrderModels.size() > 0){
			// Confirmation is blocked while any item has an open refund status, and the button is
			// disabled with a different background from the one used at load time.
			confirmReceiveButton.setBackgroundResource(R.drawable.other_type_bg);
			confirmReceiveButton.setEnabled(false);
		}else{
			// Built lazily once. Its confirm callback is doCancels, which starts the
			// confirm-receive request.
			if (sureReceiveDialog == null) {
				sureReceiveDialog = new SureReceiveDialog(this, R.style.myDialogTheme);
				sureReceiveDialog.setContentText("是否确认收货？");
				sureReceiveDialog.setDoCancelListener(this);
			}
			sureReceiveDialog.show();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, not just on create, so coming back from payment or another screen
		// shows the server's current status.
		new GetOrderDetailInfo().execute(getOrderDetailRequestStr());
	}
	
    @Override
	public void confirmReceiveResult(String resultCode, String ordercode) {
		// Only "000000" counts as success and opens PaySuccessActivity with flag "0". "900007" and
		// every other code, including null, only show a toast.
		if(resultCode != null && resultCode.equals("000000")){
			Toast.makeText(this, "确认收货成功", Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(this,PaySuccessActivity.class);
			intent.putExtra("payordercode", ordercode);
			intent.putExtra("flag", "0");
			CommonApplication.startActvityWithAnim(this, intent);
		}else if(resultCode != null && resultCode.equals("900007")){
			Toast.makeText(this, "无法确认收货", Toast.LENGTH_SHORT).show();
		}
		else{
			Toast.makeText(this, "确认收货失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void cancelBtn() {
		// The dialog's cancel button only closes it; no request is sent.
		cancelOrderDialog.dismiss();
	}

	@Override
	public void doCancel(String objectKey) {
		cancelOrderDialog.dismiss();
		// Closing uses the order code from the intent; the objectKey passed by the dialog is not
		// used.
		CloseOrderAsyncTask closeOrderAsyncTask = new CloseOrderAsyncTask(this, ordercode);
		closeOrderAsyncTask.setCloseOrderListener(this);
		closeOrderAsyncTask.execute((Void) null);
	}
	
	@Override
	public void closeOrderResult(String resultCode) {
		// resultCode is compared without a null check, so the task must deliver a non-null code.
		if(resultCode.equals("000000")){
			Toast.makeText(this, "撤销订单成功", Toast.LENGTH_SHORT).show();
			// On success the activity finishes instead of reloading, so the closed order is no
			// longer shown.
			finish();
		}else if(resultCode.equals("900010")){
			Toast.makeText(this, "拒绝撤销此订单", Toast.LENGTH_SHORT).show();
		}else if(resultCode.equals("900015")){
			Toast.makeText(this, "该订单后台正在处理中", Toast.LENGTH_SHORT).show();
		}
		else{
			Toast.makeText(this, "撤销订单失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void cancelBtns() {
		// The user declined confirmation, so the dialog is dismissed and nothing is sent.
		sureReceiveDialog.dismiss();
	}

	@Override
	public void doCancels() {
		// Dismissed before the task starts; the request carries the current user key and this
		// order's code.
		sureReceiveDialog.dismiss();
		ConfirmReceiveAsyncTask confirmReceiveAsyncTask = new ConfirmReceiveAsyncTask(this,CommonApplication.USER_KEY, ordercode);
		confirmReceiveAsyncTask.setConfirmReceiveListener(this);
		confirmReceiveAsyncTask.execute((Void)null);
	}

	@Override
	public void cancelrefundResult(String resultCode) {
		// A null result code shows the same "无法退款" message as code "900005".
		if(resultCode != null){
			if(resultCode.equals("000000")){
				Toast.makeText(this, "撤销退款成功", Toast.LENGTH_SHORT).show();
			}else if(resultCode.equals("900005")){
				Toast.makeText(this, "无法退款", Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(this, "撤销退款失败", Toast.LENGTH_SHORT).show();
			}
		}else{
			Toast.makeText(this, "无法退款", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void cancelDialog() {
		cancelReturnDialog.dismiss();
	}

	@Override
	public void cancelReturn(String orderCode) {
		cancelReturnDialog.dismiss();
		// Despite the callback name, this starts a confirm-receive request, and it uses the field
		// ordercode, not the orderCode argument.
		ConfirmReceiveAsyncTask confirmReceiveAsyncTask = new ConfirmReceiveAsyncTask(this,CommonApplication.USER_KEY, ordercode);
		confirmReceiveAsyncTask.setConfirmReceiveListener(this);
		confirmReceiveAsyncTask.execute((Void)null);
	}

	@Override
	public void YesCancel(String ordercode) {
		// Both the yes and no callbacks only dismiss the dialog; the order code argument is
		// ignored.
		returnDialog.dismiss();
	}

	@Override
	public void noCancel() {
		returnDialog.dismiss();
	}
	
	/**
	 * Sends a tapped item to the group-purchase page or the goods detail page, depending on the
	 * order's trade type.
	 */
	class OrderItemOnClickListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if(tradeType != null && tradeType.equals("1")){
				// The adapter's item at the tapped position is cast to a MyOrderGoodsModel; the
				// goods key becomes the group key and the purchase count becomes the group count.
				MyOrderGoodsModel myOrderGoodsModel = (MyOrderGoodsModel) parent.getItemAtPosition(position);
    			
				GroupBuyDetailInfoModel groupBuyDetailInfoModel = new GroupBuyDetailInfoModel();
				groupBuyDetailInfoModel.setGroupkey(myOrderGoodsModel.getGoodskey());
				groupBuyDetailInfoModel.setGroupcount(myOrderGoodsModel.getPurchasenum());
				
				Intent adIntent = new Intent(ShoppingOrderDetailActivity.this, GroupPurchaseDetailActivity.class);
				// The same values go out both as separate extras and inside the serialized model,
				// so the target screen can read either.
				adIntent.putExtra("groupkey", groupBuyDetailInfoModel.getGroupkey());
				adIntent.putExtra("groupcount", groupBuyDetailInfoModel.getGroupcount());
				adIntent.putExtra("discount", groupBuyDetailInfoModel.getDiscount());
				adIntent.putExtra("shopkey", shopkey);
				Bundle bundle = new Bundle();
				bundle.putSerializable("groupBuyDetailInfoModel", groupBuyDetailInfoModel);
				adIntent.putExtras(bundle);
				CommonApplication.startActvityWithAnim(ShoppingOrderDetailActivity.this, adIntent);
			}else{
				// Builds a goods model from the order line so the detail page has a name, pictures
				// and prices to show; the transaction amount is passed as the low price.
				MyOrderGoodsModel myOrderGoodsModel = (MyOrderGoodsModel) parent.getItemAtPosition(position);
				
				GoodsModel_New goodsModel = new GoodsModel_New();
				goodsModel.setGoodsKey(myOrderGoodsModel.getGoodskey());
				goodsModel.setShopKey(shopkey);
				goodsModel.setGoodsName(myOrderGoodsModel.getGoodsname());
				goodsModel.setGoodsPics(myOrderGoodsModel.getGoodspic());
				goodsModel.setPriceOld(myOrderGoodsModel.getOriginalprice());
				goodsModel.setPriceLow(myOrderGoodsModel.getTranamount());
				
				Intent goodsIntent = new Intent(ShoppingOrderDetailActivity.this, GoodsItemDetail.class);
				goodsIntent.putExtra("goodsKey", myOrderGoodsModel.getGoodskey());
				goodsIntent.putExtra("typeStr", "");
				goodsIntent.putExtra("shopKey", shopkey);
				goodsIntent.putExtra("goodsModel", goodsModel);
				CommonApplication.startActvityWithAnim(ShoppingOrderDetailActivity.this, goodsIntent);
				
			}
		}
		
	}
	
	/**
	 * Takes the request string as its only parameter and returns the parsed model, or null when
	 * the fetch fails with an IOException.
	 */
	class GetOrderDetailInfo extends AsyncTask<String, Void, ShoppingOrderDetailModel>{

		@Override
		protected ShoppingOrderDetailModel doInBackground(String... params) {
			ShoppingOrderDetailModel shoppingOrderDetailInfoModel = null;
			try {
				// The response text is parsed by GetOrderDetailInfoAnalysis; an IOException is
				// printed and leaves the result null.
				String result = CommonApplication.getCartInfo(params[0]);
				GetOrderDetailInfoAnalysis getOrderDetailInfoAnalysis = new GetOrderDetailInfoAnalysis(result);
				shoppingOrderDetailInfoModel = getOrderDetailInfoAnalysis.GetOrderDetail();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			return shoppingOrderDetailInfoModel;
		}
		
		@Override
		protected void onPostExecute(
				ShoppingOrderDetailModel shoppingOrderDetailInfoModel) {
			super.onPostExecute(shoppingOrderDetailInfoModel);
			// On a null result the loading layout stays visible and the views keep whatever an
			// earlier load put there.
			if(shoppingOrderDetailInfoModel != null){
				loadLinearLayout.setVisibility(View.GONE);
				setOrderDetailInfo(shoppingOrderDetailInfoModel);
			}
			// The dialog is dismissed whether or not the load succeeded.
			loadingDialog.dismiss();
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the UI thread before doInBackground, so the loading dialog and layout appear
			// before the request is sent.
			loadingDialog.show();
			loadLinearLayout.setVisibility(View.VISIBLE);
		}
   
	}

	@Override
	public void getPayCheckResult(ArrayList<PayCheckInfoModel> payCheckInfoModel) {
		// A null list means the check failed. An empty list means every item passed, and the
		// payment-type screen opens. Otherwise only the first entry's check code is reported.
		if (payCheckInfoModel != null) {
			if (payCheckInfoModel.size() != 0) {
				// Only the first failing item is named in the toast, even if several are returned.
				String goodName = payCheckInfoModel.get(0).getGoodsname();
				String result = payCheckInfoModel.get(0).getCheckinfo();
				if (result != null && result.equals("100010")) {
					Toast.makeText(this, goodName + "已下架", Toast.LENGTH_SHORT).show();
					
				} else if (result != null && result.equals("100015")) {
					Toast.makeText(this, goodName + "无效", Toast.LENGTH_SHORT).show();
					
				} else if (result != null && result.equals("100012")) {
					Toast.makeText(this, goodName + "超过限购数量", Toast.LENGTH_SHORT).show();
					
				} else if (result != null && result.equals("100013")) {
					Toast.makeText(this, goodName + "库存不足", Toast.LENGTH_SHORT).show();
					
				} else if (result != null && result.equals("100018")) {
					Toast.makeText(this, goodName + "超过用户限购数量", Toast.LENGTH_SHORT).show();
					
				} else {
					Toast.makeText(this, "校验失败", Toast.LENGTH_SHORT).show();

				}
			} else {
				// The order code goes to ShoppingPaymentType under the "orderValue" key, which is
				// different from the "ordercode" key this activity reads.
				Intent butIntent = new Intent(ShoppingOrderDetailActivity.this, ShoppingPaymentType.class);
				butIntent.putExtra("orderValue", ordercode);
				CommonApplication.startActvityWithAnim(this, butIntent);
			}
		} else {
			Toast.makeText(this, "校验失败", Toast.LENGTH_SHORT).show();
		}
		
	}

}
