/*
 * Phone verification step. It masks the phone number from the passed ShoplegalModel and requires a
 * drawn numeric captcha before an SMS code can be requested. Tapping send starts a one-second
 * Timer whose task only posts to mHandler, which counts `second` down on the send button and
 * re-enables the button at zero. PhoneCheckCode posts the XML built by getPhoneCodeRequest and
 * stores the returned code and the isOk flag. The next button reads both before it opens
 * CheckIDCardActivity with the same model.
 */
package com.norsalia.jj.client.activity.user.company;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.norsalia.jj.client.activity.mainpage.user.analysis.PhoneCheckCodeAnalysis;
import com.norsalia.jj.client.activity.mainpage.user.model.ShoplegalModel;
import com.norsalia.jj.client.activity.mainpage.user.model.UserPhoneCodeModel;
import com.norsalia.jj.client.common.BaseActivity;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jj.client.common.XmlUtils;
import com.norsalia.jj.client.main.R;
import com.norsalia.jj.client.model.HeadModel;
import com.norsalia.jy.base.common.Common;
import com.norsalia.jy.base.utils.Tools;
import com.norsalia.jy.base.view.CheckUtil;
import com.norsalia.jy.base.view.CheckView;

import java.io.IOException;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 安全校验第二步
 */
public class CheckPhoneNumberActivity extends BaseActivity implements
		View.OnClickListener {
	private EditText bmp_code_edit;// 图形验证码
	private CheckView mCheckView;// 验证码View
	private TextView send_code_text;
	private EditText check_code_edit;
	/**
	 * Digits currently drawn by mCheckView; CheckUtil.checkNum compares the typed captcha with
	 * this array, so initCheckNum replaces the array and the drawing together.
	 */
	private int[] checkNum;
	private TextView notice_txt;
	private ShoplegalModel shoplegalModel;
	/**
	 * Set true only by a response with resultcode "0" and status "0". Set false for status "32" or
	 * when no model comes back, and left as it was for any other outcome.
	 */
	private boolean isOk = false;
	/**
	 * Code from the last accepted response; the typed SMS code must equal this string exactly.
	 */
	private String phoneCheckCode = "";
	private String subStrPhone = "";
	private String phoneNum = "";
	private Timer timer;
	/**
	 * Seconds left in the resend countdown; set to TIME_COUNT on each send and decremented once
	 * per handler message.
	 */
	int second = 0;
	private int TIME_COUNT = 120;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Decrements before checking. Starting from 120, the first tick, fired with no delay,
			// already shows "119秒". When the count reaches 0, the timer is cancelled and the
			// button becomes clickable again.
			second--;
			if (second > 0) {
				send_code_text.setText(second + "秒");
				send_code_text.setClickable(false);
			} else {
				timer.cancel();
				second = 60;
				send_code_text.setText("获取验证码");
				send_code_text.setClickable(true);
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		shoplegalModel = (ShoplegalModel) getIntent().getExtras().getSerializable("shoplegalModel");
		setContentView(R.layout.company_check_phone);
		setClickListener(this);
		initBaseView();
		this.setTitleText("安全校验");
		showLeftImg(R.drawable.bbs_return);
		check_code_edit = (EditText) findViewById(R.id.check_code_edit);
		send_code_text = (TextView) findViewById(R.id.send_code_text);
		send_code_text.setOnClickListener(this);
		notice_txt = (TextView) findViewById(R.id.notice_txt);
		bmp_code_edit = (EditText) findViewById(R.id.bmp_code_edit);
		mCheckView = (CheckView) findViewById(R.id.bmp_code_view);
		mCheckView.setOnClickListener(this);
		phoneNum = shoplegalModel.getPhonenumber();
		// Keeps the first three and last four characters, so "13812345678" becomes "138****5678";
		// a number shorter than four characters throws here.
		subStrPhone = phoneNum.substring(0, 3)
				+ "****"
				+ phoneNum.substring(phoneNum.length() - 4,
						phoneNum.length());
		notice_txt.setText("请输入" + subStrPhone + "收到的短信验证码");
		initCheckNum();
		findViewById(R.id.next_btn).setOnClickListener(this);
	}

	/**
	 * 初始化校验方法
	 */
	private void initCheckNum() {
		// Draws new digits each time; invalidating the view makes the redraw show them.
		checkNum = CheckUtil.getCheckNum();
		mCheckView.setCheckNum(checkNum);
		mCheckView.invaliChenkNum();
	}


	private void getPhoneCheckCode() {
		String account_phone = shoplegalModel.getPhonenumber();
		// Sends a request only for a non-empty number that passes Tools.checkPhone; otherwise a
		// toast is shown and no task starts.
		if (account_phone != null && !account_phone.equals("")) {
			if (Tools.checkPhone(account_phone)) {
				new PhoneCheckCode().execute(getPhoneCodeRequest(account_phone));
			} else {
				Tools.showToast(this, "手机号码不正确,请重新输入");
			}
		} else {
			Tools.showToast(this, "请输入手机号码");
		}
	}

	/**
	 * 发送验证码的请求
	 * @param telephone
	 * @return
	 */
	private String getPhoneCodeRequest(String telephone) {
		HeadModel headModel = new HeadModel(
				XFJYUtils.INTERFACE_SEND_SMS_MODULAR,
				XFJYUtils.INTERFACE_SEND_SMS);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("telephone", telephone);
		params.put("smstype", "1");
		String requestStr = XmlUtils.createXML(headModel, params, false, true,
				null,null);
		return requestStr;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_img:
			finish();
			break;
		case R.id.next_btn:
			// Accepted only after an SMS code has arrived and the typed code equals it; the model
			// is then forwarded to the ID card step and this screen closes.
			if (isOk) {
				if (!check_code_edit.getText().toString().equals("")) {
					if (check_code_edit.getText().toString()
							.equals(phoneCheckCode)) {
						Intent intent = new Intent(this,CheckIDCardActivity.class);
						intent.putExtra("shoplegalModel", shoplegalModel);
						startActivity(intent);
						finish();
					} else {
						Tools.showToast(this, "验证码输入不正确，请重新输入！");
					}
				} else {
					Tools.showToast(this, "请输入短信验证码！");
				}
			} else {
				Tools.showToast(this, "验证码输入有误！");
			}

			break;
		case R.id.bmp_code_view:// 验证码的View
			initCheckNum();
			break;
		case R.id.send_code_text:
			// Checks in order: network available, captcha typed, captcha correct, phone non-empty,
			// phone matching PHONE_CHECK_PAT. Only when all pass do the countdown and the request
			// start.
			if(Tools.isNetWorkAlive(this)){
				if(!bmp_code_edit.getText().toString().equals("")){
					if(CheckUtil.checkNum(bmp_code_edit.getText().toString(), checkNum)){
						String countStr = shoplegalModel.getPhonenumber();
						Pattern pat = Pattern.compile(Tools.PHONE_CHECK_PAT);
						Matcher mat = pat.matcher(countStr);
						if(countStr != null && !countStr.equals("")){
							if(mat.find()){
								// The countdown and the success toast start immediately; the
								// response only changes isOk and phoneCheckCode.
								second = TIME_COUNT;
								timer = new Timer();
								// First tick after 0 ms, then one every 1000 ms. The task runs on
								// the Timer's own thread, so it posts to the handler instead of
								// touching views.
								timer.schedule(new DefineTimerTask(),0, 1000);
								Toast.makeText(this, "短信发送成功，请获取验证码", Toast.LENGTH_LONG).show();
								getPhoneCheckCode();
							}else{
								Tools.showToast(this, "请输入正确的手机号码");
							}
						}else{
							Tools.showToast(this, "请输入用户手机号码");
						}
					}else{
						Tools.showToast(this, "图形验证码不正确");
					}
				}else{
					Tools.showToast(this, "请先输入图形验证码");
				}
			}else{
				Tools.showToast(this, "当前网络不可用");
			}
			break;
		}
	}
	
	/**
	 * 获取短信校验码
	 */
	class PhoneCheckCode extends AsyncTask<String, Void, UserPhoneCodeModel> {
		private Dialog loadingDialog;

		@Override
		protected UserPhoneCodeModel doInBackground(String... params) {
			// Stays null when the server returns no string or an IOException occurs; onPostExecute
			// treats null as failure.
			UserPhoneCodeModel userPhoneCodeModel = null;
			try {
				String resultStr = CommonApplication.getSmsInfo(params[0]);
				if (resultStr != null) {
					PhoneCheckCodeAnalysis phoneCodeAnaysis = new PhoneCheckCodeAnalysis(resultStr);
					userPhoneCodeModel = phoneCodeAnaysis.getPhoneCode();
				}
			} catch (IOException e) {
				e.printStackTrace();
				userPhoneCodeModel = null;
			}
			return userPhoneCodeModel;
		}

		@Override
		protected void onPostExecute(UserPhoneCodeModel userPhoneCodeModel) {
			super.onPostExecute(userPhoneCodeModel);
			// onPreExecute always runs before onPostExecute for the same task, so the dialog
			// exists here.
			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			if (userPhoneCodeModel != null) {
				String resultCode = userPhoneCodeModel.getResultcode();
				// Within resultcode "0", status decides the outcome: "0" stores the code, "32"
				// reports too many sends, and any other status shows the server's description.
				if (resultCode.equals("0")) {
					String status = userPhoneCodeModel.getStatus();
					if (status != null && status.equals("0")) {
						phoneCheckCode = userPhoneCodeModel.getCode();
						isOk = true;
					} else if ("32".equals(status)) {
						Tools.showToast(CheckPhoneNumberActivity.this,"发送次数过多,请稍后再试");
						isOk = false;
					} else {
						Tools.showToast(CheckPhoneNumberActivity.this,userPhoneCodeModel.getResultDesc());
					}
				} else if (resultCode.equals("080001")) {
					Tools.showToast(CheckPhoneNumberActivity.this,"账号已存在，请重新输入");
				} else {
					Toast.makeText(CheckPhoneNumberActivity.this,userPhoneCodeModel.getResultDesc(), Toast.LENGTH_LONG).show();
				}
			} else {
				Tools.showToast(CheckPhoneNumberActivity.this, "验证码获取失败");
				isOk = false;
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// A new PhoneCheckCode is created for each send, so this creates a fresh dialog every
			// time.
			if (loadingDialog == null) {
				loadingDialog = Common.LoadingDialog(CheckPhoneNumberActivity.this);
			}
			if (!loadingDialog.isShowing()) {
				loadingDialog.show();
			}
		}

	}
	
	class DefineTimerTask extends TimerTask {

		@Override
		public void run() {
			// Only a signal; the handler ignores the message's what value.
			mHandler.sendEmptyMessage(0);
		}
	}
}
