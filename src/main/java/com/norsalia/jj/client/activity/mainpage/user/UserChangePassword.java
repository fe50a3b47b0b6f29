/*
 * Lets the user change their password. ConfirmOnClickLitener checks the old, new and confirm
 * fields in a fixed order and shows the first problem as a toast. Only when every check passes
 * does it start UpdateUserPass with a request built by getRequestStr. The task shows the loading
 * dialog, posts the request and parses the reply's result code. On "0" it clears the stored user
 * info, logs out and opens the login page before finishing; other codes show failure toasts.
 */
package com.norsalia.jj.client.activity.mainpage.user;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.norsalia.jj.client.activity.ChooseLoginRegistPage;
import com.norsalia.jj.client.activity.mainpage.user.analysis.UserChangePassAnalysis;
import com.norsalia.jj.client.activity.mainpage.user.model.UserPasswordModel;
import com.norsalia.jj.client.common.BaseActivity;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.SharedPerfenceUtils;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jj.client.common.XmlUtils;
import com.norsalia.jj.client.main.R;
import com.norsalia.jj.client.model.HeadModel;
import com.norsalia.jy.base.common.Common;
import com.norsalia.jy.base.utils.FileUtils;
import com.norsalia.jy.base.utils.Tools;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class UserChangePassword extends BaseActivity implements View.OnClickListener {
	private EditText nNewPasswordEdit, mConfirmPasswordEdit, mOldOasswordEdit;
	private Button mConfrimBtn;
	private SharedPerfenceUtils sp;
	private Dialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_change_pass);
		setClickListener(this);
		initBaseView();
		initView();
	}

	private void initView() {
		sp = new SharedPerfenceUtils(this);
		loadingDialog = Common.LoadingDialog(this);
		showLeftImg(R.drawable.bbs_return);
		setTitleText("修改密码");
		nNewPasswordEdit = (EditText) findViewById(R.id.change_pwd_edt);
		mConfirmPasswordEdit = (EditText) findViewById(R.id.change_pwd_confirm);
		mOldOasswordEdit = (EditText) findViewById(R.id.old_pwd);
		mConfrimBtn = (Button) findViewById(R.id.confirm_btn);
		mConfrimBtn.setOnClickListener(new ConfirmOnClickLitener());
	}

	/**
	 * Both passwords go into the request as MD5 hashes, never as plain text. Unlike the paged
	 * comment request, null is passed for both range arguments.
	 */
	private String getRequestStr(String update_pass, String originalpassword) {
		HeadModel headModel = new HeadModel(
				XFJYUtils.INTERFACE_USER_CENTER_MODULAY,
				XFJYUtils.INTERFACE_USER_UPDATE_PASS);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userkey", CommonApplication.USER_KEY);
		params.put("secretkey", CommonApplication.SECRER_KEY);
		params.put("secrettype", CommonApplication.SECRET_TYPE);
		params.put("mac", CommonApplication.MAC_ADDRESS);
		params.put("password", FileUtils.getInstance().md5(update_pass));
		params.put("originalpassword",
				FileUtils.getInstance().md5(originalpassword));
		String requestStr = XmlUtils.createXML(headModel, params, false, true,
				null, null);
		return requestStr;
	}

	/**
	 * Does nothing unless a non-empty USER_KEY exists. It clears the saved preferences and the
	 * in-memory session before opening the login page.
	 */
	private void jumpToLogin() {
		if (CommonApplication.USER_KEY != null
				&& !CommonApplication.USER_KEY.equals("")) {
			sp.clearUserInfo();
			CommonApplication.logout();
			Intent loginIntent = new Intent(this, ChooseLoginRegistPage.class);
			CommonApplication.startActvityWithAnim(this, loginIntent);
		}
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

	class ConfirmOnClickLitener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Each check runs only if the ones before it passed, and only the final else starts
			// the request. For example, old "abc123" with new "abc12" stops at the length check,
			// whatever the confirm field holds.
			String newPasswordStr = nNewPasswordEdit.getText().toString();
			String confirmPasswordStr = mConfirmPasswordEdit.getText()
					.toString();
			String originalpassword = mOldOasswordEdit.getText().toString();
			String info = null;
			if (originalpassword.equals("")) {
				info = "请输入原密码";
			} else if (newPasswordStr.equals("")) {
				info = "请输入新密码";
			} else if (newPasswordStr.length() < 6) {
				// A password that is too short and one that fails Tools.checkPass get the same
				// message.
				info = "密码为6~15位字母与数字的组合";
			} else if (!Tools.checkPass(newPasswordStr)) {
				info = "密码为6~15位字母与数字的组合";
			} else if (confirmPasswordStr.equals("")) {
				info = "请再次输入新密码";
			} else if (!newPasswordStr.equals(confirmPasswordStr)) {
				info = "两次输入的密码不一致，请重新输入";
				// The confirm field is emptied on a mismatch so the user has to type it again.
				mConfirmPasswordEdit.setText("");
				mConfirmPasswordEdit.setFocusable(true);
			} else if (originalpassword.equals(newPasswordStr)) {
				info = "新密码不能和旧密码相同";
			} else {
				new UpdateUserPass().execute(getRequestStr(newPasswordStr, originalpassword));
			}

			// info stays null on the path that starts the request, so no toast appears there.
			if (info != null && !info.equals("")) {
				Toast.makeText(UserChangePassword.this, info,
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	class UpdateUserPass extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			String info = null;
			try {
				info = CommonApplication.getInfo(params[0], true);
			} catch (IOException e) {
				// info stays null on failure; onPostExecute then skips parsing, shows no toast and
				// only closes the dialog.
				e.printStackTrace();
			}
			return info;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result != null) {
				UserChangePassAnalysis getNewPassAnalysis = new UserChangePassAnalysis(
						result);
				UserPasswordModel userPasswordModel = getNewPassAnalysis
						.getNewPassword();
				String resultCode = userPasswordModel.getResultCode();
				// A null result code falls through to the generic failure message.
				if (resultCode != null && resultCode.equals("0")) {
					// A duration of 0 is the value of Toast.LENGTH_SHORT.
					Toast.makeText(UserChangePassword.this, "密码修改成功", 0)
							.show();
					// The session is cleared and the login page opened before this screen
					// finishes.
					jumpToLogin();
					finish();
				} else if (resultCode != null
						&& resultCode.equals("010008")) {
					Toast.makeText(UserChangePassword.this, "原密码输入错误,密码修改失败",
							0).show();
				} else if (resultCode != null
						&& resultCode.equals("010004")) {
					Toast.makeText(UserChangePassword.this, "秘钥错误,密码修改失败", 0)
							.show();
				} else {
					Toast.makeText(UserChangePassword.this, "密码修改失败", 0).show();
				}
			}
			// The dialog is closed on every path, including a null reply.
			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// onPreExecute runs on the UI thread, so the dialog appears before the background
			// request starts.
			loadingDialog.show();
		}
	}
}
