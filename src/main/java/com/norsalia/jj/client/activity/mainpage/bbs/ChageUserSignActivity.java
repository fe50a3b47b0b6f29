/*
 * Edits the current user's signature. The existing text arrives in the "signText" extra and is put
 * in the edit field unless it equals the placeholder prompt. The confirm button checks the length
 * and then sends an update request on a background task. A loading dialog made in onCreate is
 * shown before the request and dismissed after it. A "0" result closes the screen; any other code
 * shows a failure toast.
 */
package com.norsalia.jj.client.activity.mainpage.bbs;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.norsalia.jj.client.activity.mainpage.user.analysis.GetResultCodeAnalysis;
import com.norsalia.jj.client.common.BaseActivity;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jj.client.common.XmlUtils;
import com.norsalia.jj.client.main.R;
import com.norsalia.jj.client.model.HeadModel;
import com.norsalia.jy.base.common.Common;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 修改个人签名
 * */
public class ChageUserSignActivity extends BaseActivity implements
		View.OnClickListener {
	private EditText signEdit;
	private Dialog loadingDialog;

	private String signStr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadingDialog = Common.LoadingDialog(this);
		this.setClickListener(this);
		// getString has no default here, so a missing extra gives null and the equals check below
		// would throw; callers must always pass signText.
		signStr = this.getIntent().getExtras().getString("signText");

		setContentView(R.layout.bbs_change_sign);
		initBaseView();
		setTitleText("修改签名");
		showLeftImg(R.drawable.bbs_return);
		findViewById(R.id.sure_btn).setOnClickListener(this);
		signEdit = (EditText) findViewById(R.id.sign_edit);
		if (!signStr.equals("点击修改签名")) {
			signEdit.setText(signStr);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_img:
			finish();
			break;
		case R.id.sure_btn:
			String signText = signEdit.getText().toString();
			// Only 1 to 49 characters are sent. For example, 50 characters reach the last branch
			// and show the length-limit toast.
			if (signText.equals("")) {
				Toast.makeText(ChageUserSignActivity.this, "签名不能为空",
						Toast.LENGTH_SHORT).show();
			} else if (!signText.equals("") && signText.length() < 50) {
				new UpdateSignAsyncTask().execute(signText);
			} else {
				Toast.makeText(ChageUserSignActivity.this, "字数超过限制",
						Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 修改签名
	 * */
	private String updateSignRequest(String signText) {
		HeadModel headModel = new HeadModel(XFJYUtils.BBS_MODULAY,
				XFJYUtils.UPDATE_USER_SIGN);
		Map<String, Object> params = new HashMap<String, Object>();
		// The key is taken from the logged-in user in CommonApplication, not from the intent.
		params.put("userkey", CommonApplication.USER_KEY);
		params.put("sign", signText);
		return XmlUtils.createXML(headModel, params, false, true, null, null);
	}

	class UpdateSignAsyncTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			String info = null;
			try {
				// The request XML is built here on the background thread from the text passed to
				// execute.
				info = CommonApplication.getInfo(updateSignRequest(params[0]),
						true);
			} catch (IOException e) {
				e.printStackTrace();
			}
			return info;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result != null) {
				GetResultCodeAnalysis getResultCodeAnalysis = new GetResultCodeAnalysis(
						result);
				if (getResultCodeAnalysis.getResultCode().equals("0")) {
					ChageUserSignActivity.this.finish();
				} else {
					Toast.makeText(ChageUserSignActivity.this, "签名更新失败",
							Toast.LENGTH_SHORT).show();
				}
			}
			// The dialog is dismissed whether or not a result came back, so a failed request does
			// not leave it showing.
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
}
