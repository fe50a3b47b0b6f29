/*
 * Checkout screen for paying one order through WeChat Pay. onCreate reads the order code,
 * registers the WeChat API with the app id, and requests payment data through GetPayCodeAsyncTask
 * with pay way "3". getPayModelResult stores the returned model both in the field and in the
 * shared XFJYUtils.payModel, then fills the goods name, amount and tip. Tapping the pay button
 * builds a PayReq from that model, or requests the data again if it has not arrived.
 */
package com.norsalia.jj.client.activity.mainpage.shopping;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.norsalia.jj.client.common.BaseActivity;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jj.client.main.R;
import com.norsalia.jj.client.main.wxapi.pay.model.PayModel;
import com.norsalia.jj.client.main.wxapi.pay.net.GetPayCodeAsyncTask;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 支付方式界面(收银台)
 * 
 * 由确认订单、订单详情、订单列表及网页收银台传入订单编号(orderValue)，
 * 向服务器获取该订单的微信支付流水(金额、商品名、预支付号及签名)，保存到 XFJYUtils.payModel，
 * 点击“微信支付”后调起微信支付；支付结果由 wxapi.WXPayEntryActivity 接收并查询支付状态
 */
public class ShoppingPaymentType extends BaseActivity implements View.OnClickListener,
		GetPayCodeAsyncTask.GetPayModelListener {

	/**
	 * 支付方式 1：银联、2：支付宝、3：微支付
	 */
	private static final String PAY_WAY_WECHAT = "3";
	/**
	 * 微信支付商户号
	 */
	private static final String WX_PARTNER_ID = "0000000000";
	/**
	 * 微信APP支付的扩展字段，固定为 Sign=WXPay
	 */
	private static final String WX_PACKAGE_VALUE = "Sign=WXPay";

	private TextView orderCodeText;// 订单编号
	private TextView goodsNameText;// 商品名称
	private TextView totalMoneyText;// 应付金额
	private TextView tipText;// 支付提示
	private TextView wechatPayBtn;// 微信支付

	/**
	 * Read from the "orderValue" extra. It is also written into the returned PayModel, so the
	 * shared copy records which order it belongs to.
	 */
	private String orderValue;// 订单编号
	private PayModel payModel;// 当前订单的支付信息
	/**
	 * Created and registered in onCreate, before any pay request can be sent.
	 */
	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shopping_payment_type);
		orderValue = getIntent().getStringExtra("orderValue");
		setClickListener(this);
		initBaseView();
		initView();
		api = WXAPIFactory.createWXAPI(this, XFJYUtils.wxappID);
		api.registerApp(XFJYUtils.wxappID);
		getPayCode();
	}

	private void initView() {
		showLeftImg(R.drawable.bbs_return);
		setTitleText("支付方式");
		orderCodeText = (TextView) findViewById(R.id.pay_order_code);
		goodsNameText = (TextView) findViewById(R.id.pay_goods_name);
		totalMoneyText = (TextView) findViewById(R.id.pay_total_money);
		tipText = (TextView) findViewById(R.id.pay_tip);
		wechatPayBtn = (TextView) findViewById(R.id.wechat_pay_btn);
		wechatPayBtn.setOnClickListener(this);
		orderCodeText.setText("订单编号：" + orderValue);
	}

	/**
	 * 获取订单的微信支付流水
	 */
	private void getPayCode() {
		// Each call starts a new task, so a retry from the pay button simply repeats the request.
		GetPayCodeAsyncTask getPayCodeAsyncTask = new GetPayCodeAsyncTask(this);
		getPayCodeAsyncTask.setGetPayModelListener(this);
		getPayCodeAsyncTask.execute(orderValue, PAY_WAY_WECHAT);
	}

	@Override
	public void getPayModelResult(PayModel payModel) {
		// A null model means the fetch failed. The field is then left unchanged, so if no model
		// has arrived yet, the next tap on the pay button fetches again.
		if (payModel != null) {
			payModel.setOrderValue(orderValue);
			this.payModel = payModel;
			XFJYUtils.payModel = payModel;
			if (payModel.getGoodsname() != null) {
				goodsNameText.setText(payModel.getGoodsname());
			}
			if (payModel.getTotalmoney() != null) {
				totalMoneyText.setText("应付金额：¥" + payModel.getTotalmoney());
			}
			// The tip line is shown only for a non-empty tip and hidden otherwise.
			if (payModel.getTip() != null && !payModel.getTip().equals("")) {
				tipText.setText(payModel.getTip());
				tipText.setVisibility(View.VISIBLE);
			} else {
				tipText.setVisibility(View.GONE);
			}
		} else {
			Toast.makeText(this, "获取支付信息失败，请检查网络是否正常", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 调起微信支付
	 */
	private void sendWeChatPay() {
		// Sets the shared model again just before paying, so XFJYUtils.payModel holds this order's
		// model when the request is sent.
		XFJYUtils.payModel = payModel;
		// The server model fills the request: the prepay id comes from serialnumber; nonce,
		// timestamp and signature are used as returned; and the package value is the fixed
		// constant.
		PayReq req = new PayReq();
		req.appId = XFJYUtils.wxappID;
		req.partnerId = WX_PARTNER_ID;
		req.prepayId = payModel.getSerialnumber();
		req.nonceStr = payModel.getWechatnoncestr();
		req.timeStamp = payModel.getWechattimestamp();
		req.packageValue = WX_PACKAGE_VALUE;
		req.sign = payModel.getWechatsign();
		// false means the request was not handed to WeChat. true only means it was sent, not that
		// the payment succeeded.
		if (!api.sendReq(req)) {
			Toast.makeText(this, "调起微信支付失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_img:
			finish();
			break;
		case R.id.wechat_pay_btn:
			if (payModel != null) {
				sendWeChatPay();
			} else {
				// 支付信息未获取成功，重新获取
				getPayCode();
			}
			break;
		default:
			break;
		}
	}
}
