/*
 * Confirmation step for setting the safe password. The first entry arrives as the "pass" extra,
 * and passLengthResult compares each completed grid entry with it. On a match, setCompanyPass
 * builds an XML request with CommonApplication.USER_NAME and the MD5 of the password and runs
 * SetUserCompanyPassAsyncTask. Its listener shows success and closes the screen on result "0", and
 * otherwise clears the grid for another attempt.
 */
package com.norsalia.jj.client.activity.user.company;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.norsalia.jj.client.activity.user.company.net.SetUserCompanyPassAsyncTask;
import com.norsalia.jj.client.common.BaseActivity;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jj.client.common.XmlUtils;
import com.norsalia.jj.client.main.R;
import com.norsalia.jj.client.model.HeadModel;
import com.norsalia.jy.base.utils.FileUtils;

import java.util.HashMap;
import java.util.Map;

public class ReResetCompanyPass extends BaseActivity implements
		View.OnClickListener, GridPasswordView.InputPassLengthListener {
	private GridPasswordView passwordView;
	private TextView titleText;
	/**
	 * First entry from the previous screen, held in plain text and compared as a string with the
	 * confirmation.
	 */
	private String pass;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pass = (String) getIntent().getExtras().getString("pass");
		setContentView(R.layout.re_reset_company_pass);
		setClickListener(this);
		initBaseView();
		showLeftImg(R.drawable.bbs_return);
		passwordView = (GridPasswordView) findViewById(R.id.password_view);
		passwordView.setInputPassLengthListener(this);
		passwordView.setFocusable(true);
		InputMethodManager imm = (InputMethodManager) passwordView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		titleText = (TextView) findViewById(R.id.title_text);
		titleText.setText("再次设置密码");
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_img:
			finish();
			break;
		}
	}

	/**
	 * 设置安全密码的请求XML
	 * @param pass
	 * @return
	 */
	public String setPassRequest(String pass) {
		HeadModel headModel = new HeadModel(
				XFJYUtils.LOGIN_AGAIN_MODULAY,
				XFJYUtils.ADD_SAFE_WORD);
		Map<String, Object> params = new HashMap<String, Object>();
		// The account comes from CommonApplication.USER_NAME rather than from the intent, so it
		// must be set before this request is built.
		params.put("account", CommonApplication.USER_NAME);
		params.put("safepassword", FileUtils.getInstance().md5(pass));
		String requestXMl = XmlUtils.createXML(headModel, params, false, true,null,null);
		return requestXMl;
	}
	

	public void setCompanyPass(String pass) {
		SetUserCompanyPassAsyncTask setUserCompanyPassAsyncTask = new SetUserCompanyPassAsyncTask(
				this, setPassRequest(pass));
		setUserCompanyPassAsyncTask
				.setSetCompanyPassListener(new SetUserCompanyPassAsyncTask.SetCompanyPassListener() {
					
					@Override
					public void setCompanyPassResult(String result) {
						// A null result and any code other than "0" are both shown as a failure
						// with the network message; the grid is cleared so only the confirmation
						// is re-entered.
						if (result != null && result.equals("0")) {
							Toast.makeText(ReResetCompanyPass.this, "设置成功", Toast.LENGTH_SHORT).show();
							finish();
						} else {
							passwordView.clearPassword();
							Toast.makeText(ReResetCompanyPass.this,
									"安全密码设置失败,请检查网络", Toast.LENGTH_SHORT).show();
						}
					}
				});
		setUserCompanyPassAsyncTask.execute();
	}
	
	
	@Override
	public void passLengthResult(String pass, int passLength) {
		// On a mismatch, `pass` is kept and the grid is cleared, so the user repeats only the
		// second entry.
		if (pass.equals(this.pass)) {
			setCompanyPass(pass);
		} else {
			passwordView.clearPassword();
			Toast.makeText(this, "两次密码输入不一致", Toast.LENGTH_SHORT).show();
		}
		
	}
}
