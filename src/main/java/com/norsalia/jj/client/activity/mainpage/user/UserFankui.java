/*
 * Collects a feedback type, feedback text and a phone number and sends them to the server. The
 * type is picked in a dialog built on first use; its five option views route their clicks back to
 * onClick, which sets fankui_type_flag to 0-4 and the label text. checkSend validates type,
 * content, contact and phone format in that order and shows the first failure as a toast. Only
 * when all pass does it start SendFankuiToService with the built request. The task shows
 * loadingDialog while it runs and finishes the activity when the reply code is "0".
 */
package com.norsalia.jj.client.activity.mainpage.user;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.norsalia.jj.client.activity.mainpage.user.analysis.GetResultCodeAnalysis;
import com.norsalia.jj.client.common.BaseActivity;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jj.client.common.XmlUtils;
import com.norsalia.jj.client.main.R;
import com.norsalia.jj.client.model.HeadModel;
import com.norsalia.jy.base.common.Common;
import com.norsalia.jy.base.utils.Tools;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("InflateParams")
public class UserFankui extends BaseActivity implements View.OnClickListener {
	private Button commit_btn;
	private EditText fankuiEdit, fankuiTelEdit;
	/**
	 * -1 means no type chosen yet; checkSend blocks submission until a value from 0 to 4 is set.
	 */
	private int fankui_type_flag = -1;
	private TextView fankuiType;

	private LayoutInflater mInflater;
	private View view;
	private Dialog selectTypeDialog;
	private Dialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.user_fankui);
		setClickListener(this);
		initBaseView();
		initView();
	}

	private void initView() {
		// Built once here and shown and dismissed by SendFankuiToService.
		loadingDialog = Common.LoadingDialog(this);
		this.setTitleText("意见反馈");
		this.showLeftImg(R.drawable.bbs_return);
		fankuiType = (TextView) this.findViewById(R.id.user_fankui_type_text);
		fankuiType.setOnClickListener(this);
		fankuiEdit = (EditText) this.findViewById(R.id.user_fankui_context_edit);
		fankuiTelEdit = (EditText) this.findViewById(R.id.user_fankui_tel_edit);
		commit_btn = (Button) this.findViewById(R.id.commit_btn);
		commit_btn.setOnClickListener(this);
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_img:
			finish();
			break;
		case R.id.user_fankui_type_text:
			showDialog();
			break;
		case R.id.commit_btn:
			checkSend();
			break;
		// These ids belong to views inside the type dialog and reach this method only after
		// showDialog has registered this listener, so selectTypeDialog is already built here.
		case R.id.fankui_type_buy:
			fankui_type_flag = 0;
			selectTypeDialog.dismiss();
			fankuiType
					.setText(getResources().getString(R.string.fankui_type_buy_str));
			break;
		case R.id.fankui_type_zhiliang:
			fankui_type_flag = 1;
			selectTypeDialog.dismiss();
			fankuiType
					.setText(getResources().getString(R.string.fankui_type_zhiliang_str));
			break;
		case R.id.fankui_type_hezuo:
			fankui_type_flag = 2;
			selectTypeDialog.dismiss();
			fankuiType
			.setText(getResources().getString(R.string.fankui_type_hezuo_str));
			break;
		case R.id.fankui_type_gongneng:
			fankui_type_flag = 3;
			selectTypeDialog.dismiss();
			fankuiType
					.setText(getResources().getString(R.string.fankui_type_gongneng_str));
			break;
		case R.id.fankui_type_bug:
			fankui_type_flag = 4;
			selectTypeDialog.dismiss();
			fankuiType.setText(getResources().getString(R.string.fankui_type_bug_str));
			break;
		default:
			break;
		}
	}

	/**
	 * 检查数据填写是否正确
	 */
	private void checkSend() {
		String fankuiContext = fankuiEdit.getText().toString();
		String fankuiTel = fankuiTelEdit.getText().toString();
		String info = "";
		boolean isOk = false;

		// Checks stop at the first failure, e.g. with a type chosen and both content and phone
		// empty, only the content prompt is shown.
		if (fankui_type_flag == -1) {
			info = "请先选择您需要反馈的类型";
		} else if (fankuiContext.equals("")) {
			info = "请输入您要反馈的内容";
		} else if (fankuiTel.equals("")) {
			info = "请输入您的联系方式";
		} else if (!Tools.checkPhone(fankuiTel)) {
			info = "手机号码格式不正确";
		} else {
			isOk = true;
		}
		if (isOk) {
			new SendFankuiToService().execute(getFankuiRequest(fankuiContext,fankuiTel));
		} else {
			Toast.makeText(this, info, Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * 拼接访问数据的字符串
	 * 
	 * @param fankuiContext 反馈内容
	 * @param contactway 联系方式
	 * @return 请求字符串
	 */
	private String getFankuiRequest(String fankuiContext, String contactway) {

		HeadModel headModel = new HeadModel(
				XFJYUtils.INTERFACE_USER_CENTER_MODULAY,
				XFJYUtils.INTERFACE_USER_FANKUI);
		Map<String, Object> params = new HashMap<String, Object>();
		// The numeric type flag is sent as the advicetype value.
		params.put("advicetype", fankui_type_flag);
		params.put("advicecontext", fankuiContext);
		params.put("contactway", contactway);
		params.put("userkey", CommonApplication.USER_KEY);
		params.put("logintype", "2");
		String requestStr = XmlUtils.createXML(headModel, params, true, true,
				null, null);
		return requestStr;
	}

	private void showDialog() {
		// The dialog is inflated and wired once; later calls just show it again with its listeners
		// kept.
		if (selectTypeDialog == null) {
			mInflater = LayoutInflater.from(this);
			view = mInflater.inflate(R.layout.user_fankui_type_pop_layout, null);
			selectTypeDialog = new Dialog(this,R.style.myDialogTheme);
			selectTypeDialog.setContentView(view);

			view.findViewById(R.id.fankui_type_buy).setOnClickListener(this);
			view.findViewById(R.id.fankui_type_zhiliang).setOnClickListener(this);
			view.findViewById(R.id.fankui_type_hezuo).setOnClickListener(this);
			view.findViewById(R.id.fankui_type_gongneng).setOnClickListener(this);
			view.findViewById(R.id.fankui_type_bug).setOnClickListener(this);
		}
		selectTypeDialog.show();
	}

	/**
	 * 提交反馈信息
	 */

	class SendFankuiToService extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loadingDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			// Stays null on IOException, which onPostExecute treats as no reply.
			String info = null;
			try {
				info =CommonApplication.getInfo(params[0], true);
			} catch (IOException e) {
				e.printStackTrace();
			}
			return info;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A null result shows no toast but still reaches the loading-dialog dismissal below.
			if (result != null) {
				GetResultCodeAnalysis getResultCodeAnalysis = new GetResultCodeAnalysis(result);
				if (getResultCodeAnalysis.getResultCode().equals("0")) {
					Toast.makeText(UserFankui.this, "谢谢您的反馈，我们会尽快处理",Toast.LENGTH_SHORT).show();
					// Finishes only on code "0"; other codes keep the typed text so the user can
					// retry.
					finish();
				} else {
					Toast.makeText(UserFankui.this, "抱歉，反馈失败", Toast.LENGTH_SHORT).show();
				}
			}
			// Runs after a reply, a failure code or a null result alike, so the loading dialog
			// closes when the task ends.
			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}

		}
	}
}
