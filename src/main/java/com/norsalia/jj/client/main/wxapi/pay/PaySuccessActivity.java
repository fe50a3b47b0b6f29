/*
 * Shows the result screen for an order and loads its delivery details in the background. The flag
 * extra picks one of two modes: 0 means a finished trade awaiting review, and anything else,
 * including no flag, means a fresh payment. The mode decides the title, image, button text, order
 * code used in the detail request, state label and where the button leads. GetOrderDetailInfo
 * fetches and parses the detail XML off the main thread, and setOrderDetailInfo then fills in the
 * name, address and phone.
 */
package com.norsalia.jj.client.main.wxapi.pay;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsalia.jj.client.activity.mainpage.shopping.MyOrderListActivity;
import com.norsalia.jj.client.activity.mainpage.shopping.WaitingAppriseActivity_NEW;
import com.norsalia.jj.client.activity.mainpage.shopping.analysis.GetOrderDetailInfoAnalysis;
import com.norsalia.jj.client.activity.mainpage.shopping.model.ShoppingOrderDetailModel;
import com.norsalia.jj.client.common.BaseActivity;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jj.client.common.XmlUtils;
import com.norsalia.jj.client.main.R;
import com.norsalia.jj.client.model.HeadModel;

import java.io.IOException;
import java.util.HashMap;

/**
 *支付成功
 */
public class PaySuccessActivity extends BaseActivity implements android.view.View.OnClickListener{

	private TextView titleRight;
	private ImageView payImg;
	private TextView payButton;
	private TextView userPhoneText ;
	private TextView receiveAddressTxt ;
	private TextView receiveUserName ;
	private TextView tranStateTxt;
	private String payordercode;
	/**
	 * Overwritten in onCreate, with null when the extra is absent, so every check tests for null
	 * before comparing with 0.
	 */
	private String flag="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		payordercode = getIntent().getStringExtra("payordercode");
		// When launched by WXPayEntryActivity only payordercode is present, so flag comes back
		// null here.
		flag=getIntent().getExtras().getString("flag");

		// The layout must be set before initBaseView and initView look up views, and initView must
		// run before the task starts so that onPostExecute finds the TextViews.
		setContentView(R.layout.pay_success_activity);
		setClickListener(this);
		initBaseView();
		initView();
		// Mode 0 requests details for the passed payordercode, while the paid mode uses the order
		// held in XFJYUtils.payModel.
		if(flag!=null&&flag.equals("0"))
		{
			new GetOrderDetailInfo().execute(getOrderDetailRequestStr1());
		}else{
			new GetOrderDetailInfo().execute(getOrderDetailRequestStr());
		}


	}
	private void initView() {
		if(flag!=null)
		{
			if(flag.equals("0"))
			{
				setTitleText("交易完成");
			}else {
				setTitleText("支付成功");
				
			}
		}else {
			setTitleText("支付成功");
			
		}
		payImg = (ImageView) findViewById(R.id.success_img);
		titleRight = (TextView) findViewById(R.id.title_right_text);
		// INVISIBLE hides the right title text but keeps its space in the layout.
		titleRight.setVisibility(View.INVISIBLE);
		payButton = (TextView) findViewById(R.id.review_order);
		payButton.setOnClickListener(this);
		userPhoneText = (TextView) findViewById(R.id.user_number);
		receiveAddressTxt = (TextView) findViewById(R.id.receive_address);
		receiveUserName = (TextView) findViewById(R.id.receive_name);
		tranStateTxt = (TextView) findViewById(R.id.pay_state);


		// Only mode 0 swaps the image and button text; the paid mode keeps what the layout
		// defines.
		if(flag!=null&&flag.equals("0"))
		{
			payImg.setBackgroundResource(R.drawable.trade_success);
			payButton.setText("去评价");
		}



	}
	/**
	 * 获取订单详情的数据
	 */
	private String getOrderDetailRequestStr() {
		// Differs from getOrderDetailRequestStr1 only in where the order code comes from, and
		// goodskey is always sent empty.
		HeadModel headModel = new HeadModel(XFJYUtils.COMMENT_MODULAY, XFJYUtils.ORDER_DETAIL_INFO);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("userkey", CommonApplication.USER_KEY);
		params.put("ordercode", XFJYUtils.payModel.getOrderValue());
		params.put("goodskey", "");
		String requestStr = XmlUtils.createXML(headModel, params, true, true,null,null);
		return requestStr;
	}
	private String getOrderDetailRequestStr1() {
		HeadModel headModel = new HeadModel(XFJYUtils.COMMENT_MODULAY, XFJYUtils.ORDER_DETAIL_INFO);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("userkey", CommonApplication.USER_KEY);
		params.put("ordercode", payordercode);
		params.put("goodskey", "");
		String requestStr = XmlUtils.createXML(headModel, params, true, true,null,null);
		return requestStr;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.review_order:  //查看订单按钮
			// Mode 0 leads to the review list with flag 0, and the paid mode leads to the order
			// list. Both finish this screen, so going back does not return here.
			if(flag!=null&&flag.equals("0"))
			{
				Intent intent = new Intent(this, WaitingAppriseActivity_NEW.class);
				intent.putExtra("flag", "0");
				CommonApplication.startActvityWithAnim(this, intent);
				finish();
			}
			else {
				Intent intent = new Intent(this, MyOrderListActivity.class);
				CommonApplication.startActvityWithAnim(this, intent);
				finish();
			}
			
			break;
		}
	}

	public void setOrderDetailInfo(ShoppingOrderDetailModel shoppingOrderDetailModel) {
		// A null model leaves the layout's default texts in place.
		if (shoppingOrderDetailModel != null) {
			String recieveNameStr = shoppingOrderDetailModel.getConsigneename();
			String receiveAddressStr = shoppingOrderDetailModel.getConsigneeaddress();
			String userPhone = shoppingOrderDetailModel.getConsigneetel();

			userPhoneText.setText(userPhone);
			receiveAddressTxt.setText(receiveAddressStr);
			receiveUserName.setText(recieveNameStr);
			if(flag!=null&&flag.equals("0"))
			{
				tranStateTxt.setText("待评价");
			}else {
				tranStateTxt.setText("已支付");
			}

		}
	}

	/**
	 * 订单详情信息
	 *
	 */
	class GetOrderDetailInfo extends AsyncTask<String, Void, ShoppingOrderDetailModel> {


		@Override
		protected ShoppingOrderDetailModel doInBackground(String... orderDetailStr) {
			// Runs on a worker thread. The request string is sent through getCartInfo, the reply
			// is parsed into a ShoppingOrderDetailModel, and an IOException yields null.
			try {
				String orderInfo = CommonApplication.getCartInfo(orderDetailStr[0]);
				GetOrderDetailInfoAnalysis getOrderDetailInfoAnalysis = new GetOrderDetailInfoAnalysis(orderInfo);
				ShoppingOrderDetailModel detailModel = getOrderDetailInfoAnalysis.GetOrderDetail();
				return detailModel;
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(ShoppingOrderDetailModel result) {
			super.onPostExecute(result);
			// Runs on the main thread, so the views can be updated; a null result is skipped. As a
			// non-static inner class, the task can call setOrderDetailInfo of the enclosing
			// activity.
			if (result != null) {
				setOrderDetailInfo(result);
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}
}
