/*
 * A login form built as a LinearLayout. It strips spaces from the account and password, hashes the
 * password with MD5, and sends a login request with location and MAC through GetInfoThread. When a
 * result comes back with a matching flag and a "0" code, it stores the session keys in
 * CommonApplication statics and saves the account. It then requests the user details, binds the
 * device token, and sets a result on the host activity before finishing it.
 */
package com.norsalia.jj.client.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norsalia.jj.client.activity.mainpage.bbs.net.GetUserDetailInfoAsyncTask;
import com.norsalia.jj.client.activity.mainpage.net.DeviceBindAsyncTask;
import com.norsalia.jj.client.activity.mainpage.user.ForgetPass;
import com.norsalia.jj.client.activity.mainpage.user.model.UserDetailInfoModel;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.SharedPerfenceUtils;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jj.client.common.analysis.LoginInfoAnslysis;
import com.norsalia.jj.client.common.net.GetInfoThread;
import com.norsalia.jj.client.main.R;
import com.norsalia.jj.client.model.HeadModel;
import com.norsalia.jj.client.model.UserModel;
import com.norsalia.jy.base.common.Common;
import com.norsalia.jy.base.utils.FileUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The context passed to the constructor must be an Activity, because onClick and getResult cast it
 * to one.
 */
@SuppressLint("InflateParams")
public class LoginView extends LinearLayout implements View.OnClickListener,
		GetInfoThread.onGetInfoListener, GetUserDetailInfoAsyncTask.GetUserDetailListener,
		DeviceBindAsyncTask.DeviceBindListener {
	private LayoutInflater mInflater;
	private EditText mUserNameEdit, mUserPassEdit;
	private CheckBox mAutoLoginCheck;
	private TextView forgetPassText;
	public static final int LOGIN_PAGE_REQUEST = 20;
	/**
	 * This flag is passed with the request, and getResult ignores any result that carries a
	 * different flag.
	 */
	private int loginFlag = 1;
	private String userName;
	/**
	 * getParams fills this field so that getResult can put the hash into the UserModel before it
	 * is saved.
	 */
	private String md5Pass = "";
	private SharedPerfenceUtils sp;
	Dialog loadingDialog;
	private Context context;

	public LoginView(Context context) {
		super(context);
		this.context = context;
		mInflater = LayoutInflater.from(context);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		View loginView = mInflater.inflate(R.layout.login_view, null);
		addView(loginView, lp);
		init();
	}

	private void init() {
		// The single dialog is shown when a request starts and dismissed in getResult.
		loadingDialog = Common.LoadingDialog(context);
		sp = new SharedPerfenceUtils(context);
		findViewById(R.id.login_btn).setOnClickListener(this);
		mUserNameEdit = (EditText) findViewById(R.id.account_name_txt);
		// The field is prefilled with the last account saved by a successful login.
		mUserNameEdit.setText(sp.getAccount());
		mUserPassEdit = (EditText) findViewById(R.id.password_edit_txt);
		mAutoLoginCheck = (CheckBox) findViewById(R.id.auto_login_check);
		// Auto login is checked by default, so the user info is saved unless the user unchecks it.
		mAutoLoginCheck.setChecked(true);
		forgetPassText = (TextView) findViewById(R.id.forget_pass_str);
		forgetPassText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		forgetPassText.setOnClickListener(this);

	}

	/**
	 * 校验输入的用户名和密码，并发起登录请求
	 */
	private void checkLogin() {
		// replaceAll removes every space and not only the ends, so "ab c" becomes "abc". Tabs and
		// other whitespace stay.
		userName = mUserNameEdit.getText().toString().replaceAll(" ", "");
		String userPass = mUserPassEdit.getText().toString().replaceAll(" ", "");
		if (!userName.equals("") && !userPass.equals("")) {
			HeadModel headModel = new HeadModel(
					XFJYUtils.INTERFACE_USER_LOGIN_MODULAR,
					XFJYUtils.INTERFACE_USER_LOGIN);
			GetInfoThread getInfoThread = new GetInfoThread(getParams(userName,
					userPass), headModel, true, loginFlag, true, true);
			getInfoThread.setOnResultListener(this);
			getInfoThread.execute(new Void[] { null });
			loadingDialog.show();
		} else if (userName.equals("")) {
			Toast.makeText(context, "请输入用户名", Toast.LENGTH_SHORT).show();
		} else if (userPass.equals("")) {
			Toast.makeText(context, "请输入密码", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(context, "输入错误，请重新输入", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 获取网络请求的数据
	 * 
	 * @param userName
	 * @param userPass
	 * @return
	 */
	private Map<String, Object> getParams(String userName, String userPass) {
		String longitude = "";
		String latitude = "";
		// Without a location, both coordinates are sent as empty strings; otherwise the double
		// values are turned into text.
		if (CommonApplication.baseLocation != null) {
			longitude = CommonApplication.baseLocation.getLongitude() + "";
			latitude = CommonApplication.baseLocation.getLatitude() + "";
		}
		// Only this hash, never the typed password, goes into the request body.
		md5Pass = FileUtils.getInstance().md5(userPass);
		Map<String, Object> bodyParams = new HashMap<String, Object>();
		bodyParams.put("account", userName);
		bodyParams.put("verifytype", "0");
		bodyParams.put("password", md5Pass);
		bodyParams.put("logintype", "2");
		bodyParams.put("loginlongitude", longitude);
		bodyParams.put("loginlatitude", latitude);
		bodyParams.put("mac", CommonApplication.MAC_ADDRESS);
		return bodyParams;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_btn:
			checkLogin();
			break;

		case R.id.forget_pass_str:
			Intent forgetIntent = new Intent(context, ForgetPass.class);
			CommonApplication.startActvityWithAnim((Activity) context, forgetIntent);
			break;
		case R.id.title_right_text:
			Intent intent = new Intent(context, RegistPage.class);
			CommonApplication.startActvityWithAnim((Activity) context, intent);
			break;
		default:
			break;
		}
	}

	/**
	 * 获取用户详细信息
	 */
	private void getUserInfo() {
		GetUserDetailInfoAsyncTask getUserDetailInfoAsyncTask = new GetUserDetailInfoAsyncTask();
		getUserDetailInfoAsyncTask.setUserDetailListener(this);
		getUserDetailInfoAsyncTask.execute(new Void[] { null });
	}

	@Override
	public void getResult(String result, int flag) {
		// A result with another flag does nothing at all, which also leaves the loading dialog
		// showing.
		if (flag == loginFlag) {
			LoginInfoAnslysis loginInfoAnslysis = new LoginInfoAnslysis(result);
			UserModel userModel = loginInfoAnslysis.getLoginInfo();
			// Only a non-null model with result code "0" counts as success. Otherwise the server's
			// description is shown if one exists.
			if (userModel != null && userModel.getResultCode().equals("0")) {
				// The hash is stored before saveUserInfo, so the persisted model includes it.
				userModel.setUserMd5Pass(md5Pass);
				CommonApplication.USER_KEY = userModel.getUserKey();
				CommonApplication.SECRER_KEY = userModel.getSecretKey();
				CommonApplication.SECRET_TYPE = userModel.getSecretType();
				CommonApplication.USER_NAME = userName;
				CommonApplication.SHOP_KEY=userModel.getShopkey();
				CommonApplication.USER_LOGIN_STATE = 1;
				((Activity) context).setResult(1);
				// VERIFY_TYPE and the saved user info depend on the checkbox, but the account name
				// is saved either way.
				if (mAutoLoginCheck.isChecked()) {
					XFJYUtils.VERIFY_TYPE = "1";
					sp.saveUserInfo(userModel);
				}
				sp.saveAccount(userName);
				getUserInfo();
				// The setResult(LOGIN_PAGE_REQUEST) below replaces the earlier setResult(1), so
				// the caller receives 20. finish does not wait for the detail and bind requests
				// started here.
				DeviceBindAsyncTask DeviceBindAsyncTask = new DeviceBindAsyncTask(
						CommonApplication.deviceToken, "1",
						userModel.getUserKey());
				DeviceBindAsyncTask.setDeviceBindListener(this);
				DeviceBindAsyncTask.execute(new Void[] { null });
				((Activity) context).setResult(LOGIN_PAGE_REQUEST);
				((Activity) context).finish();
			} else {
				if (userModel != null && userModel.getResuleDesc() != null) {
					// If the trimmed description equals the missing-parameter text, a fixed
					// restart message is shown instead of it.
					if (userModel.getResuleDesc().trim().equals("参数缺失")) {
						Toast.makeText(context, "系统错误，请退出APP后重新登录",
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(context,
								userModel.getResuleDesc() + "", Toast.LENGTH_SHORT)
								.show();
					}
				}

			}
			// The dialog is dismissed on every matching result, whether it succeeded or failed.
			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
		}
	}

	@Override
	public void getUserDetailResult(UserDetailInfoModel userDetailInfoModel) {
		// A null detail keeps whatever userInfoDetail was stored before.
		if(userDetailInfoModel != null)
			CommonApplication.userInfoDetail = userDetailInfoModel;
	}

	@Override
	public void deviceBindResult(String resultCode) {
	}
}
