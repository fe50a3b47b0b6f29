/*
 * Builds a phone-number registration form and runs its two-step flow. Tapping the send-code text
 * checks the network, the drawn image code and the phone format, then asks GetUserCountGFromNet
 * whether the number is taken. A "0" answer starts a 120-second countdown and runs PhoneCheckCode,
 * which stores the code returned by the SMS service in phoneCheckCode. Tapping register validates
 * every field, compares the typed code with that stored one, and sends the MD5 of the password
 * through GetInfoThread. getResult parses the reply and reports success to the
 * RegistResultListener, so the send-code step must succeed before registration can pass.
 */
package com.norsalia.jj.client.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norsalia.jj.client.activity.mainpage.user.analysis.PhoneCheckCodeAnalysis;
import com.norsalia.jj.client.activity.mainpage.user.model.UserPhoneCodeModel;
import com.norsalia.jj.client.activity.mainpage.user.net.GetUserCountGFromNet;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jj.client.common.XmlUtils;
import com.norsalia.jj.client.common.analysis.RegistInfoAnslysis;
import com.norsalia.jj.client.common.net.GetInfoThread;
import com.norsalia.jj.client.main.R;
import com.norsalia.jj.client.model.HeadModel;
import com.norsalia.jj.client.model.UserModel;
import com.norsalia.jy.base.common.Common;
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
 * 注册视图，占用自定义的注册 ，同时包含本视图中的逻辑代码
 */
 @SuppressLint("InflateParams")
public class RegistView extends LinearLayout implements View.OnClickListener,
        GetInfoThread.onGetInfoListener, GetUserCountGFromNet.OnUserListener {
    private Context context;
    private LayoutInflater mInflater;
    private Button mRegistBtn;// 注册按钮
    private EditText mAccountEdit;// 用户名输入框
    private EditText mPasswordEdit;// 密码输入框
    private EditText mRePasswordEdit;// 再次进行密码输入框
    private EditText mSendCheckCode;// 手机接受验证码的输入框
    private TextView mSendCodeBtn;// 获取手机验证码按钮
    /**
     * Reassigned on every branch of checkRegistInfo, so its value there depends only on that
     * call's checks.
     */
    private boolean isCanRegist = true;
    private Timer timer;
    private RegistResultListener registResultListener;// 注册结果监听
    /**
     * Overwritten by both checkRegistInfo and getPhoneCheckCode; getResult reports whichever value
     * was last read from the account field.
     */
    private String account_phone = "";
    /**
     * Code returned by the SMS service in PhoneCheckCode.onPostExecute; it stays empty until a
     * send succeeds, so an empty typed code never matches it.
     */
    private String phoneCheckCode = "";// 手机短信验证码
    /**
     * Set in checkRegistInfo and read by getParams as "code", so getParams must run only after
     * that assignment.
     */
    private String checkCode_phone = "";
    /**
     * Digits drawn by mCheckView, kept so onClick can compare the typed image code with them.
     */
    private int[] checkNum;
    private EditText bmp_code_edit;

    private CheckView mCheckView;//图形验证码
	
	private CheckBox readCheck;

	/**
	 * Passed to GetInfoThread and echoed back to getResult, which ignores replies carrying any
	 * other flag.
	 */
	private int registerFlag = 1;// 注册请求的标识

    private Dialog loadingDialog;
	
	public RegistView(Context context) {
		super(context);
		// Created before inflation so PhoneCheckCode can show and dismiss it around each SMS
		// request.
		loadingDialog = Common.LoadingDialog(context);
		this.context = context;
		mInflater = LayoutInflater.from(context);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Inflated with a null root, so the layout's own root parameters are dropped and
		// MATCH_PARENT is applied by addView instead.
		View loginView = mInflater.inflate(R.layout.regist_view, null);
		addView(loginView, lp);
		// initView must run first, because initCheckNum writes to mCheckView, which is only found
		// there.
		initView();
		initCheckNum();
	}

	/**
	 * Draws a fresh set of digits and redraws the image; also called when the image is tapped,
	 * which invalidates any code already typed.
	 */
	public void initCheckNum() {
		this.checkNum = CheckUtil.getCheckNum();
		this.mCheckView.setCheckNum(checkNum);
		this.mCheckView.invaliChenkNum();
	}

	private void initView() {
        bmp_code_edit = ((EditText) findViewById(R.id.bmp_code_edit));
		mCheckView = ((CheckView) findViewById(R.id.bmp_code_view));
		mCheckView.setOnClickListener(this);
		readCheck=(CheckBox)findViewById(R.id.already_read);
		mAccountEdit = (EditText) findViewById(R.id.account_edit_text);
		mPasswordEdit = (EditText) findViewById(R.id.pass_edit_text);
		mRePasswordEdit = (EditText) findViewById(R.id.re_password_edit_text);
		mRegistBtn = (Button) findViewById(R.id.regist_btn);
		mRegistBtn.setOnClickListener(this);
		mSendCheckCode = (EditText) findViewById(R.id.check_code_edit);
		mSendCodeBtn = (TextView) findViewById(R.id.send_code_text);
		mSendCodeBtn.setOnClickListener(this);
        findViewById(R.id.xieyi_text).setOnClickListener(this);
	}

	/**
	 * 进行注册信息的验证
	 */
	@SuppressLint("DefaultLocale")
	private void checkRegistInfo() {
		account_phone = mAccountEdit.getText().toString();
		checkCode_phone = mSendCheckCode.getText().toString();
		String password = mPasswordEdit.getText().toString();
		String rePassword = mRePasswordEdit.getText().toString();

		// find searches for the pattern anywhere in the input, so whether extra characters pass
		// depends on the anchors in Tools.PHONE_CHECK_PAT.
		Pattern pat = Pattern.compile(Tools.PHONE_CHECK_PAT);
		Matcher mat = null;
		String info = "";

		mat = pat.matcher(account_phone);
		// Checks run in a fixed order and only the first failure is shown; for example, a
		// five-character password that passes Tools.checkPass is rejected with the six-character
		// minimum message.
		if (account_phone.equals("")) {
			isCanRegist = false;
			info = "请输入您的手机号码";
		} else if (!mat.find()) {
			isCanRegist = false;
			info = "请输入正确的手机号码";
		} else if(checkCode_phone.equals("")){
			isCanRegist = false;
			info = "请输入手机验证码";
		} else if(!checkCode_phone.equals(phoneCheckCode)){
			isCanRegist = false;
			info = "手机验证码输入有误";
		} else if (password.equals("")) {
			isCanRegist = false;
			info = "密码不能为空";
		} else if (!Tools.checkPass(password)) {
			isCanRegist = false;
			info = "密码必须包含数字与字母";
		} else if (password.length() < 6) {
			isCanRegist = false;
			info = "密码最短为6位";
		} else if (rePassword.equals("")) {
			isCanRegist = false;
			info = "请再一次输入密码";
		} else if (!password.equals(rePassword)) {
			isCanRegist = false;
			info = "两次输入密码不一致";
		}else if(!readCheck.isChecked()){
			isCanRegist = false;
			info = "请阅读并同意用户使用协议";
		}else {
			isCanRegist = true;
		}
		if (isCanRegist) {
			HeadModel headModel = new HeadModel(XFJYUtils.INTERFACE_USER_REGIST_MODULAR,
					XFJYUtils.INTERFACE_USER_REGIST);
			// The password is sent as an MD5 hash, and the reply comes back through getResult with
			// registerFlag.
			GetInfoThread getInfoThread = new GetInfoThread(getParams(
					account_phone, FileUtils.getInstance().md5(password)),
					headModel, true, registerFlag, true,
					true);
			getInfoThread.setOnResultListener(this);
			getInfoThread.execute((Void) null);
		} else {
			Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Location fields are sent as empty strings when CommonApplication.baseLocation is null, so
	 * the request always carries the same keys.
	 */
	private Map<String, Object> getParams(String userName, String userPass) {
		String longitude = "";
		String latitude = "";
		if (CommonApplication.baseLocation != null) {
			longitude = String.valueOf(CommonApplication.baseLocation
					.getLongitude());
			latitude = String.valueOf(CommonApplication.baseLocation
					.getLatitude());
		}

		Map<String, Object> bodyParams = new HashMap<String, Object>();
		bodyParams.put("account", userName);
		bodyParams.put("regtype", 2);
		bodyParams.put("verifytype", CommonApplication.getVerifyType());
		bodyParams.put("password", userPass);
		bodyParams.put("logintype", "2");
		bodyParams.put("loginlongitude", longitude);
		bodyParams.put("loginlatitude", latitude);
		bodyParams.put("provice", XFJYUtils.PROVICE_CODE);
		bodyParams.put("city", XFJYUtils.CITY_CODE);
		bodyParams.put("area", XFJYUtils.AREA_CODE);
		bodyParams.put("mac", CommonApplication.MAC_ADDRESS);
		bodyParams.put("code", checkCode_phone);
		return bodyParams;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.xieyi_text:
            Intent xieyiIntent = new Intent(context, AgreeXieYi.class);
            // Casts the context, so this view must be created with an Activity context or this tap
            // throws ClassCastException.
            CommonApplication.startActvityWithAnim((Activity) context, xieyiIntent);
            break;
		case R.id.regist_btn:
			checkRegistInfo();
			break;
		case R.id.bmp_code_view:
			initCheckNum();
			break;
		case R.id.send_code_text:
            if (Tools.isNetWorkAlive(context)) {
                if (!bmp_code_edit.getText().toString().equals("")) {
                    // Only a correct image code lets the phone number be checked, so no
                    // availability query or SMS request is made without it.
                    if (CheckUtil.checkNum(bmp_code_edit.getText().toString(), checkNum)) {
                        String countStr = mAccountEdit.getText().toString();
                        Pattern pat = Pattern.compile(Tools.PHONE_CHECK_PAT);
                        Matcher mat = null;
                        if (countStr != null && !countStr.equals("")) {
                            mat = pat.matcher(countStr);
                            if (mat.find()) {
                                // The reply arrives in getUserResult, which starts the countdown
                                // and the SMS request.
                                GetUserCountGFromNet getUserCountGFromNet = new GetUserCountGFromNet(context, countStr);
                                getUserCountGFromNet.setOnUserListener(this);
                                getUserCountGFromNet.execute((Void) null);
                            } else {
                                Tools.showToast(context, "请输入正确的手机号码");
                            }
                        } else {
                            Tools.showToast(context, "请输入用户手机号码");
                        }
                    } else {
                        Tools.showToast(context, "图形验证码不正确");
                    }
                } else {
                    Tools.showToast(context, "请先输入图形验证码");
                }
            } else {
                Tools.showToast(context, "当前网络不可用");
            }
			break;
		default:
			break;
		}
	}

	/**
	 * 获取手机验证码
	 */
	private void getPhoneCheckCode() {
		account_phone = mAccountEdit.getText().toString();
		if (account_phone == null || account_phone.equals("")) {
			Toast.makeText(context, "请输入手机号码", Toast.LENGTH_LONG).show();
		} else {
			// Uses Tools.checkPhone, a different check from the PHONE_CHECK_PAT pattern applied
			// before the availability query.
			if (!Tools.checkPhone(account_phone)) {
				Toast.makeText(context, "手机号码不正确,请重新输入", Toast.LENGTH_LONG)
						.show();
			} else {
				new PhoneCheckCode().execute(getPhoneCodeRequest(account_phone));
			}
		}
	}

	/**
	 * 获取手机验证码的请求获取键
	 */
	private String getPhoneCodeRequest(String telephone) {
		// Wraps the phone number in the XML request that PhoneCheckCode sends through
		// CommonApplication.getSmsInfo.
		HeadModel headModel = new HeadModel(XFJYUtils.INTERFACE_SEND_SMS_MODULAR,
				XFJYUtils.INTERFACE_SEND_SMS);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("telephone", telephone);
		params.put("smstype", "0");
		String requestStr = XmlUtils.createXML(headModel, params, false, true,
				null, null);
		return requestStr;
	}

	/**
	 * 清除注册信息
	 */
	public void clearRegistInfo() {
		mAccountEdit.setText("");
		mPasswordEdit.setText("");
		mRePasswordEdit.setText("");
		mSendCheckCode.setText("");
	}

	@Override
	public void getResult(String result, int flag) {
		// Only status "0" counts as success; a null parse result shows nothing, and unknown codes
		// fall through to the generic failure message.
		if (flag == registerFlag) {
			RegistInfoAnslysis registInfoAnslysis = new RegistInfoAnslysis(
					result);
			UserModel userModel = registInfoAnslysis.getRegistInfo();
			if (userModel != null) {
				String statusCode = userModel.getStatusCode();
				if (statusCode.equals("0")) {
					// Clears the form before the listener runs, but account_phone still holds the
					// registered number passed to registResult.
					clearRegistInfo();
					Toast.makeText(context, "注册成功", Toast.LENGTH_SHORT).show();
					if (registResultListener != null) {
						registResultListener.registResult(true, account_phone);
					}
				} else if (statusCode.equals("010002")) {
					Toast.makeText(context, "账号已存在", Toast.LENGTH_SHORT).show();
				}else if(statusCode.equals("000010")){
					Toast.makeText(context, "非法的验证码", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(context, "注册失败", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	@Override
	public void getUserResult(String result) {
		if (result != null) {
			// Any non-null answer other than "0" is treated as the number already existing; a null
			// answer is ignored.
			if (!result.equals("0")) {
				Toast.makeText(context, "该账号已存在！", Toast.LENGTH_LONG).show();
			} else {
				second = 120;
				timer = new Timer();
				// First tick fires at once, then every second; each only posts to mHandler,
				// because the Timer runs on its own thread and cannot touch views.
				timer.schedule(new DefineTimerTask(), 0, 1000);
				Toast.makeText(context, "短信发送成功，请获取验证码", Toast.LENGTH_LONG)
						.show();
				getPhoneCheckCode();
			}
		}
	}

	public RegistResultListener getRegistResultListener() {
		return registResultListener;
	}

	public void setRegistResultListener(
			RegistResultListener registResultListener) {
		this.registResultListener = registResultListener;
	}

	/**
	 * 验证码定时器
	 */
	class DefineTimerTask extends TimerTask {

		@Override
		public void run() {
			// Message content is unused; each message means one elapsed second.
			mHandler.sendEmptyMessage(0);
		}

	}

	/**
	 * Countdown in seconds, set to 120 when a code is requested and decremented by each handler
	 * message.
	 */
	int second = 0;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Starting from 120, the first tick shows "119秒"; after the 120th tick second reaches
			// 0, the timer is cancelled and the button is re-enabled.
			second--;
			if (second > 0) {
				mSendCodeBtn.setText(String.valueOf(second) + "秒");
				mSendCodeBtn.setClickable(false);
			} else {
				timer.cancel();
				second = 120;
				mSendCodeBtn.setText("获取验证码");
				mSendCodeBtn.setClickable(true);
			}
		}

	};

	/**
	 * 获取手机验证码类
	 */
	class PhoneCheckCode extends
			AsyncTask<String, Void, UserPhoneCodeModel> {

		@Override
		protected UserPhoneCodeModel doInBackground(String... params) {
			UserPhoneCodeModel userPhoneCodeModel = null;
			// Any IOException yields null, which onPostExecute reports as a failed code request.
			try {
				// 尝试获取验证码回复数据
				String resultStr = CommonApplication.getSmsInfo(params[0]);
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
		protected void onPostExecute(UserPhoneCodeModel userPhoneCodeModel) {
			super.onPostExecute(userPhoneCodeModel);
			if (userPhoneCodeModel != null) {
				String resultCode = userPhoneCodeModel.getResultcode();
				
				// A code is stored only when both resultcode and status are "0"; other statuses
				// keep the previous phoneCheckCode.
				if (resultCode.equals("0")) {
					String status=userPhoneCodeModel.getStatus();
					if(status!=null&&status.equals("0")){
						phoneCheckCode = userPhoneCodeModel.getCode();
						isCanRegist = true;
					}else if("32".equals(status)){//超出短信下发限制
						Toast.makeText(context, "发送次数过多,请稍后再试", Toast.LENGTH_LONG).show();
						isCanRegist = false;
					}else{
						Toast.makeText(context, userPhoneCodeModel.getResultDesc(), Toast.LENGTH_LONG)
						.show();
					}
				} else if(resultCode.equals("080001")){//账号已存在
					Toast.makeText(context, "账号已存在，请重新输入", Toast.LENGTH_LONG)
					.show();
				}else {
					Toast.makeText(context, userPhoneCodeModel.getResultDesc(), Toast.LENGTH_LONG)
							.show();
				}
			} else {
				Toast.makeText(context, "验证码获取失败", Toast.LENGTH_LONG).show();
				isCanRegist = false;
			}
            // Reached on every branch, so the dialog shown in onPreExecute is always dismissed.
            loadingDialog.dismiss();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
            loadingDialog.show();
		}
	}

	/**
	 * Called only when the server reports status "0", with the account number read at the last
	 * validation.
	 */
	public interface RegistResultListener {
		public void registResult(boolean isSuccess, String account);
	}
}
