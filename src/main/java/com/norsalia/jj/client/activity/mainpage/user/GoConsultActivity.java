/*
 * Posts a consultation message about one item. The user types text, checkSend rejects empty input,
 * and getConsultRequest wraps the text with the user, goods and shop keys into an XML request.
 * SendConsultToService sends it while a loading dialog is shown. A result code of "0" closes the
 * screen after a success toast; any other code shows a failure toast and keeps the text for
 * another try.
 */
package com.norsalia.jj.client.activity.mainpage.user;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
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

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class GoConsultActivity extends BaseActivity implements View.OnClickListener {

	private EditText consultContent;
	private TextView consultSure;
	private Dialog loadingDialog;
	private String goodskey;
	private String shopkey;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The extra is read as "goodkey", matching what ConsultListActivity puts, and is sent to
		// the server as goodskey.
		goodskey=this.getIntent().getExtras().getString("goodkey");
		shopkey=this.getIntent().getExtras().getString("shopkey");
		setContentView(R.layout.want_to_consult);
		setClickListener(this);
		initBaseView();
		initView();
	}
	
	private void initView() {
		// Created up front because SendConsultToService shows and dismisses this same dialog.
		loadingDialog = Common.LoadingDialog(this);
		setTitleText("咨询");
		showLeftImg(R.drawable.bbs_return);
		consultContent=(EditText) findViewById(R.id.want_consult_edt);
		consultSure=(TextView) findViewById(R.id.consult_sure);
		consultSure.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_img:
			finish();
			break;
			
		case R.id.consult_sure:
			checkSend();
			
			break;

		default:
			break;
		}
	}
	
	/**
	 * 判断是否填写完整留言信息
	 */
	private void checkSend() {
		String fankuiTel = consultContent.getText().toString();
		if (fankuiTel.equals("") || fankuiTel == null) {
			Toast.makeText(GoConsultActivity.this, "请输入需要咨询的内容",
					Toast.LENGTH_SHORT).show();
			return;
		} else {
			// The request string is built on the main thread; only the network call runs in the
			// background.
			new SendConsultToService().execute(getConsultRequest(fankuiTel));
		}
	}
	
	
	/**
	 * 封装请求参数
	 */
	private String getConsultRequest(String consultContext) {
		HeadModel headModel = new HeadModel(XFJYUtils.U_SHOP_MODULAY,
				XFJYUtils.INTERFACE_ADD_MESSAGE);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("addtype", "0");
		// ConsultListActivity sends users without a key to login before opening this screen, so
		// the key is expected to be set here.
		params.put("userkey", CommonApplication.USER_KEY);
		params.put("goodskey", goodskey);
		params.put("shopkey", shopkey);
		params.put("msginfo", consultContext);
		String requestStr = XmlUtils.createXML(headModel, params, true, true, null, null);
		return requestStr;
	}
	
	/**
	 * 发表留言
	 *
	 */
	class SendConsultToService extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loadingDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				// Returns null on IOException so that onPostExecute treats it like no response.
				return CommonApplication.getInfo(params[0], true);
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A null response gives no toast; the dialog is still dismissed below so the screen
			// becomes usable again.
			if (result != null) {
				GetResultCodeAnalysis getResultCodeAnalysis = new GetResultCodeAnalysis(result);
				if (getResultCodeAnalysis.getResultCode().equals("0")) {
					Toast.makeText(GoConsultActivity.this, "发表留言成功！", Toast.LENGTH_SHORT).show();
					GoConsultActivity.this.finish();
				} else {
					Toast.makeText(GoConsultActivity.this, "发表留言失败", Toast.LENGTH_SHORT).show();
				}
			}
			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
		}
	}

}
