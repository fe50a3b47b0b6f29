/*
 * Runs the forgotten-password check. A locally drawn image code guards the SMS request, the server
 * confirms the account exists, and an SMS code is requested while a countdown locks the send
 * button. The typed SMS code is then compared with the one the server returned before
 * ResetPassword opens. The send button starts GetUserCountGFromNet, whose getUserResult callback
 * calls getPhoneCheckCode, which starts the timer and the PhoneCheckCode task that stores
 * codeBack. checkNum, codeBack and phoneNumber are shared across these steps, so the next step
 * passes only after an SMS request has returned a code.
 */
package com.norsalia.jj.client.activity.mainpage.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.norsalia.jj.client.activity.mainpage.user.analysis.PhoneCheckCodeAnalysis;
import com.norsalia.jj.client.activity.mainpage.user.model.UserPhoneCodeModel;
import com.norsalia.jj.client.activity.mainpage.user.net.GetUserCountGFromNet;
import com.norsalia.jj.client.common.BaseActivity;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jj.client.common.XmlUtils;
import com.norsalia.jj.client.main.R;
import com.norsalia.jj.client.model.HeadModel;
import com.norsalia.jy.base.utils.Tools;
import com.norsalia.jy.base.view.CheckUtil;
import com.norsalia.jy.base.view.CheckView;

import java.io.IOException;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ForgetPass extends BaseActivity implements View.OnClickListener,
		GetUserCountGFromNet.OnUserListener {

	private Button getCheckCodeBtn;
	private EditText phoneEdit;
	private EditText codeEdit;
	private EditText bmp_code_edit;// 图形验证码输入框
	/**
	 * SMS code returned by the server; it stays null until a send succeeds, so checkCodeNumber
	 * rejects any code typed before then.
	 */
	private String codeBack;

	private String phoneNumber;// 手机号码
	private String codeNumber;
	private Timer timer;// 计时器
	private int second = 0;
	/**
	 * Countdown length in seconds, set when an SMS request starts.
	 */
	private int TIME_COUNT = 120;
	private Button nextBtn;

	/** 图形验证码的值 */
	private int[] checkNum;
	/** 自定义图形验证码控件 */
	private CheckView mCheckView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_forget_pass);
		setClickListener(this);
		this.initBaseView();
		this.initView();
		this.initCheckNum();
	}

	/**
	 * 生成图形验证码的新数字，并刷新显示
	 */
	public void initCheckNum() {
		// 初始化验证码图形
		checkNum = CheckUtil.getCheckNum();
		// The digits are kept in checkNum as well, because both the send button and the next step
		// compare the typed text against them.
		mCheckView.setCheckNum(checkNum);
		mCheckView.invaliChenkNum();
	}

	private void initView() {
		setTitleText("找回密码");
		showLeftImg(R.drawable.bbs_return);
		nextBtn = (Button) this.findViewById(R.id.next_step);
		nextBtn.setOnClickListener(this);
		bmp_code_edit = (EditText) findViewById(R.id.bmp_code_edit);
		mCheckView = (CheckView) findViewById(R.id.bmp_code_view);
		mCheckView.setOnClickListener(this);

		getCheckCodeBtn = (Button) this.findViewById(R.id.getCheckCode);
		getCheckCodeBtn.setOnClickListener(this);
		phoneEdit = (EditText) this.findViewById(R.id.account_edit);
		codeEdit = (EditText) this.findViewById(R.id.check_code_edit);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_img:
			finish();
			break;
		case R.id.bmp_code_view:
			initCheckNum();
			break;
		case R.id.getCheckCode:
			// Checks run in order: network, non-empty image code, matching image code, then
			// non-empty phone; only after all of them is the account looked up.
			if (Tools.isNetWorkAlive(ForgetPass.this)) {
				if (!bmp_code_edit.getText().toString().equals("")) {
					if (CheckUtil.checkNum(bmp_code_edit.getText().toString(),
							checkNum)) {
						String userAccount = phoneEdit.getText().toString();
						if (userAccount == null || userAccount.equals("")) {
							Tools.showToast(this, "请输入用户手机号码");
							return;
						}
						GetUserCountGFromNet getUserCountGFromNet = new GetUserCountGFromNet(
								this, userAccount);
						getUserCountGFromNet.setOnUserListener(this);
						getUserCountGFromNet.execute(new Void[] { null });
					} else {
						Tools.showToast(this, "图形验证码不正确");
					}
				} else {
					Tools.showToast(this, "请先输入图形验证码");
				}
			} else {
				Tools.showToast(this, "当前网络不可用");
			}

			break;
		case R.id.next_step:
			checkCodeNumber();

			break;

		default:
			break;
		}
	}

	private void checkCodeNumber() {
		if (!bmp_code_edit.getText().toString().equals("")) {
			// Joins the digits in order, so {3,0,7,1} becomes "3071", and compares the typed text
			// exactly.
			StringBuffer checknumStr = new StringBuffer();
			for (int i = 0; i < checkNum.length; i++) {
				checknumStr.append(checkNum[i]);
			}
			if (checknumStr.toString().equals(
					bmp_code_edit.getText().toString())) {
				codeNumber = codeEdit.getText().toString();
				if (codeNumber == null || codeNumber.equals("")) {
					Toast.makeText(ForgetPass.this, "请输入手机验证码",
							Toast.LENGTH_SHORT).show();
					return;
				}
				// While codeBack is null, equals returns false and the error toast shows.
				if (codeNumber.equals(codeBack)) {
					Intent resetIntent = new Intent(ForgetPass.this,
							ResetPassword.class);
					// phoneNumber is the number the SMS was sent to, stored when the code was
					// requested, not the current text of the phone field.
					resetIntent.putExtra("phonenumber", phoneNumber);
					CommonApplication.startActvityWithAnim(this, resetIntent);
					finish();
				} else {
					Toast.makeText(ForgetPass.this, "手机验证码输入错误",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Tools.showToast(this, "图形验证码不正确");
			}
		} else {
			Tools.showToast(this, "请先输入图形验证码");
		}

	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs on the main thread once per timer tick; with second at 120 the first tick shows
			// 119, and the button stays disabled until the count reaches 0.
			second--;
			if (second > 0) {
				getCheckCodeBtn.setText(second + "秒");
				getCheckCodeBtn.setClickable(false);
			} else {
				// At zero the timer is stopped and the button re-enabled so another code can be
				// requested.
				timer.cancel();
				second = 60;
				getCheckCodeBtn.setText("获取验证码");
				getCheckCodeBtn.setClickable(true);
			}
		}
	};

	/**
	 * 获取手机验证码
	 */
	private void getPhoneCheckCode() {
		String account_phone = phoneEdit.getText().toString();
		Pattern pattern = Pattern.compile(Tools.PHONE_CHECK_PAT);
		Matcher matcher = pattern.matcher(account_phone);
		// The phone field must be non-empty and match Tools.PHONE_CHECK_PAT before anything is
		// sent.
		if (account_phone != null && !account_phone.equals("")) {
			if (matcher.matches()) {
				timer = new Timer();
				// Ticks every 1000 ms with no initial delay; the TimerTask runs off the main
				// thread, so it only posts to mHandler, which updates the button.
				timer.schedule(new TimerTask() {

					@Override
					public void run() {
						mHandler.sendEmptyMessage(0);
					}
				}, 0, 1000);
				second = TIME_COUNT;
				// This toast and the countdown start as soon as the request is launched, before
				// the server answers.
				Toast.makeText(this, "短信发送成功，请获取验证码", Toast.LENGTH_LONG).show();
				phoneNumber = account_phone;
				new PhoneCheckCode()
						.execute(new String[] { getPhoneCodeRequest(account_phone) });
			} else {
				Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(this, "请输入手机号码", Toast.LENGTH_LONG).show();
		}
	}

	private String getPhoneCodeRequest(String telephone) {
		HeadModel headModel = new HeadModel(XFJYUtils.INTERFACE_SEND_SMS_MODULAR,
				XFJYUtils.INTERFACE_SEND_SMS);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("telephone", telephone);
		params.put("smstype", "1");
		// The request is built as XML by XmlUtils.createXML from the SMS interface header and
		// these two parameters.
		String requestStr = XmlUtils.createXML(headModel, params, true, true,
				null, null);
		return requestStr;
	}

	@Override
	public void getUserResult(String result) {
		// A null result shows nothing, "0" is treated as no such account, and any other value goes
		// on to send the SMS.
		if (result != null) {
			if (!result.equals("0")) {
				getPhoneCheckCode();
			} else {
				Toast.makeText(this, "该账号不存在！", Toast.LENGTH_LONG).show();
			}
		}
	}

	class PhoneCheckCode extends AsyncTask<String, Void, UserPhoneCodeModel> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected UserPhoneCodeModel doInBackground(String... arg0) {
			String resultStr;
			try {
				resultStr = CommonApplication.getSmsInfo(arg0[0]);
				if (resultStr != null) {
					PhoneCheckCodeAnalysis phoneCodeAnaysis = new PhoneCheckCodeAnalysis(
							resultStr);
					return phoneCodeAnaysis.getPhoneCode();
				} else {
					return null;
				}
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}

		}

		@Override
		protected void onPostExecute(UserPhoneCodeModel userPhoneCodeModel) {
			super.onPostExecute(userPhoneCodeModel);
			if (userPhoneCodeModel != null) {
				String resultCode = userPhoneCodeModel.getResultcode();
				// Only resultcode "0" with status "0" stores the returned code; status "32" gets
				// its own toast, and other statuses show the server's description.
				if (resultCode.equals("0")) {
					String status = userPhoneCodeModel.getStatus();
					if (status != null && status.equals("0")) {
						codeBack = userPhoneCodeModel.getCode();
					} else {
						if ("32".equals(status)) {
							Toast.makeText(ForgetPass.this, "发送次数过多,请稍后再试",
									Toast.LENGTH_LONG).show();
						} else {
							Toast.makeText(ForgetPass.this,
									userPhoneCodeModel.getResultDesc(),
									Toast.LENGTH_LONG).show();
						}
					}
				} else if (resultCode.equals("080001")) {
					Toast.makeText(ForgetPass.this, "账号已存在，请重新输入",
							Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(ForgetPass.this,
							userPhoneCodeModel.getResultDesc(),
							Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(ForgetPass.this, "短信获取失败",
						Toast.LENGTH_LONG).show();
			}

		}
	}
}
