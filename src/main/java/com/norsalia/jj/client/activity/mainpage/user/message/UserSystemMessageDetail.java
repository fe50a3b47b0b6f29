/*
 * Shows one system message. onCreate reads the id and istype extras and then starts GetSysMessage.
 * That task shows a loading dialog, then builds the XML request with getSysRequestStr and sends it
 * through CommonApplication.getInfo on a worker thread. It parses the reply into a
 * UserSysMessageModel and fills the title, content and date views back on the main thread.
 */
package com.norsalia.jj.client.activity.mainpage.user.message;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norsalia.jj.client.activity.mainpage.user.analysis.GetSystemMessageDetailAnalysis;
import com.norsalia.jj.client.activity.mainpage.user.model.UserSysMessageModel;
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

public class UserSystemMessageDetail extends BaseActivity implements
		View.OnClickListener {
	private TextView title;
	private TextView content;
	private TextView date;
	private String id;
	private String istype;
	private Dialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		id = getIntent().getExtras().getString("id");
		istype = getIntent().getExtras().getString("istype");
		setContentView(R.layout.user_system_message_detail);
		setClickListener(this);
		initBaseView();
		// The dialog has to exist before initView runs, because starting the task calls
		// onPreExecute, which shows it.
		loadingDialog = Common.LoadingDialog(this);
		initView();
	}

	private void initView() {
		showLeftImg(R.drawable.bbs_return);
		setTitleText("系统消息");
		title = (TextView) findViewById(R.id.title_txt);
		content = (TextView) findViewById(R.id.content_txt);
		date = (TextView) findViewById(R.id.date_txt);

		new GetSysMessage().execute((Void) null);
	}

	/**
	 * The module and action codes come from XFJYUtils, and the message id, its type and the
	 * current user key go in as parameters. This runs inside doInBackground, off the main thread.
	 */
	private String getSysRequestStr() {
		HeadModel headModel = new HeadModel(
				XFJYUtils.QUERY_MESSAGE_TYPE_MODULAR,
				XFJYUtils.QUERY_SYSTEM_MESSAGE_DETAIL);

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("id", id);
		params.put("istype", istype);
		params.put("userkey", CommonApplication.USER_KEY);
		String requestStr = XmlUtils.createXML(headModel, params, false, true,
				null, null);

		return requestStr;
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

	private class GetSysMessage extends AsyncTask<Void, Void, UserSysMessageModel> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loadingDialog.show();
		}

		@Override
		protected UserSysMessageModel doInBackground(Void... params) {
			UserSysMessageModel messageModel = null;
			try {
				String resultStr = CommonApplication.getInfo(
						getSysRequestStr(), true);
				GetSystemMessageDetailAnalysis getSystemMessageDetailAnalysis = new GetSystemMessageDetailAnalysis(
						resultStr);
				messageModel = getSystemMessageDetailAnalysis.getMessageModel();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return messageModel;
		}

		@Override
		protected void onPostExecute(UserSysMessageModel userSysMessageModel) {
			super.onPostExecute(userSysMessageModel);
			if (userSysMessageModel != null) {
				title.setText(userSysMessageModel.getTitle());
				// The content gets six leading spaces as a first-line indent.
				content.setText("      " + userSysMessageModel.getContent());
				date.setText(userSysMessageModel.getSendtime());
			}
			
			// The dialog is dismissed on every outcome, including a null result.
			loadingDialog.dismiss();
		}
	}
}
