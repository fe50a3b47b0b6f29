/*
 * Shows the details of one order whose code arrives in the launching intent, and lets the user
 * open each ordered item. Each onResume builds an XML request from that code and hands it to the
 * GetOrderDetailInfo task, which fetches and parses it off the UI thread. onPostExecute either
 * shows an error toast or passes the parsed model to setOrderDetailInfo. setOrderDetailInfo fills
 * the header views and rebuilds one row per ordered item. It also stores tradeType and shopkey,
 * which each row's click listener reads later to choose between the group-purchase screen and the
 * plain goods screen.
 */
package com.norsalia.jj.client.activity.mainpage.shopping;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.norsalia.jj.client.activity.mainpage.BitmapCache;
import com.norsalia.jj.client.activity.mainpage.shop.GoodsItemDetail;
import com.norsalia.jj.client.activity.mainpage.shop.model.GoodsModel_New;
import com.norsalia.jj.client.activity.mainpage.shopping.analysis.GetOrderDetailInfoAnalysis;
import com.norsalia.jj.client.activity.mainpage.shopping.model.GroupBuyDetailInfoModel;
import com.norsalia.jj.client.activity.mainpage.shopping.model.MyOrderGoodsModel;
import com.norsalia.jj.client.activity.mainpage.shopping.model.ShoppingOrderDetailModel;
import com.norsalia.jj.client.common.BaseActivity;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jj.client.common.XmlUtils;
import com.norsalia.jj.client.main.R;
import com.norsalia.jj.client.model.HeadModel;
import com.norsalia.jy.base.utils.Tools;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class OrderManageDetailActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Holds one inflated row per ordered item; it is cleared and refilled on every successful
	 * load.
	 */
	private LinearLayout orderGoodsListLayout;
	private LayoutInflater mInflater;
	private BitmapCache bitmapCache;
	private ImageLoader imLoader;
	private String ordercode;
	private TextView orderCode, orderStatus, truelyPrice;
	private TextView placeOrderDate, paymentDate, buyerRemark;
	private TextView nickName, receiveUser, receiveMobile;
	private TextView receiveAddress, pay_price;
	/**
	 * Both come from the most recent response and are read when a row is clicked, not when it is
	 * built, so a reload changes where existing rows navigate.
	 */
	private String tradeType;
	private String shopkey;

	/**
	 * getExtras() returns null for an intent with no extras, so the caller must always supply
	 * "ordercode"; it has to be set before onResume builds the request.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = this.getIntent().getExtras();
		ordercode = bundle.getString("ordercode");
		bitmapCache = BitmapCache.getInstance(this);
		// Row images load through the application-wide Volley queue and the shared BitmapCache.
		imLoader = new ImageLoader(CommonApplication.mQueue, bitmapCache);
		// The layout must be set before initBaseView and initView, because both look up views in
		// it.
		setContentView(R.layout.order_manage_detail);
		mInflater = LayoutInflater.from(this);
		setClickListener(this);
		initBaseView();
		initView();

	}

	@SuppressLint("InflateParams")
	private void initView() {
		showLeftImg(R.drawable.bbs_return);
		setTitleText("订单详情");
		orderGoodsListLayout = (LinearLayout) findViewById(R.id.order_goods_layout);
		orderCode = (TextView) findViewById(R.id.order_num);
		orderStatus = (TextView) findViewById(R.id.order_status);
		truelyPrice = (TextView) findViewById(R.id.truely_pay);
		placeOrderDate = (TextView) findViewById(R.id.place_order_date);
		paymentDate = (TextView) findViewById(R.id.payment_time);
		buyerRemark = (TextView) findViewById(R.id.buyer_remark);
		nickName = (TextView) findViewById(R.id.nickname);
		receiveUser = (TextView) findViewById(R.id.receive_user);
		receiveMobile = (TextView) findViewById(R.id.user_mobile);
		receiveAddress = (TextView) findViewById(R.id.receive_address);
		pay_price = (TextView) findViewById(R.id.pay_price);
	}

	/**
	 * The request carries a single parameter, the order code, under the module and function
	 * constants for order details.
	 */
	private String getOrderDetailRequestStr() {

		HeadModel headModel = new HeadModel(XFJYUtils.COMMENT_MODULAY,
				XFJYUtils.ORDER_DETAIL_INFO);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("ordercode", ordercode);
		String requestStr = XmlUtils.createXML(headModel, params, true, true,
				null, null);
		return requestStr;
	}

	@SuppressLint("InflateParams")
	public void setOrderDetailInfo(
			ShoppingOrderDetailModel orderDetailInfoModel) {
		tradeType = orderDetailInfoModel.getTradetype();
		shopkey = orderDetailInfoModel.getShopkey();
		orderCode.setText(ordercode);
		// Only status codes "1", "0", "2", "4" and "5" set a label; any other code leaves the
		// status view showing its previous or layout text.
		if (orderDetailInfoModel.getOrderstatus().equals("1")) {
			orderStatus.setText("已付款/待发货");
		} else if (orderDetailInfoModel.getOrderstatus().equals("0")) {
			orderStatus.setText("待付款");
		} else if (orderDetailInfoModel.getOrderstatus().equals("0")) {
			orderStatus.setText("待付款");
		} else if (orderDetailInfoModel.getOrderstatus().equals("2")) {
			orderStatus.setText("已发货");
		} else if (orderDetailInfoModel.getOrderstatus().equals("4")) {
			orderStatus.setText("交易成功");
		} else if (orderDetailInfoModel.getOrderstatus().equals("5")) {
			orderStatus.setText("交易关闭");
		}
		// The same transaction amount fills both the paid-total view and the pay-price view, each
		// prefixed with the yuan sign.
		truelyPrice.setText("￥" + orderDetailInfoModel.getTransactionamount());
		placeOrderDate.setText(orderDetailInfoModel.getAddtime());
		paymentDate.setText(orderDetailInfoModel.getPaytime());
		// A null remark shows a placeholder; an empty string is shown as is.
		if (orderDetailInfoModel.getRemark() != null) {
			buyerRemark.setText(orderDetailInfoModel.getRemark());
		} else {
			buyerRemark.setText("无");
		}
		nickName.setText(orderDetailInfoModel.getUsername());
		receiveUser.setText(orderDetailInfoModel.getConsigneename());
		receiveMobile.setText(orderDetailInfoModel.getConsigneetel());
		receiveAddress.setText(orderDetailInfoModel.getConsigneeaddress());
		pay_price.setText("￥" + orderDetailInfoModel.getTransactionamount());
		ArrayList<MyOrderGoodsModel> orderGoodsList = orderDetailInfoModel
				.getMyOrderGoodsModels();
		// Clearing first keeps repeated loads, one per resume, from stacking duplicate rows.
		orderGoodsListLayout.removeAllViews();
		for (int i = 0; i < orderGoodsList.size(); i++) {

			final MyOrderGoodsModel myOrderGoodsModel = orderGoodsList.get(i);

			// With a null root the row's own root layout params are dropped; addView below gives
			// it the container's default params instead.
			View view = mInflater.inflate(R.layout.order_manage_detail_item,
					null);
			view.setId(0);
			view.setTag(myOrderGoodsModel);

			NetworkImageView itemImg = (NetworkImageView) view
					.findViewById(R.id.goods_img);
			TextView itemName = (TextView) view.findViewById(R.id.goods_name);
			TextView itemPrice = (TextView) view.findViewById(R.id.goods_price);
			TextView itemNum = (TextView) view.findViewById(R.id.goods_num);
			TextView goods_spec = (TextView) view.findViewById(R.id.goods_spec);

			// The default image shows while the URL loads or if it fails; a null picture path
			// skips the loader and sets the default as the background.
			itemImg.setDefaultImageResId(R.drawable.goods_shop_list_default_img);
			if (myOrderGoodsModel.getGoodspic() != null) {
				String newUrl = Tools.getSmallPicUrl(
						myOrderGoodsModel.getGoodspic(), 1);
				itemImg.setImageUrl(newUrl, imLoader);
			} else {
				itemImg.setBackgroundResource(R.drawable.goods_shop_list_default_img);
			}
			goods_spec.setText(myOrderGoodsModel.getGoodsspec());
			itemNum.setText("数量:" + myOrderGoodsModel.getPurchasenum());
			itemName.setText(myOrderGoodsModel.getGoodsname());
			itemPrice.setText("￥" + myOrderGoodsModel.getTranamount());

			// The listener captures this row's item model; tradeType "1" opens group purchase,
			// while null or any other value opens goods detail.
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (tradeType != null && tradeType.equals("1")) { // 1.团购
						// The group model reuses the goods key as the group key and the purchase
						// count as the group count; discount is never set here, so its extra is
						// whatever a fresh model returns.
						GroupBuyDetailInfoModel groupBuyDetailInfoModel = new GroupBuyDetailInfoModel();
						groupBuyDetailInfoModel.setGroupkey(myOrderGoodsModel
								.getGoodskey());
						groupBuyDetailInfoModel
								.setGroupcount(myOrderGoodsModel
										.getPurchasenum());
						Intent adIntent = new Intent(
								OrderManageDetailActivity.this,
								GroupPurchaseDetailActivity.class);
						adIntent.putExtra("groupkey",
								groupBuyDetailInfoModel.getGroupkey());
						adIntent.putExtra("groupcount",
								groupBuyDetailInfoModel.getGroupcount());
						adIntent.putExtra("discount",
								groupBuyDetailInfoModel.getDiscount());
						adIntent.putExtra("shopkey", shopkey);
						Bundle bundle = new Bundle();
						bundle.putSerializable("groupBuyDetailInfoModel",
								groupBuyDetailInfoModel);
						adIntent.putExtras(bundle);
						CommonApplication.startActvityWithAnim(OrderManageDetailActivity.this, adIntent);
					} else {
						// The goods model is rebuilt from the order line, with the original price
						// as the old price and the paid amount as the low price, and it travels as
						// an extra beside the key and shop key.
						GoodsModel_New goodsModel = new GoodsModel_New();
						goodsModel.setGoodsKey(myOrderGoodsModel.getGoodskey()); // 商品id
						goodsModel.setShopKey(shopkey);
						goodsModel
								.setGoodsName(myOrderGoodsModel.getGoodsname());
						goodsModel
								.setGoodsPics(myOrderGoodsModel.getGoodspic());
						goodsModel
								.setPriceOld(myOrderGoodsModel.getOriginalprice());
						goodsModel
								.setPriceLow(myOrderGoodsModel.getTranamount());
						Intent goodsIntent = new Intent(OrderManageDetailActivity.this,
								GoodsItemDetail.class);
						goodsIntent.putExtra("goodsKey",
								myOrderGoodsModel.getGoodskey()); // 商品id
						goodsIntent.putExtra("typeStr", "");
						goodsIntent.putExtra("shopKey", shopkey); // 商铺ID
						goodsIntent.putExtra("goodsModel", goodsModel);
						CommonApplication.startActvityWithAnim(OrderManageDetailActivity.this, goodsIntent);
					}
				}
			});
			orderGoodsListLayout.addView(view);
		}
	}

	/**
	 * Refetching on every resume refreshes the screen after returning from a detail page; each
	 * call starts a new task.
	 */
	protected void onResume() {
		super.onResume();
		new GetOrderDetailInfo().execute(getOrderDetailRequestStr());
	}

	class GetOrderDetailInfo extends
			AsyncTask<String, Void, ShoppingOrderDetailModel> {

		protected void onPreExecute() {
			super.onPreExecute();

		}

		/**
		 * params[0] is the XML from getOrderDetailRequestStr; an IOException is printed and leaves
		 * the model null, which onPostExecute reports as a failure.
		 */
		protected ShoppingOrderDetailModel doInBackground(String... params) {
			ShoppingOrderDetailModel model = null;
			try {
				String result = CommonApplication.getCartInfo(params[0]);
				GetOrderDetailInfoAnalysis getOrderDetailInfoAnalysis;
				getOrderDetailInfoAnalysis = new GetOrderDetailInfoAnalysis(
						result);
				model = getOrderDetailInfoAnalysis.GetOrderDetail();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return model;
		}

		protected void onPostExecute(
				ShoppingOrderDetailModel shoppingOrderDetailInfoModel) {
			super.onPostExecute(shoppingOrderDetailInfoModel);
			// A null model means the fetch or parse failed, so a toast asks the user to check the
			// network.
			if (shoppingOrderDetailInfoModel != null) {
				setOrderDetailInfo(shoppingOrderDetailInfoModel);
			} else {
				Toast.makeText(OrderManageDetailActivity.this,
						"获取数据失败，请检查网络连接", Toast.LENGTH_SHORT).show();
			}
		}

	}

	/**
	 * Registered through setClickListener in onCreate; only the title's left image is handled, and
	 * it closes the screen.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.title_left_img:
			finish();
			break;
		default:
			break;
		}
	}

}
