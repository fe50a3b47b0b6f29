/*
 * Shows one refund request's detail and lets the user withdraw it, edit it or phone customer
 * service. onCreate reads ordercode, goodskey and skukey from the launching intent, builds the
 * views, then starts two background requests: GetRefundDetailAsyncTask, whose result
 * setRefundDetailInfo writes into the views and into fields such as refundkey, refundstatus and
 * tel, and RefundTimeAsyncTask, whose callback fills the countdown text. The click handlers and
 * cancelReturnRequestStr read those stored fields, so they depend on a detail load having
 * succeeded first. The detail is fetched again on every resume, and a successful withdrawal closes
 * the screen.
 */
package com.norsalia.jj.client.activity.mainpage.shopping;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norsalia.jj.client.activity.ChooseLoginRegistPage;
import com.norsalia.jj.client.activity.mainpage.shopping.analysis.GetReturnMoneyResultAnalysis;
import com.norsalia.jj.client.activity.mainpage.shopping.analysis.RefundDetailAnalysis;
import com.norsalia.jj.client.activity.mainpage.shopping.model.RefundDetailModel;
import com.norsalia.jj.client.activity.mainpage.shopping.model.RefundTimeModel;
import com.norsalia.jj.client.activity.mainpage.shopping.net.RefundTimeAsyncTask;
import com.norsalia.jj.client.common.BaseActivity;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jj.client.common.XmlUtils;
import com.norsalia.jj.client.common.view.CancelCollectDialog;
import com.norsalia.jj.client.common.view.CancelReturnDialog;
import com.norsalia.jj.client.main.R;
import com.norsalia.jj.client.model.HeadModel;

import java.io.IOException;
import java.util.HashMap;

/**
 * Implements every dialog and task listener itself, so each callback below runs on this activity
 * and reads or writes its fields directly.
 */
public class WaitingReturnDetailActivity extends BaseActivity implements View.OnClickListener,CancelCollectDialog.DoCancelListener,CancelCollectDialog.CancelBtnListener,CancelReturnDialog.CancelReturnListeners,CancelReturnDialog.CancelDialogListeners,RefundTimeAsyncTask.RefundTimeListener{

	private TextView refundState;
	private TextView refundCode;
	private TextView refundTime;
	private TextView applyStyle;
	private TextView receiveGoodsState;
	private TextView returnMoneyNum;
	private TextView returnTip;
	private TextView applyReason;
	private TextView returnDetail;
	private TextView replyReturn;
	private TextView canceReturnMoney;
	private TextView nodifyApply;
	private TextView customIntervene;
	private TextView which_reply;
	private TextView refuse_reason;
	private TextView remain_time;
	private TextView returnSucces;

	/**
	 * Keys from the launching intent; every request built here identifies the refund with them.
	 */
	private String ordercode;
	private String goodskey;
	private String skukey;
	/**
	 * Filled by setRefundDetailInfo from the server reply; null until the first detail load
	 * succeeds, then sent in the withdraw request and the edit intent.
	 */
	private String refundkey;
	private String refundstatus;
	private String tel;
	private String refundMaxMoney;
	private String orderstatus;
	private String returnDetailStr;
	private String applyReasonStr;
	private String affixurl;


	private LinearLayout bottom_layout;
	private LinearLayout system_layout;
	private LinearLayout refuse_layout;
	private LinearLayout shop_reply_layout;

	/**
	 * Both dialogs are created on their first click and reused afterwards.
	 */
	private CancelCollectDialog cancelOrderDialog;
	private CancelReturnDialog cancelReturnDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		ordercode = bundle.getString("ordercode");
		goodskey = bundle.getString("goodskey");
		skukey = bundle.getString("skukey");
		setContentView(R.layout.return_money_detail);
		setClickListener(this);
		initBaseView();
		initView();
		// The request is built from the three intent keys, so they must be read before this call.
		new GetRefundDetailAsyncTask().execute(refundDetailRequestStr());
		// Runs only once here, unlike the detail fetch, which onResume repeats.
		RefundTimeAsyncTask refundTimeAsyncTask = new RefundTimeAsyncTask(ordercode, goodskey, skukey);
		refundTimeAsyncTask.setRefundTimeListener(this);
		refundTimeAsyncTask.execute((Void) null);
	}
	private void  initView(){
		setTitleText("退货/退款详情");
		showLeftImg(R.drawable.bbs_return);
		refundState = (TextView) findViewById(R.id.refund_state);
		refundCode = (TextView) findViewById(R.id.refund_code);
		refundTime = (TextView) findViewById(R.id.refund_time);
		applyStyle = (TextView) findViewById(R.id.apply_style);
		receiveGoodsState = (TextView) findViewById(R.id.receive_goods);
		returnMoneyNum = (TextView) findViewById(R.id.return_money_num);
		returnTip = (TextView) findViewById(R.id.return_tip);
		applyReason = (TextView) findViewById(R.id.apply_reason);
		returnDetail = (TextView) findViewById(R.id.return_detail);
		replyReturn = (TextView) findViewById(R.id.system_return);


		system_layout = (LinearLayout) findViewById(R.id.system_layout);
		bottom_layout = (LinearLayout) findViewById(R.id.bottom_layout);
		refuse_layout =  (LinearLayout) findViewById(R.id.refuse_layout);
		shop_reply_layout = (LinearLayout) findViewById(R.id.shop_reply_layout);

		canceReturnMoney = (TextView) findViewById(R.id.cancel_return_money);
		nodifyApply = (TextView) findViewById(R.id.nodify_apply);
		customIntervene = (TextView) findViewById(R.id.custom_intervene);
		which_reply = (TextView) findViewById(R.id.which_reply);
		refuse_reason = (TextView) findViewById(R.id.refuse_reason);
		remain_time  = (TextView) findViewById(R.id.remain_time);
		returnSucces  = (TextView) findViewById(R.id.return_success_detail);

		canceReturnMoney.setOnClickListener(this);
		nodifyApply.setOnClickListener(this);
		customIntervene.setOnClickListener(this);
	}

	private String refundDetailRequestStr(){
		HeadModel headModel = new HeadModel(XFJYUtils.REFUND_MODULAY, XFJYUtils.INTERFACE_REFUND_DETAIL);

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("ordercode", ordercode);
		params.put("goodskey", goodskey);
		params.put("skukey", skukey);

		// The two trailing nulls take the place of the row range that the paged list request in
		// WaitingSendActivity supplies.
		String requestStr = XmlUtils.createXML(headModel, params, false, true, null,null);
		return requestStr;
	}
	/**
	 * Runs on the UI thread from onPostExecute; besides filling views it stores tel, refundkey,
	 * refundstatus, refundMaxMoney, orderstatus, affixurl and the two reason strings for the click
	 * handlers.
	 */
	public void setRefundDetailInfo(RefundDetailModel refundDetailModel){
		tel = refundDetailModel.getTel();
		String refundCodeStr = refundDetailModel.getOrdercode();

		String refundTimeStr = refundDetailModel.getRefundtime();

		String applyStyleStr = refundDetailModel.getRefundtypename();

		String moneyInfoStr = refundDetailModel.getMoneyinfo();

		applyReasonStr = refundDetailModel.getApplycausename();

		returnDetailStr = refundDetailModel.getRefundreason();

		String goodsstatusStr = refundDetailModel.getGoodsstatus();

		affixurl = refundDetailModel.getAffixurl();

		orderstatus = refundDetailModel.getOrderstatus();
		refundCode.setText(refundCodeStr);
		refundTime.setText(refundTimeStr);
		applyStyle.setText(applyStyleStr);

		if(moneyInfoStr != null){
			returnTip.setText(moneyInfoStr);
		}else{
			returnTip.setText("无");
		}
		// Only goodsstatus "0" and "1" set text; any other value, or null, leaves the view showing
		// what it had before.
		if(goodsstatusStr != null && goodsstatusStr.equals("0")){
			receiveGoodsState.setText("收到货物");
		}else if(goodsstatusStr != null && goodsstatusStr.equals("1")){
			receiveGoodsState.setText("未收到货");
		}
		returnMoneyNum.setText(refundDetailModel.getRefundmoney()+ "元");
		applyReason.setText(applyReasonStr);
		returnDetail.setText(returnDetailStr);
		refundkey = refundDetailModel.getRefundkey();
		refundstatus = refundDetailModel.getRefundstatus();
		refundMaxMoney = refundDetailModel.getRefundmaxmoney();
		// The status checks are separate ifs and only codes 0, 1, 2, 4, 5 and 6 change anything;
		// another code such as "3" leaves the state and reply views untouched. Visibility is only
		// ever set, never reset, so a layout hidden by one status stays hidden after a later
		// resume returns a different status unless that status shows it again.
		if(refundstatus.equals("0")){//申请成功待处理
			refundState.setText("退款中");
			which_reply.setText("系统回复 :");
			replyReturn.setText("待商家处理");
			shop_reply_layout.setVisibility(View.VISIBLE);
			system_layout.setVisibility(View.VISIBLE);
		}
		// Status 1 is the only one that shows refuse_layout and fills refuse_reason from
		// refuseexplain.
		if(refundstatus.equals("1")){//拒绝退款
			refundState.setText("退款中");
			which_reply.setText("商家回复 :");
			replyReturn.setText("拒绝退款");
			shop_reply_layout.setVisibility(View.VISIBLE);
			refuse_layout.setVisibility(View.VISIBLE);
			refuse_reason.setText(refundDetailModel.getRefuseexplain());
		}
		// bottom_layout is hidden here and in statuses 5 and 6, and no code in this class makes it
		// visible again.
		if(refundstatus.equals("2")){//同意退款
			refundState.setText("退款中");
			which_reply.setText("商家回复 :");
			replyReturn.setText("同意退款");
			shop_reply_layout.setVisibility(View.VISIBLE);
			bottom_layout.setVisibility(View.GONE);
		}
		if(refundstatus.equals("4")){//待处理
			refundState.setText("退款中");
			which_reply.setText("系统回复 :");
			replyReturn.setText("待处理中");
			shop_reply_layout.setVisibility(View.VISIBLE);
			system_layout.setVisibility(View.VISIBLE);
		}
		if(refundstatus.equals("5")){//退还金额
			refundState.setText("退款中");
			which_reply.setText("商家回复 :");
			replyReturn.setText("退还金额");
			shop_reply_layout.setVisibility(View.VISIBLE);
			system_layout.setVisibility(View.GONE);
			bottom_layout.setVisibility(View.GONE);
		}
		// Status 6 is the only case that changes the headline text away from the in-progress one
		// and shows returnSucces.
		if(refundstatus.equals("6")){//退款成功
			refundState.setText("交易关闭");
			which_reply.setText("系统回复 :");
			replyReturn.setText("退款成功");
			returnSucces.setVisibility(View.VISIBLE);
			shop_reply_layout.setVisibility(View.VISIBLE);
			system_layout.setVisibility(View.GONE);
			bottom_layout.setVisibility(View.GONE);
		}
	}
	/**
	 * 退款详情获取
	 */
	class GetRefundDetailAsyncTask extends AsyncTask<String, Void, RefundDetailModel>{

		@Override
		protected RefundDetailModel doInBackground(String... requestStrs) {
			String resultXml = null;
			RefundDetailModel refundDetailModel = null;
			try {
				resultXml = CommonApplication.getCartInfo(requestStrs[0]);
				RefundDetailAnalysis refundDetailAnalysis = new RefundDetailAnalysis(resultXml);
				refundDetailModel = refundDetailAnalysis.getRefundDetailModel();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return refundDetailModel;
		}

		@Override
		protected void onPostExecute(RefundDetailModel refundDetailModel) {
			super.onPostExecute(refundDetailModel);
			if(refundDetailModel != null){
				setRefundDetailInfo(refundDetailModel);
			}else{
				// On a failed load only bottom_layout is hidden; every other view keeps its
				// previous content.
				bottom_layout.setVisibility(View.GONE);
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();		}
	}
	/**
	 * refundkey and refundstatus come from the last loaded detail; before a load succeeds both go
	 * into the request as null.
	 */
	private String cancelReturnRequestStr(){
		HeadModel headModel = new HeadModel(XFJYUtils.REFUND_MODULAY, XFJYUtils.CANCEL_RETURN_MONEY);

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("refundkey", refundkey);
		params.put("ordercode", ordercode);
		params.put("refundstatus", refundstatus);

		params.put("goodskey", goodskey);

		String requestStr = XmlUtils.createXML(headModel, params, false, true, null,null);
		return requestStr;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_img:
			finish();
			break;

		case R.id.cancel_return_money://撤销退款
			// Withdrawing needs a logged-in user: a null or empty USER_KEY opens the
			// login/register page instead of the dialog.
			if(CommonApplication.USER_KEY != null && !CommonApplication.USER_KEY.equals("")){
				if(cancelOrderDialog == null){
					cancelOrderDialog = new CancelCollectDialog(WaitingReturnDetailActivity.this, R.style.myDialogTheme);
					cancelOrderDialog.setContentText("是否撤销退款？");
					cancelOrderDialog.setDoCancelListener(this);
				}
				cancelOrderDialog.show();
			}else{
				Intent loginIntent = new Intent(WaitingReturnDetailActivity.this,ChooseLoginRegistPage.class);
				CommonApplication.startActvityWithAnim(WaitingReturnDetailActivity.this,loginIntent);
			}
			break;
		case R.id.nodify_apply:
			Intent aboutIntent = new Intent(WaitingReturnDetailActivity.this,ApplyReturnActivity.class);
			aboutIntent.putExtra("refundkey", refundkey);
			aboutIntent.putExtra("refundstatus", refundstatus);
			aboutIntent.putExtra("refundMaxMoney", refundMaxMoney);

			// The edit screen receives the values stored by setRefundDetailInfo; the applytype
			// extra carries returnDetailStr, the refund reason text.
			aboutIntent.putExtra("flag", "1");
			aboutIntent.putExtra("orderstatus", orderstatus);
			aboutIntent.putExtra("applytype", returnDetailStr);
			aboutIntent.putExtra("applyreason", applyReasonStr);
			// affixurl is added only when non-empty, so otherwise the receiver finds no such
			// extra.
			if(affixurl !=null && !affixurl.equals("")){
				aboutIntent.putExtra("affixurl", affixurl);
			}
			startActivity(aboutIntent);
			break;
		case R.id.custom_intervene://客服介入
			// The dialog text is set once with the tel known at first click; a tel changed by a
			// later reload is not shown, although cancelReturn dials the current value.
			if(cancelReturnDialog == null){
				cancelReturnDialog = new CancelReturnDialog(WaitingReturnDetailActivity.this, R.style.myDialogTheme);
				cancelReturnDialog.setContentText("客服电话："+tel);
				cancelReturnDialog.setCancelReturnListeners(this);
			}
			cancelReturnDialog.show();
			break;
		default:
			break;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Fetches the detail on every resume, including the one right after onCreate, so returning
		// from the edit screen shows the server's current state.
		new GetRefundDetailAsyncTask().execute(refundDetailRequestStr());

	}

	@Override
	public void cancelBtn() {
		cancelOrderDialog.dismiss();
	}
	@Override
	public void doCancel(String objectKey) {
		cancelOrderDialog.dismiss();
		new CancelReturnAsyncTask().execute(cancelReturnRequestStr());
	}

	class CancelReturnAsyncTask extends AsyncTask<String, Void, String>{

		@Override
		protected String doInBackground(String... requestStrs) {
			String resultXml = null;
			try {
				resultXml = CommonApplication.getCartInfo(requestStrs[0]);
			} catch (IOException e) {
				e.printStackTrace();
			}
			return resultXml;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A null result from a failed request shows no message at all.
			if(result != null){
				GetReturnMoneyResultAnalysis getResultCodeAnalysis = new GetReturnMoneyResultAnalysis(result);
				String resultCode = getResultCodeAnalysis.getResultCode();
				if(resultCode != null){
					// Only code 000000 counts as success and closes the screen; 900005 and a
					// missing code show the same message, and any other code a generic failure.
					if(resultCode.equals("000000")){
						Toast.makeText(WaitingReturnDetailActivity.this,"撤销退款成功", Toast.LENGTH_SHORT).show();
						finish();
					}else if(resultCode.equals("900005")){
						Toast.makeText(WaitingReturnDetailActivity.this,"无法退款", Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(WaitingReturnDetailActivity.this,"撤销退款失败", Toast.LENGTH_SHORT).show();

					}
				}else{
					Toast.makeText(WaitingReturnDetailActivity.this,"无法退款", Toast.LENGTH_SHORT).show();
				}
			}
		}

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
		}

	}
	@Override
	public void cancelDialog() {
		cancelReturnDialog.dismiss();
	}
	@Override
	public void cancelReturn(String orderCode) {
		cancelReturnDialog.dismiss();
		if(tel != null && !tel.equals("")){
			Intent intent=new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+tel));
			startActivity(intent);
		}
	}

	@Override
	public void queryRefundTimeResult(RefundTimeModel refundTimeModel) {
		// The server's time text is spliced into a fixed sentence; this is the only place
		// remain_time is filled.
		String timeInfoStr = refundTimeModel.getTimeInfo();
		remain_time.setText("如卖家在"+timeInfoStr+"未处理，申请将自动达成，请按系统给出的地址退货。");
	}
}
