/*
 * Registers a new account tied to a phone number in two stages that share this activity's fields.
 * Tapping the code button first runs GetUserCountGFromNet on the typed number. Only a "0" answer
 * in getUserResult leads on to getPhoneCheckCode, which checks the on-screen digit code and then
 * sends the SMS request in PhoneCheckCode. A successful send stores the returned code in
 * phoneCheckCode and starts a 60-second countdown driven by a Timer and mHandler. Tapping register
 * runs checkRegistInfo, which compares the typed SMS code against phoneCheckCode and then posts
 * the form through GetInfoThread, whose reply arrives in getResult.
 */
package com.norsalia.jj.client.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.norsalia.jj.client.activity.mainpage.user.analysis.PhoneCheckCodeAnalysis;
import com.norsalia.jj.client.activity.mainpage.user.model.UserPhoneCodeModel;
import com.norsalia.jj.client.activity.mainpage.user.net.GetUserCountGFromNet;
import com.norsalia.jj.client.common.BaseActivity;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jj.client.common.XmlUtils;
import com.norsalia.jj.client.common.analysis.RegistInfoAnslysis;
import com.norsalia.jj.client.common.net.GetInfoThread;
import com.norsalia.jj.client.main.R;
import com.norsalia.jj.client.model.HeadModel;
import com.norsalia.jj.client.model.UserModel;
import com.norsalia.jy.base.utils.CodeUtil;
import com.norsalia.jy.base.utils.FileUtils;
import com.norsalia.jy.base.utils.Tools;
import com.norsalia.jy.base.view.CheckUtil;
import com.norsalia.jy.base.view.CheckView;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 注册页面
 */
@SuppressLint("HandlerLeak")
public class RegistPage extends BaseActivity implements View.OnClickListener,
		GetInfoThread.onGetInfoListener, GetUserCountGFromNet.OnUserListener {

	private EditText mAccountEdit;
	private EditText mPasswordEdit;
	private EditText mRePasswordEdit;
	private CheckBox readCheck;
	private Button mRegistBtn;
	private ImageView mCheckCodeImg;
	private Button mChangeCodeBtn;
	/**
	 * checkRegistInfo assigns this in every branch before reading it, so the values set in
	 * onPostExecute never decide whether registration is sent.
	 */
	private boolean isCanRegist = true;
	private EditText mSendCheckCode; // 验证码
	private Button mSendCodeBtn; // 获取验证码按钮

	private String account_phone = "";
	/**
	 * Stays empty until an SMS send succeeds, so until then any non-empty typed code fails the
	 * comparison in checkRegistInfo.
	 */
	private String phoneCheckCode = "";
	/**
	 * Read in checkRegistInfo and then sent as "code" by getParams, so it must be captured before
	 * getParams runs.
	 */
	private String checkCode_phone = "";
	private EditText bmp_code_edit;
	private CheckView mCheckView;
	/**
	 * Digits drawn by mCheckView; getPhoneCheckCode joins them without separators, so {3,0,7,1}
	 * must be typed as "3071".
	 */
	private int[] checkNum;
	
	/**
	 * Tags the registration request so getResult handles only replies carrying this flag.
	 */
	private int registerFlag = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView and initCheckNum look up their views.
		setContentView(R.layout.activity_regist_page);
		setClickListener(this);
		initBaseView();
		initView();
		showLeftImg(R.drawable.bbs_return);
		setTitleText("注册");
		initCheckNum();

	}

	/**
	 * Draws a fresh set of digits each call, so any digits typed for the previous set stop
	 * matching.
	 */
	public void initCheckNum() {
		bmp_code_edit = (EditText) findViewById(R.id.bmp_code_edit);
		mCheckView = (CheckView) findViewById(R.id.bmp_code_view);
		mCheckView.setOnClickListener(this);
		checkNum = CheckUtil.getCheckNum();
		mCheckView.setCheckNum(checkNum);
		mCheckView.invaliChenkNum();
	}

	private void initView() {
		readCheck = (CheckBox) findViewById(R.id.already_read);
		mCheckCodeImg = (ImageView) findViewById(R.id.check_code_img);
		mCheckCodeImg.setImageBitmap(CodeUtil.getInstance().getBitmap());
		mAccountEdit = (EditText) findViewById(R.id.account_edit);
		mPasswordEdit = (EditText) findViewById(R.id.password_edit);
		mRePasswordEdit = (EditText) findViewById(R.id.repassword_edit);
		mRegistBtn = (Button) findViewById(R.id.regist_btn);
		mRegistBtn.setOnClickListener(this);
		mChangeCodeBtn = (Button) findViewById(R.id.change_check_code);
		mChangeCodeBtn.setOnClickListener(this);

		mSendCheckCode = (EditText) findViewById(R.id.change_pwd_confirm);
		mSendCodeBtn = (Button) findViewById(R.id.verification_code_btn);
		mSendCodeBtn.setOnClickListener(this);
		
		findViewById(R.id.xieyi_text).setOnClickListener(this);
		// Hides the title bar's right-hand text, which this page does not use.
		findViewById(R.id.title_right_text).setVisibility(View.INVISIBLE);

	}

	/**
	 * Checks run in a fixed order and the first failure picks the toast, e.g. a five-character
	 * password that passes Tools.checkPass still stops at the six-character rule.
	 */
	@SuppressLint("DefaultLocale")
	private void checkRegistInfo() {
		account_phone = mAccountEdit.getText().toString();
		checkCode_phone = mSendCheckCode.getText().toString();
		String password = mPasswordEdit.getText().toString();
		String rePassword = mRePasswordEdit.getText().toString();
		String info = "";
		Pattern pat = Pattern.compile(Tools.PHONE_CHECK_PAT);
		// find() accepts a match anywhere in the input unless the pattern itself is anchored.
		Matcher mat = pat.matcher(account_phone);
		if (account_phone.equals("")) {
			isCanRegist = false;
			info = "请输入您的手机号码";
		} else if(!mat.find()){
			isCanRegist = false;
			info = "请输入正确的手机号码";
		} else if (checkCode_phone.equals("")) {
			isCanRegist = false;
			info = "请输入手机验证码";
		} else if(!checkCode_phone.equals(phoneCheckCode)){
			isCanRegist = false;
			info = "手机验证码输入有误";
		}else if (password.equals("")) {
			isCanRegist = false;
			info = "密码不能为空";
		}else if(!Tools.checkPass(password)){
			isCanRegist = false;
			info = "密码必须包含数字与字母";
		}else if(password.length()<6){
			isCanRegist = false;
			info = "密码最短为6位";
		} else if (rePassword.equals("")) {
			isCanRegist = false;
			info = "请再一次输入密码";
		} else if (!password.equals(rePassword)) {
			isCanRegist = false;
			info = "两次输入密码不一致";
		} else if(!readCheck.isChecked()) {
			isCanRegist = false;
			info = "请阅读并同意用户使用协议";
		}else {
			isCanRegist = true;
		}
		
		if (isCanRegist) {
			StringBuffer url = new StringBuffer();
			HeadModel headModel = new HeadModel(
					XFJYUtils.INTERFACE_USER_REGIST_MODULAR,
					XFJYUtils.INTERFACE_USER_REGIST);
			// The password is sent as an MD5 hash, and the reply returns through getResult because
			// this activity is the listener.
			GetInfoThread getInfoThread = new GetInfoThread(getParams(account_phone, FileUtils.getInstance().md5(password)), headModel,
					true, registerFlag, true, true);
			getInfoThread.setOnResultListener(this);
			getInfoThread.execute((Void) null);
		} else {
			Toast.makeText(this, info, Toast.LENGTH_SHORT).show();
		}

	}
	
	/**
	 * Without a location the fixed province and city defaults are sent; with one, city becomes
	 * city plus district joined directly, e.g. "X" and "Y" give "XY", while area always keeps its
	 * default.
	 */
	private Map<String, Object> getParams(String userName, String userPass) {
		String longitude = "";
		String latitude = "";
		String loginprovince = "江苏省";
		String logincity = "江阴市";
		String logincounty = "中国";
		if(CommonApplication.baseLocation!=null){
			longitude = String.valueOf(CommonApplication.baseLocation.getLongitude());
			latitude = String.valueOf(CommonApplication.baseLocation.getLatitude());
			logincity = CommonApplication.baseLocation.getCity() + CommonApplication.baseLocation.getDistrict();
			loginprovince = CommonApplication.baseLocation.getProvince();
		}
		Map<String, Object> bodyParams = new HashMap<String, Object>();
		bodyParams.put("account", userName);
		bodyParams.put("regtype", 2);
		bodyParams.put("verifytype", CommonApplication.getVerifyType());
		bodyParams.put("password", userPass);
		bodyParams.put("logintype", "2");
		bodyParams.put("loginlongitude", longitude);
		bodyParams.put("loginlatitude", latitude);
		bodyParams.put("provice", loginprovince);
		bodyParams.put("city", logincity);
		bodyParams.put("area", logincounty);
		bodyParams.put("mac", CommonApplication.MAC_ADDRESS);
		bodyParams.put("code", checkCode_phone);
		return bodyParams;
	}

	@Override
	public void onClick(View v) {
		// The code button does not request an SMS directly; it first asks whether the account
		// exists, and the SMS step starts from getUserResult.
		switch (v.getId()) {
		case R.id.verification_code_btn:
			String countStr = mAccountEdit.getText().toString();
			// An empty number stops here with a toast, before any network call.
			if (countStr != null && !countStr.equals("")) {
				GetUserCountGFromNet getUserCountGFromNet = new GetUserCountGFromNet(
						this, countStr);
				getUserCountGFromNet.setOnUserListener(this);
				getUserCountGFromNet.execute((Void) null);
			} else {
				Toast.makeText(this, "请输入用户手机号码", Toast.LENGTH_SHORT).show();
			}
			break;

		case R.id.xieyi_text:
			Intent xieyiIntent = new Intent(this, AgreeXieYi.class);
			CommonApplication.startActvityWithAnim(this, xieyiIntent);
			break;
		case R.id.change_check_code:
			mCheckCodeImg.setImageBitmap(CodeUtil.getInstance().getBitmap());
			break;
		case R.id.regist_btn:
			checkRegistInfo();
			break;
		case R.id.title_left_img:
			finish();
			break;
		// Tapping the digit view replaces the digits with new ones.
		case R.id.bmp_code_view:
			initCheckNum();
			break;

		}
	}

	/**
	 * 获取手机验证码
	 */
	private void getPhoneCheckCode() {
		// Three gates, in order: digits typed, digits equal to checkNum, phone number present;
		// each failure shows its own toast.
		if(!bmp_code_edit.getText().toString().equals("")){
			StringBuffer checknumStr = new StringBuffer();
			for (int i = 0; i < checkNum.length; i++) {
				checknumStr.append(checkNum[i]);
			}
			if(checknumStr.toString().equals(bmp_code_edit.getText().toString())){
				// Re-read so the SMS goes to the number currently in the field.
				account_phone = mAccountEdit.getText().toString();
				if (account_phone != null && !account_phone.equals("")) {
					new PhoneCheckCode()
							.execute(getPhoneCodeRequest(account_phone));

				} else {
					Toast.makeText(this, "请输入手机号码", Toast.LENGTH_LONG).show();
				}
			}else{
				Tools.showToast(this, "图形验证码不正确");
			}
		}else{
			Tools.showToast(this, "请先输入图形验证码");
		}
	}

	/**
	 * 发送短信后倒数60秒
	 */

	private Timer timer;

	/**
	 * Runs on the timer's thread, so it only posts a message and leaves the view updates to
	 * mHandler.
	 */
	class DefineTimerTask extends TimerTask {
		@Override
		public void run() {
			mHandler.sendEmptyMessage(0);
		}
	}

	/**
	 * Decremented before display, so the first tick, fired at once, shows "59秒"; on reaching 0 the
	 * timer stops and this resets to 60 for the next send.
	 */
	int second = 60;
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			second--;
			if (second > 0) {
				mSendCodeBtn.setText(new StringBuilder(String.valueOf(second))
						.append("秒").toString());
				// Keeping the button unclickable during the countdown blocks repeat sends.
				mSendCodeBtn.setClickable(false);
			} else {
				timer.cancel(); // 取消定时器
				second = 60;
				mSendCodeBtn.setText("获取验证码");
				mSendCodeBtn.setClickable(true);
			}
		};
	};

	/**
	 * Sends the SMS request off the main thread; params[0] is the XML built by
	 * getPhoneCodeRequest.
	 */
	class PhoneCheckCode extends AsyncTask<String, Void, UserPhoneCodeModel> {

		@Override
		protected UserPhoneCodeModel doInBackground(String... params) {
			UserPhoneCodeModel userPhoneCodeModel = null;
			String resultStr = null;
			try {
				resultStr = CommonApplication.getSmsInfo(params[0]);
				if (resultStr != null) {
					PhoneCheckCodeAnalysis phoneCodeAnaysis = new PhoneCheckCodeAnalysis(
							resultStr);
					userPhoneCodeModel = phoneCodeAnaysis.getPhoneCode();
				}
			} catch (IOException e) {
				e.printStackTrace();
				userPhoneCodeModel = null;
			}
			return userPhoneCodeModel;
		}

		@Override
		protected void onPostExecute(UserPhoneCodeModel result) {
			super.onPostExecute(result);
			if (result != null) {
				String resultCode = result.getResultcode();
				// Only "0" leads on to the status checks; a result code other than "0" or "080001"
				// shows no message.
				if (resultCode.equals("0")) {
					String status = result.getStatus();
					if (status != null && status.equals("0")) {
						// A new timer is created for each successful send, and the handler cancels
						// the one stored here.
						timer = new Timer();
						timer.schedule(new DefineTimerTask(), 0, 1000);
						Toast.makeText(RegistPage.this, "短信发送成功，请获取验证码",
								Toast.LENGTH_LONG).show();
						// Kept for the comparison in checkRegistInfo.
						phoneCheckCode = result.getCode();
						isCanRegist = true;
					} else if ("32".equals(status)) {
						Toast.makeText(RegistPage.this, "发送次数过多,请稍后再试",
								Toast.LENGTH_LONG).show();
						isCanRegist = false;
					} else {
						Toast.makeText(RegistPage.this, "短信发送失败，请重新发送",
								Toast.LENGTH_LONG).show();
						isCanRegist = false;
					}

				} else if (resultCode.equals("080001")) {
					Toast.makeText(RegistPage.this, "账号已存在，请重新输入",
							Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(RegistPage.this, "获取验证码失败，请重试",
						Toast.LENGTH_LONG).show();
				isCanRegist = false;
			}

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}

	/**
	 * Builds the XML body from the SMS module header plus the telephone and a "0" smstype.
	 */
	private String getPhoneCodeRequest(String telephone) {
		HeadModel headModel = new HeadModel(
				XFJYUtils.INTERFACE_SEND_SMS_MODULAR,
				XFJYUtils.INTERFACE_SEND_SMS);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("telephone", telephone);
		params.put("smstype", "0");
		String requestStr = XmlUtils.createXML(headModel, params,
				false, true, null, null);
		return requestStr;
	}

	@Override
	public void getResult(String result, int flag) {
		// A null userModel shows nothing; only status "0" closes the page, and the other codes
		// each map to their own toast.
		if(flag == registerFlag){
			RegistInfoAnslysis registInfoAnslysis = new RegistInfoAnslysis(result);
			UserModel userModel = registInfoAnslysis.getRegistInfo();
			if (userModel != null) {
				String statusCode = userModel.getStatusCode();
				if (statusCode.equals("0")) {
					Toast.makeText(this, "成功", Toast.LENGTH_SHORT).show();
					finish();
				} else if (statusCode.equals("010002")) {
					Toast.makeText(this, "账号已存在", Toast.LENGTH_SHORT).show();
				} else if(statusCode.equals("000010")){
					Toast.makeText(this, "非法的验证码", Toast.LENGTH_SHORT).show();
				}else {
					Toast.makeText(this, "注册失败", Toast.LENGTH_SHORT).show();
				}
			}
		}
		
	}

	@Override
	public void getUserResult(String result) {
		// "0" continues to the SMS step; any other non-null value reports that the account exists,
		// and null is ignored.
		if (result != null) {
			if (!result.equals("0")) {
				Toast.makeText(this, "该账号已存在！", Toast.LENGTH_LONG)
						.show();
			} else {
				getPhoneCheckCode();
			}
		}
	}
}
