/*
 * Binds an email address to the current user. onCreate starts QueryBindEmailAsyncTask with this
 * activity as its listener; if getEamilResult gets code "0", it shows a masked form of the bound
 * address as the hint and disables input, button and notice. Otherwise the confirm button checks
 * the entry against a pattern and sends a bind request through BindEmailCode. On "0" the address
 * is stored in CommonApplication.USER_BIND_EMAIL and the screen closes; "010010" reports that the
 * address is already bound.
 */
package com.norsalia.jj.client.activity.mainpage.user;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.norsalia.jj.client.activity.mainpage.user.analysis.UserBindEmailAnalysis;
import com.norsalia.jj.client.activity.mainpage.user.model.UserEmailModel;
import com.norsalia.jj.client.activity.mainpage.user.net.QueryBindEmailAsyncTask;
import com.norsalia.jj.client.common.BaseActivity;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jj.client.common.XmlUtils;
import com.norsalia.jj.client.main.R;
import com.norsalia.jj.client.model.HeadModel;
import com.norsalia.jy.base.common.Common;

import java.io.IOException;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BindEmailNumber extends BaseActivity implements
		View.OnClickListener ,QueryBindEmailAsyncTask.QueryEmailListener{

	private EditText mEmailNumEdit;
	private Button mConfrimBtn;
	private TextView notice_str;
	/**
	 * Address last submitted; BindEmailCode copies it to CommonApplication only on success.
	 */
	private String bindEmailStr = "";
	private String emailResultStr = "";
	private String emailStr = "";
	private Dialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_bind_phonenum);

		setClickListener(this);
		initBaseView();
		initView();
		// Runs after initView because the callback changes the views created there.
		isBindEmail();
	}

	private void initView() {
		loadingDialog = Common.LoadingDialog(this);
		
		showLeftImg(R.drawable.bbs_return);
		setTitleText("绑定邮箱");
		mEmailNumEdit = (EditText) findViewById(R.id.change_pwd_edt);
		notice_str = (TextView) findViewById(R.id.notice_str);
		mEmailNumEdit.setHint("请输入邮箱号码");
		mConfrimBtn = (Button) findViewById(R.id.confirm_btn);
		mConfrimBtn.setOnClickListener(new ConfirmListener());

	}
	
	private String getBindRequestUrl(String emailStr){
		HeadModel headModel = new HeadModel(XFJYUtils.INTERFACE_USER_CENTER_MODULAY, XFJYUtils.INTERFACE_USER_BIND_EMAIL);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("userkey", CommonApplication.USER_KEY);
		params.put("email", emailStr);
		String requestStr = XmlUtils.createXML(headModel, params, false, true, null, null);
		return requestStr;
	}
	
	/**
	 * 验证邮箱号码是否正确
	 */
	private boolean isEmailNum(String emails){
		 String str="^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
         Pattern p = Pattern.compile(str);
         Matcher m = p.matcher(emails);
         return m.matches();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
	}

	private void isBindEmail(){
		QueryBindEmailAsyncTask queryBindEmailAsyncTask = new QueryBindEmailAsyncTask();
		queryBindEmailAsyncTask.setQueryEmailListener(this);
		// Passes a single null argument, since the task takes Void parameters.
		queryBindEmailAsyncTask.execute((Void)null);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_img:
			finish();
			break;
		default:
			break;
		}
	}

	class BindEmailCode extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			String info = null;
			try {
				info = CommonApplication.getInfo(params[0], true);
			} catch (IOException e) {
				e.printStackTrace();
			}
			return info;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result != null) {
				UserBindEmailAnalysis userBindEmailAnalysis = new UserBindEmailAnalysis(result);
			    // "010010" is the code this screen reports as already bound; any other code, or
			    // null, counts as failure.
			    String resultCode = userBindEmailAnalysis.bindEmailNumber();
			    if(resultCode != null && resultCode.equals("0")){
			    	CommonApplication.USER_BIND_EMAIL = bindEmailStr;
			    	Toast.makeText(BindEmailNumber.this, "邮箱绑定成功", Toast.LENGTH_LONG).show();
			    	finish();
			    }else if(resultCode != null && resultCode.equals("010010")){
			    	Toast.makeText(BindEmailNumber.this, "该邮箱已被绑定过", Toast.LENGTH_LONG).show();
			    }else{
			    	Toast.makeText(BindEmailNumber.this, "邮箱绑定失败", Toast.LENGTH_LONG).show();
			    }
			}
			
			// The dialog is dismissed even when the request failed and result is null.
			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loadingDialog.show();
		}

	}

	class ConfirmListener implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			bindEmailStr = mEmailNumEdit.getText().toString();
			// trim is used only for the emptiness check; the untrimmed text is matched and sent,
			// so surrounding spaces fail the pattern.
			if (bindEmailStr == null || bindEmailStr.trim().equals("")) {
				Toast.makeText(BindEmailNumber.this, "请输入您的邮箱地址",
						Toast.LENGTH_SHORT).show();
			} else {
				if(isEmailNum(bindEmailStr)){
					new BindEmailCode().execute(getBindRequestUrl(bindEmailStr));
				}else{
					Toast.makeText(BindEmailNumber.this, "请输入正确的邮箱地址",
							Toast.LENGTH_SHORT).show();
				}
			}
		}

	}

	@Override
	public void getEamilResult(UserEmailModel userEmailModel) {
		if(userEmailModel != null){
			emailResultStr = userEmailModel.getResultcode();
			emailStr = userEmailModel.getEmail();
			if(emailResultStr.equals("0")){
				String subStr = "";
				String[] subEmail= emailStr.split("@");
				int emailLength = subEmail[0].length();
				String subFrontStr = "";
				String subAfterStr = "";
				if(emailLength <= 6 && emailLength > 3){
					subStr = emailStr.substring(0, emailLength - 3 );
					mEmailNumEdit.setHint(subStr + "***" + "@" + subEmail[1]);
				}
				if(emailLength > 6){
					subFrontStr = emailStr.substring(0, 3);
					subAfterStr = emailStr.substring(emailLength -3, emailLength);
					mEmailNumEdit.setHint(subFrontStr +"***"+ subAfterStr + "@" + subEmail[1]);
				}
				mEmailNumEdit.setEnabled(false);
				setTitleText("已绑定邮箱");
				mConfrimBtn.setVisibility(View.INVISIBLE);
				notice_str.setVisibility(View.GONE);
			}
		}

	}
}
