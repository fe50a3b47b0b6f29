/*
 * Re-login screen for a company account. The GridPasswordView reports a completed entry through
 * passLengthResult, which calls againLogin. againLogin sends the MD5 of the password with the
 * account, optional location and MAC in an XML request run by CompanyUserLoginAsyncTask.
 * getCompanyLoginResult receives the result: resultcode "0" opens OrderManageActivity, and
 * anything else clears the grid for another try. The forgot-password link starts the check chain
 * at CheckPhoneNumberActivity and forwards the ShoplegalModel.
 */
package com.norsalia.jj.client.activity.user.company;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.norsalia.jj.client.activity.mainpage.shopping.OrderManageActivity;
import com.norsalia.jj.client.activity.mainpage.user.model.ShoplegalModel;
import com.norsalia.jj.client.activity.user.company.model.CompanyLoginResultModel;
import com.norsalia.jj.client.activity.user.company.net.CompanyUserLoginAsyncTask;
import com.norsalia.jj.client.common.BaseActivity;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jj.client.common.XmlUtils;
import com.norsalia.jj.client.main.R;
import com.norsalia.jj.client.model.HeadModel;
import com.norsalia.jy.base.utils.FileUtils;
import com.norsalia.jy.base.utils.Tools;

import java.util.HashMap;
import java.util.Map;

/**
 * 重新登录输入密码
 */
public class InputPasswordActivity extends BaseActivity implements View.OnClickListener,
		CompanyUserLoginAsyncTask.GetCompanyLoginResultListener, GridPasswordView.InputPassLengthListener {
	private GridPasswordView passwordView;
	private TextView forget_pass_txt;
	private TextView titleText;
	private String account;
	private ShoplegalModel shoplegalModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reads both extras; the model is used only when forwarding, while the account goes into
		// every login request.
		shoplegalModel = (ShoplegalModel) getIntent().getExtras().getSerializable("shoplegalModel");
		account = (String) getIntent().getExtras().getString("account");
		setContentView(R.layout.shop_input_password);
		setClickListener(this);
		initBaseView();
		showLeftImg(R.drawable.bbs_return);
		passwordView = (GridPasswordView) findViewById(R.id.password_view);
		passwordView.setInputPassLengthListener(this);
		passwordView.setFocusable(true);
		InputMethodManager imm = (InputMethodManager) passwordView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Toggles the soft keyboard so that, when hidden, it opens for typing straight into the
		// grid.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		forget_pass_txt = (TextView) findViewById(R.id.forget_pass_txt);
		// setFlags replaces all paint flags, including anti-aliasing, so the next line turns
		// anti-aliasing back on.
		forget_pass_txt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
		forget_pass_txt.getPaint().setAntiAlias(true);// 抗锯齿
		forget_pass_txt.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.title_text);
		titleText.setText("输入密码");
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_img:
			finish();
			break;
		case R.id.forget_pass_txt:
			Intent intent = new Intent(this,CheckPhoneNumberActivity.class);
			intent.putExtra("shoplegalModel", shoplegalModel);
			startActivity(intent);
			// Finishes so that Back from the check chain does not return to this screen.
			finish();
			break;
		}
	}
	
	private void againLogin(String password) {
		HeadModel headModel = new HeadModel(
				XFJYUtils.LOGIN_AGAIN_MODULAY,
				XFJYUtils.LOGIN_AGAIN);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("account", account);
		// Only the MD5 digest of the entered password is put into the request.
		params.put("safepassword", FileUtils.getInstance().md5(password));
		params.put("logintype", 2);
		// Longitude and latitude are added only when a base location is known; otherwise the
		// request leaves them out.
		if (CommonApplication.baseLocation != null) {
			params.put("loginlongitude",CommonApplication.baseLocation.getLongitude());
			params.put("loginlatitude",CommonApplication.baseLocation.getLatitude());
		}
		params.put("mac", Tools.getLocalMacAddress(this));
		params.put("loginmodel", 0);
		String requestXml = XmlUtils.createXML(headModel, params, true, true,null,null);
		CompanyUserLoginAsyncTask companyUserLoginAsyncTask = new CompanyUserLoginAsyncTask(
				this, requestXml);
		companyUserLoginAsyncTask.setGetCompanyLoginResultListener(this);
		// Runs the task with a single null Void argument.
		companyUserLoginAsyncTask.execute(new Void[]{null});
	}


	@Override
	public void passLengthResult(String pass, int passLength) {
		// Every completed entry sends one login request with the entered text.
		againLogin(pass);
	}


	@Override
	public void getCompanyLoginResult(CompanyLoginResultModel companyLoginResultModel) {
		if (companyLoginResultModel != null) {
			// A non-"0" code clears the grid and shows the server's description. A null model gets
			// the same reset with a generic failure message.
			if (!companyLoginResultModel.getResultcode().equals("0")) {
				passwordView.clearPassword();
				Toast.makeText(this, companyLoginResultModel.getResultdesc(), Toast.LENGTH_SHORT).show();
			} else {
				Intent myorderIntent = new Intent(this, OrderManageActivity.class);
				CommonApplication.startActvityWithAnim(this, myorderIntent);
				finish();
			}
		} else {
			passwordView.clearPassword();
			Toast.makeText(this, "登录失败，请重新登录", Toast.LENGTH_SHORT).show();
		}
	}
	
}
