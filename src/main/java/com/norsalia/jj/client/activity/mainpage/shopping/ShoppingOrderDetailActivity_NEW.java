/*
 * Shows one shopping order's detail screen and the actions allowed on it. onCreate reads the order
 * code and goods key from the launching intent, and every onResume sends an XML order-detail
 * request through the inner GetOrderDetailInfo task. The parsed ShoppingOrderDetailModel feeds
 * setOrderDetailInfo, which fills the header, maps the order status to button visibility and
 * inflates one row per ordered good. Paying, closing the order and confirming receipt each run in
 * their own async task or dialog, which calls back into this activity through the listener
 * interfaces it implements. The stored model and trade type are shared by the row click handlers.
 */
package com.norsalia.jj.client.activity.mainpage.shopping;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.norsalia.jj.client.activity.ChooseLoginRegistPage;
import com.norsalia.jj.client.activity.mainpage.BitmapCache;
import com.norsalia.jj.client.activity.mainpage.shop.GoodsItemDetail;
import com.norsalia.jj.client.activity.mainpage.shop.model.GoodsModel_New;
import com.norsalia.jj.client.activity.mainpage.shopping.analysis.GetOrderDetailInfoAnalysis;
import com.norsalia.jj.client.activity.mainpage.shopping.model.DispatchInfoModel;
import com.norsalia.jj.client.activity.mainpage.shopping.model.GroupBuyDetailInfoModel;
import com.norsalia.jj.client.activity.mainpage.shopping.model.MyOrderGoodsModel;
import com.norsalia.jj.client.activity.mainpage.shopping.model.PayCheckInfoModel;
import com.norsalia.jj.client.activity.mainpage.shopping.model.ShoppingOrderDetailModel;
import com.norsalia.jj.client.activity.mainpage.shopping.net.CancelRefundAsyncTask;
import com.norsalia.jj.client.activity.mainpage.shopping.net.CloseOrderAsyncTask;
import com.norsalia.jj.client.activity.mainpage.shopping.net.ConfirmReceiveAsyncTask;
import com.norsalia.jj.client.activity.mainpage.shopping.net.GetDispatchInfoAsyncTask;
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

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The activity is the listener for its own views and for every dialog and task it creates. Each
 * task or dialog is handed `this` before execute() or show(), so its result arrives in the
 * matching callback method below.
 */
public class ShoppingOrderDetailActivity_NEW extends BaseActivity implements View.OnClickListener, ConfirmReceiveAsyncTask.ConfirmReceiveListener, CancelCollectDialog.DoCancelListener, CancelCollectDialog.CancelBtnListener, CloseOrderAsyncTask.CloseOrderListener, SureReceiveDialog.DoCancelListeners, SureReceiveDialog.CancelBtnListeners, CancelRefundAsyncTask.CancelRefundListener, CancelReturnDialog.CancelReturnListeners, CancelReturnDialog.CancelDialogListeners, ReturnDialog.NoListener, ReturnDialog.YesListener,
		GetPayCheckAsyncTask.GetPayCheckListener,GetDispatchInfoAsyncTask.GetDispatchInfoListener {

//控件部分	
	private String ordercode;
	/**
	 * ordercode and goodskey are both read in onCreate and sent in the detail request. ordercode
	 * is also reused by every later task, intent and URL on this screen.
	 */
	private String goodskey;
	
	private TextView cancel_order;//撤销订单 
	private LinearLayout paytype_layout;//付款方式
	private TextView orderCodeNum;
	private TextView orderState;// 订单状态
	private TextView goodsTotalPrice;// 商品合计金额
	private TextView sendFee;// 配送费
	private TextView totalPay;// 实付金额
	private TextView operateButton;// 退款\取消\删除 按钮
	private TextView shopName;// 商铺名
	private TextView receiveName;// 收货人姓名
	private TextView receivePhone;// 收货人联系电话
	private TextView receiveAddress;// 收货人地址
	private TextView orderTime;// 订单提交时间
	private TextView remarkText;// 备注
	private LayoutInflater mInflater;// 加载器
	private TextView payType;// 支付方式
	private LinearLayout loadLinearLayout;// 加载进度条
	private TextView payMoney;//去支付
	private TextView confirmReceiveButton;//确认收货按钮
	private LinearLayout confirm_layout;//确认收货 
	/**
	 * Volley image loader built on the shared request queue and the BitmapCache singleton; each
	 * row's NetworkImageView loads its picture through it.
	 */
	private ImageLoader imLoader; //商品Bitmap
	private LinearLayout orderGoodsListLayout;// 以列表的形式显示所有的订单商品list
	private LinearLayout pickGoodsLayout;//点击查看配送状态
	private TextView dispatchStatus;//配送状态
	private LinearLayout noInfoLayout;//无信息布局
	private TextView dispachName;//取货人
	private TextView dispatcnTime;//取货时间
	
	/**
	 * Singleton cache obtained in onCreate and handed to imLoader, so row images are looked up in
	 * that cache when they are reloaded.
	 */
	private BitmapCache bitmapCache;

//数据部分
	private ShoppingOrderDetailModel baseOrderDetailInfoModel;
	/**
	 * Replaced with the latest model's goods list on every successful detail load.
	 */
	ArrayList<MyOrderGoodsModel> orderGoodsList;
	/**
	 * tradeType is overwritten from the latest model in setOrderDetailInfo and again in each row
	 * pass; the value "1" selects the group-buy behaviour (badge, no return section, group-buy
	 * detail screen). payTypeStr holds the raw payment code that was last mapped to a label.
	 */
	private String shopkey, payTypeStr,tradeType;
	/**
	 * Shown in GetOrderDetailInfo.onPreExecute and dismissed in onPostExecute whether or not
	 * parsing produced a model.
	 */
	private Dialog loadingDialog;
	private TextView group_icon;
	/**
	 * Dismissed by YesCancel and noCancel.
	 */
	private ReturnDialog returnDialog;
	// 取消订单的DIaglog
		private CancelCollectDialog cancelOrderDialog;
		// 确认收货Dialog
		private SureReceiveDialog sureReceiveDialog;
		private CancelReturnDialog cancelReturnDialog;
		
		@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getExtras() must be non-null, so the launcher has to pass extras; a missing "ordercode"
		// or "goodskey" key yields null, and that null is placed in the request.
		ordercode = getIntent().getExtras().getString("ordercode");
		goodskey = getIntent().getExtras().getString("goodskey");
		
		// The image loader is built before any row can be inflated, because setOrderGoodsList
		// passes it to every NetworkImageView.
		bitmapCache = BitmapCache.getInstance(this);
		imLoader = new ImageLoader(CommonApplication.mQueue,bitmapCache);
		// The layout must be set before initBaseView and initView, since both look views up by id.
		setContentView(R.layout.shopping_order_detail_new);
		mInflater = LayoutInflater.from(this);
		// Registers this activity for the base title's clicks; onClick handles the title's left
		// image id by finishing the screen.
		this.setClickListener(this);
	
		// initBaseView runs first because initView then sets the title text and the left image.
		this.initBaseView();
		this.initView();

	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		// Created here so it already exists when onResume, which runs after onCreate, starts the
		// first detail load and shows it.
		loadingDialog = Common.LoadingDialog(this);
		// Sets the title bar's left image; onClick's title_left_img case closes the screen.
		this.showLeftImg(R.drawable.bbs_return);
		this.setTitleText("订单详情");
		payMoney=(TextView) this.findViewById(R.id.buy_button);
		payMoney.setOnClickListener(this);
		confirmReceiveButton = (TextView) this.findViewById(R.id.confirm_receive_button);
		confirmReceiveButton.setOnClickListener(this);
		orderCodeNum = (TextView) this.findViewById(R.id.order_num);
		orderState = (TextView) this.findViewById(R.id.order_state);
		confirm_layout=(LinearLayout) this.findViewById(R.id.confirm_layout);
		
		goodsTotalPrice = (TextView) this.findViewById(R.id.goods_total_price);
		sendFee = (TextView) this.findViewById(R.id.send_fee);
		totalPay = (TextView) this.findViewById(R.id.total_pay);
		operateButton = (TextView) this.findViewById(R.id.operate_button);
		operateButton.setOnClickListener(this);
		
		shopName = (TextView) this.findViewById(R.id.shop_name);
		receiveName = (TextView) this.findViewById(R.id.receive_user_name);
		receivePhone = (TextView) this.findViewById(R.id.receive_user_phone);
		receiveAddress = (TextView) this.findViewById(R.id.receive_user_address);
		orderTime = (TextView) this.findViewById(R.id.order_time);
		group_icon=(TextView) this.findViewById(R.id.group_icon);
		remarkText = (TextView) this.findViewById(R.id.remark);
		payType = (TextView) this.findViewById(R.id.pay_type);
	
		
		cancel_order=(TextView) this.findViewById(R.id.cancel_order);
		
		cancel_order.setOnClickListener(this);
		// 加载进度条
		loadLinearLayout = (LinearLayout) this.findViewById(R.id.load_layout);
		paytype_layout=(LinearLayout) this.findViewById(R.id.paytype_layout);
		// 商品列表
		orderGoodsListLayout = (LinearLayout) this
				.findViewById(R.id.order_goods_layout);
		pickGoodsLayout=(LinearLayout) this.findViewById(R.id.pick_goods_layout);
		// Tapping the dispatch area opens the dispatch status web page built in onClick.
		pickGoodsLayout.setOnClickListener(this);
		noInfoLayout=(LinearLayout) this.findViewById(R.id.no_info_layout);
		dispatchStatus=(TextView) this.findViewById(R.id.status_text);
		dispachName=(TextView) this.findViewById(R.id.pick_user_name);
		dispatcnTime=(TextView) this.findViewById(R.id.date_time);
		
		// 取货状态
		GetDispatchInfoAsyncTask getDispatchInfoAsyncTask=new GetDispatchInfoAsyncTask(this, ordercode);
		// The dispatch lookup runs once per creation, not on each resume, so the dispatch block is
		// not refreshed when the user returns to this screen; its result lands in
		// getDispatchResult.
		getDispatchInfoAsyncTask.setGetDispatchInfoListener(this);
		getDispatchInfoAsyncTask.execute(new Void[] {null});
		
	}

	/**
	 * 请求报文
	 * 
	 * @return
	 */
	private String getOrderDetailRequestStr() {
		// The request header pairs the common module constant with the order-detail action; the
		// body carries the user key and the two codes read in onCreate.
		HeadModel headModel = new HeadModel(XFJYUtils.COMMENT_MODULAY,
				XFJYUtils.ORDER_DETAIL_INFO);

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("userkey", CommonApplication.USER_KEY);
		params.put("ordercode", ordercode);
		params.put("goodskey", goodskey);
		// createXML turns the header and parameter map into the request string that
		// GetOrderDetailInfo passes to CommonApplication.getCartInfo.
		String requestStr = XmlUtils.createXML(headModel, params, true, true,
				null, null);
		return requestStr;
	}

	/**
	 * 初始化 订单的状态显示内容以及按钮内容
	 */
	private void initOrderStates(String orderstatus) {

		// The checks are independent ifs, and each status touches only some views; anything not
		// set keeps its layout default or the state left by an earlier load. "0" shows the pay and
		// cancel controls, "1" and "4" hide the confirm area, "2" shows the confirm-receipt button
		// and "5" marks the order closed. Any other code, such as "3", leaves the status text
		// unchanged. orderstatus must be non-null, or equals() throws.
		if (orderstatus.equals("0")) {
			orderState.setText("待付款");
			paytype_layout.setVisibility(View.GONE);
			confirm_layout.setVisibility(View.VISIBLE);
			cancel_order.setVisibility(View.VISIBLE);
		} 
		if (orderstatus.equals("1")) {
			orderState.setText("已付款/待发货");
			confirm_layout.setVisibility(View.GONE);
			operateButton.setVisibility(View.GONE);
			payMoney.setVisibility(View.GONE);
		} 
		if (orderstatus.equals("2")) {
			orderState.setText("待收货");
			payMoney.setVisibility(View.GONE);
			operateButton.setVisibility(View.GONE);
			confirmReceiveButton.setVisibility(View.VISIBLE);
		} 
		if (orderstatus.equals("4")) {
			orderState.setText("交易成功");
			confirm_layout.setVisibility(View.GONE);
			operateButton.setVisibility(View.GONE);
			payMoney.setVisibility(View.GONE);
			confirmReceiveButton.setVisibility(View.GONE);
		} 
		if (orderstatus.equals("5")) {
			orderState.setText("交易关闭");
			operateButton.setVisibility(View.GONE);
			confirm_layout.setVisibility(View.GONE);
		} 

	}

	/**
	 * 异步请求 订单详情数据
	 */
	class GetOrderDetailInfo extends
			AsyncTask<String, Void, ShoppingOrderDetailModel> {

		@Override
		protected ShoppingOrderDetailModel doInBackground(String... params) {
			// The model starts as null, so an IOException is printed and null reaches
			// onPostExecute.
			ShoppingOrderDetailModel model = null;
			try {
				// params[0] is the XML string from getOrderDetailRequestStr; the response text
				// goes straight to the parser.
				String result = CommonApplication.getCartInfo(params[0]);
				// 解析
				GetOrderDetailInfoAnalysis getOrderDetailInfoAnalysis = new GetOrderDetailInfoAnalysis(
						result);
				model = getOrderDetailInfoAnalysis.GetOrderDetail();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return model;
		}

		@Override
		protected void onPostExecute(ShoppingOrderDetailModel shoppingOrderDetailInfoModel) {
			super.onPostExecute(shoppingOrderDetailInfoModel);
			// When the result is null, the progress layout stays visible and only the dialog is
			// closed, so the screen keeps its previous contents.
			if (null != shoppingOrderDetailInfoModel) {
				loadLinearLayout.setVisibility(View.GONE);
				setOrderDetailInfo(shoppingOrderDetailInfoModel);
			}
			loadingDialog.dismiss();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loadingDialog.show();
			// Made visible on every reload, so it reappears on each onResume until a model
			// arrives.
			loadLinearLayout.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * 对解析后的订单详情数据进行处理操作
	 */
	public void setOrderDetailInfo(
			ShoppingOrderDetailModel shoppingOrderDetailInfoModel) {
		// Stored so that the row builder, the return and appraise listeners and
		// confirmReceiveCheck all read this same model.
		baseOrderDetailInfoModel = shoppingOrderDetailInfoModel;
		// The order number shown comes from the intent, not from the response.
		orderCodeNum.setText(ordercode);
		// 支付方式
		 payTypeStr = shoppingOrderDetailInfoModel.getPaytype();
		// Payment code "1" shows 银联, "2" shows 支付宝 and "3" shows 微支付; null or any other code shows
		// 暂无.
		if (payTypeStr != null && payTypeStr.equals("1")) {
			payType.setText("银联");
		} else if (payTypeStr != null && payTypeStr.equals("2")) {
			payType.setText("支付宝");
		} else if (payTypeStr != null && payTypeStr.equals("3")) {
			payType.setText("微支付");
		} else {
			payType.setText("暂无");
		}
		// 订单总金额
		goodsTotalPrice.setText("￥"
				+ shoppingOrderDetailInfoModel.getTransactionamount());
		// 配送费
		sendFee.setText(shoppingOrderDetailInfoModel.getFreight());
		// 总金额
		double totalPrice = Float.parseFloat(shoppingOrderDetailInfoModel
				.getTransactionamount())
				+ Double.parseDouble(shoppingOrderDetailInfoModel.getFreight());
		totalPay.setText("￥" + Tools.formatFloatNumber(totalPrice));
		// 商家名称
		shopName.setText(shoppingOrderDetailInfoModel.getShopname());
		// 订单状态
		initOrderStates(shoppingOrderDetailInfoModel.getOrderstatus());

		// 收货人信息
		String receiveNameStr = shoppingOrderDetailInfoModel.getConsigneename();
		String receiveAddressStr = shoppingOrderDetailInfoModel
				.getConsigneeaddress();
		String receiveTel = shoppingOrderDetailInfoModel.getConsigneetel();
		String addTimeStr = shoppingOrderDetailInfoModel.getAddtime();
		// The trade type is stored before setOrderGoodsList runs, and the row click handlers later
		// read this field.
		tradeType=shoppingOrderDetailInfoModel.getTradetype();
		receiveName.setText(receiveNameStr);
		receivePhone.setText(receiveTel);
		receiveAddress.setText(receiveAddressStr);
		orderTime.setText(addTimeStr);

		// 备注
		if (shoppingOrderDetailInfoModel.getRemark() != null) {
			remarkText.setText(shoppingOrderDetailInfoModel.getRemark());
		} else {
			remarkText.setText("无");
		}
		// The group-buy icon is only ever made visible here; nothing in this method hides it
		// again.
		if(tradeType!=null&&tradeType.equals("1")){
			group_icon.setVisibility(View.VISIBLE);
		}
		orderGoodsList = shoppingOrderDetailInfoModel.getMyOrderGoodsModels();
		// Rebuilds all goods rows from the new list; see setOrderGoodsList for how an empty list
		// is handled.
		setOrderGoodsList(orderGoodsList);
		ArrayList<MyOrderGoodsModel> myOrderGoodsModels = baseOrderDetailInfoModel
		.getMyOrderGoodsModels();
		// A good counts as having an open refund when its refund status is non-blank and is
		// neither "6" nor "7". For example, statuses [null, "2"] give one open refund, while ["6",
		// "7"] give none.
		if (myOrderGoodsModels != null) {
			 ArrayList<MyOrderGoodsModel> refundOrderModels = new ArrayList<MyOrderGoodsModel>();
			for (int i = 0; i < myOrderGoodsModels.size(); i++) {
				MyOrderGoodsModel myOrderGoodsModel = myOrderGoodsModels.get(i);
				if (myOrderGoodsModel.getRefundstatus() != null
						&& !myOrderGoodsModel.getRefundstatus().trim()
								.equals("")
						&& !myOrderGoodsModel.getRefundstatus().equals("6")
						&& !myOrderGoodsModel.getRefundstatus().equals("7")) {
					refundOrderModels.add(myOrderGoodsModel);
				}
			}
		// With at least one open refund, the confirm-receipt button is recoloured and disabled; it
		// is not re-enabled here when none remain.
		if(refundOrderModels.size()>0){
			confirmReceiveButton.setBackgroundResource(R.color.confirm_btn);
			confirmReceiveButton.setEnabled(false);
		}
	}
	}

	/**
	 * 在列表布局中逐条显示所有的订单商品
	 * 
	 * @param orderGoodsList
	 */
	@SuppressLint("InflateParams")
	private void setOrderGoodsList(
			ArrayList<MyOrderGoodsModel> orderGoodsList) {
		// Clears the old rows first so that each reload on onResume does not append duplicates; a
		// null or empty list leaves the area empty.
		orderGoodsListLayout.removeAllViews();
		if (orderGoodsList == null || orderGoodsList.size() == 0) {
			return;
		}
		
		for (int i = 0; i < orderGoodsList.size(); i++) {
			final MyOrderGoodsModel myOrderGoodsModel = orderGoodsList.get(i);
		
			// Inflated with no parent, so the item root's layout_* attributes are not applied; the
			// lint warning for this is suppressed on the method.
			View view = mInflater.inflate(R.layout.order_detail_list_item, null);
			// The row carries its own model, so click handlers read it back from the view instead
			// of relying on the loop variable.
			view.setTag(myOrderGoodsModel);
			NetworkImageView itemImg = (NetworkImageView) view
					.findViewById(R.id.goods_img);
			TextView itemName = (TextView) view.findViewById(R.id.goods_name);
			TextView itemPrice = (TextView) view.findViewById(R.id.goods_price);
			TextView itemNum = (TextView) view.findViewById(R.id.goods_num);
			TextView goods_spec = (TextView) view.findViewById(R.id.goods_spec);
			LinearLayout return_layout=(LinearLayout) view.findViewById(R.id.return_layout);
			LinearLayout apprise_layout=(LinearLayout) view.findViewById(R.id.apprise_layout);
			LinearLayout return_success_layout=(LinearLayout) view.findViewById(R.id.return_success_layout);
			ImageView group_buy_img=(ImageView) view.findViewById(R.id.group_buy_img);
			TextView return_goods_button=(TextView) view.findViewById(R.id.return_goods_button);
			TextView apprise_button=(TextView) view.findViewById(R.id.apprise_button);
			TextView returnMoneyNum=(TextView) view.findViewById(R.id.return_money_num);
			// Trade type and order status are re-read from the stored model for each row;
			// orderStatus and orderstatus hold the same value.
			tradeType=baseOrderDetailInfoModel.getTradetype();
			String orderStatus=baseOrderDetailInfoModel.getOrderstatus();
			String isComment=myOrderGoodsModel.getIscomment();
			final String refundStatus=myOrderGoodsModel.getRefundstatus();
			String orderstatus=baseOrderDetailInfoModel.getOrderstatus();
			// With a picture, the size-1 small variant URL from Tools.getSmallPicUrl is loaded;
			// without one, the logo is set as the background.
			if (myOrderGoodsModel.getGoodspic() !=null) {
				String newUrl=Tools.getSmallPicUrl(myOrderGoodsModel.getGoodspic(), 1);
				itemImg.setImageUrl(newUrl, imLoader);
			}else{
				itemImg.setBackgroundResource(R.drawable.logo);
			}
			
			goods_spec.setText(myOrderGoodsModel.getGoodsspec());
			itemNum.setText("数量:" + myOrderGoodsModel.getPurchasenum());
			itemName.setText(myOrderGoodsModel.getGoodsname());
			itemPrice.setText("￥" + myOrderGoodsModel.getTranamount());
			// Row total is unit price times quantity: "9.9" × "3" gives 29.7. It is used only to
			// tell a partial refund from a full one. purchasenum must be a plain integer string,
			// or parseInt throws.
			Float totalPrice=0f;
			totalPrice=Float.parseFloat(myOrderGoodsModel.getTranamount())*Integer.parseInt(myOrderGoodsModel.getPurchasenum());
			//拼购订单    拼购订单不退货  不评价
			if(tradeType!=null&&tradeType.equals("1")){
				group_buy_img.setVisibility(View.VISIBLE);
				return_layout.setVisibility(View.GONE);
				
			}
			//普通订单  申请退货
			if(orderstatus.equals("1")&&!"1".equals(tradeType)){
				
				return_layout.setVisibility(View.VISIBLE);
				
			}
			//普通订单  申请退货
			if(orderstatus.equals("2")&&!"1".equals(tradeType)){
				
				return_layout.setVisibility(View.VISIBLE);
				
			}
			// 如果退款状态为空     可以申请退货
			
			if(refundStatus==null){
				return_goods_button.setText("申请退货/退款");
				return_goods_button.setEnabled(true);
			}
			if(refundStatus!=null&&refundStatus.equals("0")){
				return_goods_button.setText("退款中");
				return_goods_button.setEnabled(false);			}
			if(refundStatus!=null&&refundStatus.equals("1")){
				return_goods_button.setText("退款中");
				return_goods_button.setEnabled(false);
			}
			if(refundStatus!=null&&refundStatus.equals("2")){
				return_goods_button.setText("退款中");
				return_goods_button.setEnabled(false);
			}
			if(refundStatus!=null&&refundStatus.equals("3")){
				
				return_goods_button.setText("退款中");
				return_goods_button.setEnabled(false);
			}
			if(refundStatus!=null&&refundStatus.equals("4")){
				return_goods_button.setText("退款中");
				return_goods_button.setEnabled(false);
			}
			if(refundStatus!=null&&refundStatus.equals("5")){
				return_goods_button.setText("退款中");
				return_goods_button.setEnabled(false);
			}
			//退款完成
			if(refundStatus!=null&&refundStatus.equals("6")){
				return_layout.setVisibility(View.GONE);
				return_success_layout.setVisibility(View.VISIBLE);
				if(myOrderGoodsModel.getRefundmoney()!=null&&!myOrderGoodsModel.getRefundmoney().equals("")){
					returnMoneyNum.setText("￥"+myOrderGoodsModel.getRefundmoney());
				}else{
					returnMoneyNum.setText("￥  0.00");
				}
			}
			
			//订单完成，可评价
			if(orderStatus.equals("4")&&isComment.equals("1")){
				// With no refund, a blank status or "7", the appraise section is shown.
				if(refundStatus==null||refundStatus.trim().equals("")||refundStatus.equals("7")){
					apprise_layout.setVisibility(View.VISIBLE);
					
				}
				if(refundStatus!=null&&refundStatus.trim().equals("6")){
					return_layout.setVisibility(View.GONE);
					return_success_layout.setVisibility(View.VISIBLE);
					if(myOrderGoodsModel.getRefundmoney()!=null&&!myOrderGoodsModel.getRefundmoney().equals("")){
						returnMoneyNum.setText("￥"+myOrderGoodsModel.getRefundmoney());
					
					// 部分退款仍可评价
					if(Float.parseFloat(myOrderGoodsModel.getRefundmoney())<totalPrice){
						apprise_layout.setVisibility(View.VISIBLE);
					}else{
						apprise_layout.setVisibility(View.GONE);
					}
					}else{
						returnMoneyNum.setText("￥  0.00");
					}
				}
			}
			
			// Sets the same model again as the tag just before the listener that reads it is
			// attached.
			view.setTag(myOrderGoodsModel);
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					MyOrderGoodsModel tempGoodsModel=(MyOrderGoodsModel )v.getTag();
					// tradeType is read when the row is tapped, so it reflects the most recently
					// loaded model rather than the one present when the row was built.
					if(tradeType!=null&&tradeType.equals("1")){
						GroupBuyDetailInfoModel groupBuyDetailInfoModel=new GroupBuyDetailInfoModel();
						// In the group-buy path, the goods key serves as the group key and the
						// purchase count as the group count; these are sent both as separate
						// extras and inside the serialized model.
						groupBuyDetailInfoModel.setGroupkey(tempGoodsModel.getGoodskey());
						groupBuyDetailInfoModel.setGroupcount(tempGoodsModel.getPurchasenum());
						// 设置商品
						Intent adIntent = new Intent(ShoppingOrderDetailActivity_NEW.this,
								GroupPurchaseDetailActivity.class);
						adIntent.putExtra("groupkey", groupBuyDetailInfoModel.getGroupkey());
						adIntent.putExtra("groupcount",groupBuyDetailInfoModel.getGroupcount());
						adIntent.putExtra("discount",groupBuyDetailInfoModel.getDiscount() );
						adIntent.putExtra("shopkey", shopkey);
						Bundle bundle=new Bundle();
						bundle.putSerializable("groupBuyDetailInfoModel", groupBuyDetailInfoModel);
						adIntent.putExtras(bundle); 
						CommonApplication.startActvityWithAnim(ShoppingOrderDetailActivity_NEW.this, adIntent);
					}
					else{
					// In the normal path, a goods model is rebuilt from the row: the original
					// price becomes the old price and the transaction price becomes the low price.
					// typeStr is sent as an empty string.
					GoodsModel_New goodsModel = new GoodsModel_New();
					goodsModel.setGoodsKey(tempGoodsModel.getGoodskey());
					goodsModel.setShopKey(shopkey);
					goodsModel.setGoodsName(tempGoodsModel.getGoodsname());
					goodsModel.setGoodsPics(tempGoodsModel.getGoodspic());
					goodsModel.setPriceOld(tempGoodsModel.getOriginalprice());
					goodsModel.setPriceLow(tempGoodsModel.getTranamount());
					// 设置商品
					Intent adIntent = new Intent(ShoppingOrderDetailActivity_NEW.this,
							GoodsItemDetail.class);
					adIntent.putExtra("goodsKey", tempGoodsModel.getGoodskey());
					adIntent.putExtra("typeStr", "");
					adIntent.putExtra("shopKey", shopkey);
					adIntent.putExtra("goodsModel", goodsModel);
					CommonApplication.startActvityWithAnim(ShoppingOrderDetailActivity_NEW.this, adIntent);					
				}
				}
			});
			
			// Both buttons get a fresh listener per row, and each listener reads the row's model
			// back through the tag set on the button.
			return_goods_button.setOnClickListener(new ReturnGoodClickListener());
			return_goods_button.setTag(myOrderGoodsModel);
			apprise_button.setOnClickListener(new AppriseGoodClickListener());
			apprise_button.setTag(myOrderGoodsModel);
			orderGoodsListLayout.addView(view);
		}
	}

	
	
	
	/**
	 * Performs the same group-buy or normal-goods navigation as the row click handler, but for an
	 * AdapterView; the adapter's items must be MyOrderGoodsModel, or the cast fails.
	 */
	class OrderItemOnClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if(tradeType!=null&&tradeType.equals("1")){
			MyOrderGoodsModel myOrderGoodsModel = (MyOrderGoodsModel) parent.getItemAtPosition(position);
			GroupBuyDetailInfoModel groupBuyDetailInfoModel=new GroupBuyDetailInfoModel();
			
			groupBuyDetailInfoModel.setGroupkey(myOrderGoodsModel.getGoodskey());
			groupBuyDetailInfoModel.setGroupcount(myOrderGoodsModel.getPurchasenum());
			
			// 设置商品
			Intent adIntent = new Intent(ShoppingOrderDetailActivity_NEW.this,
					GroupPurchaseDetailActivity.class);
			adIntent.putExtra("groupkey", groupBuyDetailInfoModel.getGroupkey());
			adIntent.putExtra("groupcount",groupBuyDetailInfoModel.getGroupcount());
			adIntent.putExtra("discount",groupBuyDetailInfoModel.getDiscount() );
			adIntent.putExtra("shopkey", shopkey);
			Bundle bundle=new Bundle();
			bundle.putSerializable("groupBuyDetailInfoModel", groupBuyDetailInfoModel);
			adIntent.putExtras(bundle); 
			CommonApplication.startActvityWithAnim(ShoppingOrderDetailActivity_NEW.this, adIntent);
		}
			else{
				MyOrderGoodsModel myOrderGoodsModel = (MyOrderGoodsModel) parent.getItemAtPosition(position);
				GoodsModel_New goodsModel = new GoodsModel_New();
				goodsModel.setGoodsKey(myOrderGoodsModel.getGoodskey());
				goodsModel.setShopKey(shopkey);
				goodsModel.setGoodsName(myOrderGoodsModel.getGoodsname());
				goodsModel.setGoodsPics(myOrderGoodsModel.getGoodspic());
				goodsModel.setPriceOld(myOrderGoodsModel.getOriginalprice());
				goodsModel.setPriceLow(myOrderGoodsModel.getTranamount());
				// 设置商品
				Intent adIntent = new Intent(ShoppingOrderDetailActivity_NEW.this,
						GoodsItemDetail.class);
				adIntent.putExtra("goodsKey", myOrderGoodsModel.getGoodskey());
				adIntent.putExtra("typeStr", "");
				adIntent.putExtra("shopKey", shopkey);
				adIntent.putExtra("goodsModel", goodsModel);
				CommonApplication.startActvityWithAnim(ShoppingOrderDetailActivity_NEW.this, adIntent);					
			}
		}
	}
//申请退货/退款
	class ReturnGoodClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// A null or empty user key sends the user to the login or register page instead of the
			// return request.
			if(CommonApplication.USER_KEY!=null&&!CommonApplication.USER_KEY.equals("")){
			MyOrderGoodsModel myOrderGoodsModel = (MyOrderGoodsModel) v.getTag();
			// The most that can be refunded is quantity times unit price; for example, 2 × 15.5
			// gives 31.0, which is formatted by Tools.decimalPrice.
			float returnMoney=Integer.parseInt(myOrderGoodsModel.getPurchasenum())*Float.parseFloat(myOrderGoodsModel.getTranamount());
			
			Intent aboutIntent = new Intent(ShoppingOrderDetailActivity_NEW.this,
					ApplyReturnActivity.class);
			// flag and refundstatus are always sent as "0" from this screen; goodsordercode
			// carries the goods key, and the order status lets the next screen know what stage the
			// order is at.
			aboutIntent.putExtra("flag", "0");
			aboutIntent.putExtra("refundstatus", "0");
			aboutIntent.putExtra("ordercode", ordercode);
			aboutIntent.putExtra("goodsordercode", myOrderGoodsModel.getGoodskey());
			aboutIntent.putExtra("oredershopcode", baseOrderDetailInfoModel.getShopkey());
			aboutIntent.putExtra("refundMaxMoney", Tools.decimalPrice(returnMoney));
			aboutIntent.putExtra("skukey", myOrderGoodsModel.getSkukey());
			aboutIntent.putExtra("orderstatus", baseOrderDetailInfoModel.getOrderstatus());
			// Opened with plain startActivity, without the animation helper used elsewhere;
			// onResume reloads this screen when the user comes back.
			startActivity(aboutIntent);
			}else{
				Intent loginIntent = new Intent(ShoppingOrderDetailActivity_NEW.this, ChooseLoginRegistPage.class);
				CommonApplication.startActvityWithAnim(ShoppingOrderDetailActivity_NEW.this, loginIntent);
			}
		}
	}
//评价商品
		class AppriseGoodClickListener implements View.OnClickListener {

			@Override
			public void onClick(View v) {
				// Reads the row's model from the button tag; unlike the return listener, this path
				// does no login check before opening the appraisal screen.
				MyOrderGoodsModel myOrderGoodsModel = (MyOrderGoodsModel) v.getTag();
				
				Intent intent = new Intent(ShoppingOrderDetailActivity_NEW.this,
						ShoppingGoodsApprise.class);
				intent.putExtra("ordercode", ordercode);
				intent.putExtra("flag", "0");
				intent.putExtra("goodskey", myOrderGoodsModel.getGoodskey());
				intent.putExtra("skukey", myOrderGoodsModel.getSkukey());
				intent.putExtra("shopkey", baseOrderDetailInfoModel.getShopkey());
				intent.putExtra("goodimg", myOrderGoodsModel.getGoodspic());
				intent.putExtra("goodname", myOrderGoodsModel.getGoodsname());
				intent.putExtra("goodspec", myOrderGoodsModel.getGoodsspec());
				intent.putExtra("tradetype", baseOrderDetailInfoModel.getTradetype());
				
				startActivity(intent);
			}
		}

	@Override
	public void onClick(View v) {
		// Dispatches by view id; ids with no case here do nothing when tapped.
		switch (v.getId()) {
		//返回
		case R.id.title_left_img:
			finish();
			break;

		//去支付
		case R.id.buy_button:
			// Paying first checks the goods on the server; getPayCheckResult decides whether the
			// payment screen opens.
			getPayCheck();
			break;
			
		//撤销订单	
		case R.id.cancel_order:

			// Cancelling the order requires a logged-in user; otherwise the login or register page
			// opens.
			if (CommonApplication.USER_KEY != null
					&& !CommonApplication.USER_KEY.equals("")) {
				// The dialog is created on first use and reused afterwards; its confirm and cancel
				// buttons come back to doCancel and cancelBtn.
				if (cancelOrderDialog == null) {
					cancelOrderDialog = new CancelCollectDialog(ShoppingOrderDetailActivity_NEW.this,
							R.style.myDialogTheme);
					cancelOrderDialog.setContentText("是否取消此订单？");
					cancelOrderDialog.setDoCancelListener(this);
				}
				cancelOrderDialog.show();
			} else {
				// 跳转到登录页面
				Intent loginIntent = new Intent(ShoppingOrderDetailActivity_NEW.this,
						ChooseLoginRegistPage.class);
				CommonApplication.startActvityWithAnim(ShoppingOrderDetailActivity_NEW.this, loginIntent);
			}
			
			break;
			
			
		// 确认收货
		case R.id.confirm_receive_button:
			
			confirmReceiveCheck();
			
			break;
		case R.id.pick_goods_layout:
			// The dispatch status page URL is the transaction base URL plus a fixed path with the
			// order code, for example
			// "…showDistriInfo.do?mode=1102&codeValue=<ordercode>&infoType=6".
			String conveurl = "payment/showDistriInfo.do?mode=1102&codeValue=" + ordercode + "&infoType=6";

			String url = XFJYUtils.TRANSATION_URL + conveurl;
			Intent phoneNumIntent = new Intent(ShoppingOrderDetailActivity_NEW.this,
					DispatchStatusActivity.class);
			phoneNumIntent.putExtra("url", url);
			phoneNumIntent.putExtra("title", "配送状态");
			CommonApplication.startActvityWithAnim(ShoppingOrderDetailActivity_NEW.this, phoneNumIntent);
			break;
		
		}
	}

	
	
	private void getPayCheck() {
		GetPayCheckAsyncTask getPayCheckAsyncTask = new GetPayCheckAsyncTask(
				ShoppingOrderDetailActivity_NEW.this, ordercode);
		getPayCheckAsyncTask.setGetPayCheckListener(this);
		// execute() is given a one-element Void array holding null; the result arrives in
		// getPayCheckResult.
		getPayCheckAsyncTask.execute(new Void[] { null });
	}
	
	
	// 确认收货
	private void confirmReceiveCheck() {
		// Requires a loaded detail model with a non-null goods list. It applies the same
		// open-refund rule as setOrderDetailInfo: any status that is non-blank and not "6" or "7"
		// blocks confirmation.
		ArrayList<MyOrderGoodsModel> myOrderGoodsModels = baseOrderDetailInfoModel
				.getMyOrderGoodsModels();
			ArrayList<MyOrderGoodsModel> refundOrderModels = new ArrayList<MyOrderGoodsModel>();
			for (int i = 0; i < myOrderGoodsModels.size(); i++) {
				MyOrderGoodsModel myOrderGoodsModel = myOrderGoodsModels
						.get(i);
				if (myOrderGoodsModel.getRefundstatus() != null
						&& !myOrderGoodsModel.getRefundstatus().trim()
								.equals("")
						&& !myOrderGoodsModel.getRefundstatus().equals("6")
						&& !myOrderGoodsModel.getRefundstatus().equals("7")) {
					refundOrderModels.add(myOrderGoodsModel);
				}
			}
		if(refundOrderModels.size()>0){
			// When blocked, the button gets a drawable background and is disabled, and no dialog
			// is shown.
			confirmReceiveButton.setBackgroundResource(R.drawable.other_type_bg);
			confirmReceiveButton.setEnabled(false);
		}
		else{
			// The confirm dialog is created once and reused; its buttons come back to doCancels
			// and cancelBtns.
			if (sureReceiveDialog == null) {
				sureReceiveDialog = new SureReceiveDialog(
						ShoppingOrderDetailActivity_NEW.this, R.style.myDialogTheme);
				sureReceiveDialog.setContentText("是否确认收货？");
				sureReceiveDialog.setDoCancelListener(this);
			}
			sureReceiveDialog.show();
		}
}

	@Override
	protected void onResume() {
		super.onResume();
		// 异步加载订单详情数据
		new GetOrderDetailInfo().execute(getOrderDetailRequestStr());
	}

	// 确认收货回调
	@Override
	public void confirmReceiveResult(String resultCode, String ordercode) {
		// "000000" means success: a toast is shown and the success screen opens with flag "0".
		// "900007" means receipt cannot be confirmed, and any other code, including null, is
		// reported as a failure. The ordercode parameter shadows the field.
		if (resultCode != null && resultCode.equals("000000")) {
			Toast.makeText(this, "确认收货成功", Toast.LENGTH_SHORT).show();
			
			 Intent intent=new Intent(this,PaySuccessActivity.class);
			 intent.putExtra("payordercode", ordercode);
			 intent.putExtra("flag", "0");
			 CommonApplication.startActvityWithAnim(this, intent);
			
		} else if (resultCode != null && resultCode.equals("900007")) {
			Toast.makeText(this, "无法确认收货", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, "确认收货失败", Toast.LENGTH_SHORT).show();
		}
	}

	// 取消撤销订单
	@Override
	public void cancelBtn() {
		cancelOrderDialog.dismiss();
	}

	@Override
	public void doCancel(String objectKey) {
		cancelOrderDialog.dismiss();
		// 异步撤销订单
		CloseOrderAsyncTask closeOrderAsyncTask = new CloseOrderAsyncTask(
				ShoppingOrderDetailActivity_NEW.this, ordercode);
		closeOrderAsyncTask.setCloseOrderListener(this);
		closeOrderAsyncTask.execute(new Void[] { null });
	}

	// 异步撤销订单回调
	@Override
	public void closeOrderResult(String resultCode) {
		// resultCode must be non-null. Success closes this screen, "900010" means the server
		// refused, "900015" means the order is still being processed, and anything else is a
		// failure.
		if (resultCode.equals("000000")) {
			Toast.makeText(ShoppingOrderDetailActivity_NEW.this, "撤销订单成功",
					Toast.LENGTH_SHORT).show();
			finish();
		} else if (resultCode.equals("900010")) {
			Toast.makeText(ShoppingOrderDetailActivity_NEW.this, "拒绝撤销此订单",
					Toast.LENGTH_SHORT).show();
		} else if (resultCode.equals("900015")) {
			Toast.makeText(ShoppingOrderDetailActivity_NEW.this, "该订单后台正在处理中",
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(ShoppingOrderDetailActivity_NEW.this, "撤销订单失败",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void cancelBtns() {
		sureReceiveDialog.dismiss();
	}

	@Override
	public void doCancels() {
		// Dismisses the dialog before the request starts; the outcome is handled in
		// confirmReceiveResult.
		sureReceiveDialog.dismiss();

		// 异步请求确认收货
		ConfirmReceiveAsyncTask confirmReceiveAsyncTask = new ConfirmReceiveAsyncTask(
				this, CommonApplication.USER_KEY, ordercode);
		confirmReceiveAsyncTask.setConfirmReceiveListener(this);
		confirmReceiveAsyncTask.execute(new Void[] { null });
	}

	@Override
	public void cancelrefundResult(String resultCode) {
		// A null result code is shown the same way as "900005": 无法退款.
		if (resultCode != null) {
			if (resultCode.equals("000000")) {
				Toast.makeText(ShoppingOrderDetailActivity_NEW.this, "撤销退款成功",
						Toast.LENGTH_SHORT).show();
			} else if (resultCode.equals("900005")) {
				Toast.makeText(ShoppingOrderDetailActivity_NEW.this, "无法退款",
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(ShoppingOrderDetailActivity_NEW.this, "撤销退款失败",
						Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(ShoppingOrderDetailActivity_NEW.this, "无法退款",
					Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void cancelDialog() {
		cancelReturnDialog.dismiss();
	}

	@Override
	public void cancelReturn(String orderCode) {
		// The orderCode argument is ignored; after dismissing, this sends a confirm-receipt
		// request for the field ordercode, handled by confirmReceiveResult.
		cancelReturnDialog.dismiss();
		// 异步请求确认收货
		ConfirmReceiveAsyncTask confirmReceiveAsyncTask = new ConfirmReceiveAsyncTask(
				this, CommonApplication.USER_KEY, ordercode);
		confirmReceiveAsyncTask.setConfirmReceiveListener(this);
		confirmReceiveAsyncTask.execute(new Void[] { null });
	}

	@Override
	public void YesCancel(String ordercode) {
		// Both buttons of this dialog only close it.
		returnDialog.dismiss();

	}

	@Override
	public void noCancel() {
		returnDialog.dismiss();

	}

	// 支付时校验回调
	@Override
	public void getPayCheckResult(ArrayList<PayCheckInfoModel> list) {
		// A null list means the check itself failed. An empty list means every good passed, and
		// the payment-type screen opens with the order code. Otherwise only the first entry is
		// examined: its check code picks the toast, and an unknown code shows 校验失败.
		if (list != null) {
				if (list.size() != 0) {
					String goodName = list.get(0).getGoodsname();
					String result =list.get(0).getCheckinfo();
					if (result != null && result.equals("100010")) {// 已下架
						Toast.makeText(this, goodName + "已下架", Toast.LENGTH_SHORT)
								.show();
					} else if (result != null && result.equals("100015")) {// 无效
						Toast.makeText(this, goodName + "无效", Toast.LENGTH_SHORT)
								.show();
					} else if (result != null && result.equals("100012")) {// 限购数量
						Toast.makeText(this, goodName + "超过限购数量",
								Toast.LENGTH_SHORT).show();
					} else if (result != null && result.equals("100013")) {// 库存
						Toast.makeText(this, goodName + "库存不足",
								Toast.LENGTH_SHORT).show();
					} else if (result != null && result.equals("100018")) {// 限购用户数量
						Toast.makeText(this, goodName + "超过用户限购数量",
								Toast.LENGTH_SHORT).show();
					}else {
						Toast.makeText(ShoppingOrderDetailActivity_NEW.this, "校验失败",Toast.LENGTH_SHORT).show();
					}
				} else {
					Intent butIntent = new Intent(ShoppingOrderDetailActivity_NEW.this,
							ShoppingPaymentType.class);
					// 订单号传到支付方式界面
					butIntent.putExtra("orderValue", ordercode);
					CommonApplication.startActvityWithAnim(ShoppingOrderDetailActivity_NEW.this,
							butIntent);
				}
		} else {
			Toast.makeText(this, "校验失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void getDispatchResult(DispatchInfoModel dispatchInfoModel) {
		// A model shows the dispatch block; null shows the no-info block. poststatus must be
		// non-null. Codes "0", "2" and "4" show the record text and time and blank the person
		// line, which stays invisible but keeps its space. "1" labels the person as 取货人 and "3" as
		// 配货人. Any other code keeps the layout's texts.
		if(dispatchInfoModel!=null){
			pickGoodsLayout.setVisibility(View.VISIBLE);
			noInfoLayout.setVisibility(View.GONE);
			String postStatus=dispatchInfoModel.getPoststatus();
			if(postStatus.equals("0")||postStatus.equals("2")||postStatus.equals("4")){
				dispatchStatus.setText(dispatchInfoModel.getRecordinfo());
				dispachName.setVisibility(View.INVISIBLE);
				dispatcnTime.setText(dispatchInfoModel.getAddtime());
			}
			else if(postStatus.equals("1")){
				dispatchStatus.setText(dispatchInfoModel.getRecordinfo());
				dispachName.setText("取货人："+dispatchInfoModel.getEmpname()+"      "+"电话："+dispatchInfoModel.getEmptelephone());
				dispatcnTime.setText(dispatchInfoModel.getAddtime());
			}
			else if(postStatus.equals("3")){
				dispatchStatus.setText(dispatchInfoModel.getRecordinfo());
				dispachName.setText("配货人："+dispatchInfoModel.getEmpname()+"      "+"电话："+dispatchInfoModel.getEmptelephone());
				dispatcnTime.setText(dispatchInfoModel.getAddtime());
			}
		}
		else{
			pickGoodsLayout.setVisibility(View.GONE);
			noInfoLayout.setVisibility(View.VISIBLE);
		}
	}

}
