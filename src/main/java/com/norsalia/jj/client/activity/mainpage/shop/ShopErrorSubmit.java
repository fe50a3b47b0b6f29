/*
 * Sends a user's error report about a shop. The text typed in error_edit, the "reporttype" extra
 * and the logged-in user's key go into an XML request, which a SendErrorInfoAsyncTask posts. A
 * result code of "0" shows a success toast and closes the screen, and any other code shows a
 * failure toast. Users without a key are sent to the login or registration page instead.
 */
package com.norsalia.jj.client.activity.mainpage.shop;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.norsalia.jj.client.activity.ChooseLoginRegistPage;
import com.norsalia.jj.client.activity.mainpage.shop.analysis.GetShopErrorCodeAnalysis;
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

public class ShopErrorSubmit extends BaseActivity implements View.OnClickListener{
	
	private Button comment_btn;
	private EditText errorEdit;
	private Dialog loadingDialog;
	private String reporttype;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getExtras() must not be null, so callers must pass "reporttype".
		reporttype = getIntent().getExtras().getString("reporttype");
		setContentView(R.layout.shop_error_info);
		setClickListener(this);
		initBaseView();
		initView();
	}
	
	private void initView(){
		loadingDialog = Common.LoadingDialog(this);
		setTitleText("商家信息报错");
		showLeftImg(R.drawable.bbs_return);
		errorEdit = (EditText)findViewById(R.id.error_edit);
		comment_btn = (Button) findViewById(R.id.send_error_msg_btn);
		comment_btn.setOnClickListener(this);
		
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_img:
			finish();
			break;
		case R.id.send_error_msg_btn:
			String errorText = errorEdit.getText().toString();
			// Empty text is rejected before the login check, so the user sees this toast even when
			// not logged in.
			if(errorText==null||errorText.equals("")){
				Toast.makeText(this, "错误信息不能为空", Toast.LENGTH_SHORT).show();
			}else{
				// A null or empty USER_KEY counts as not logged in, and no request is built in
				// that case.
				if(CommonApplication.USER_KEY!=null&&(!CommonApplication.USER_KEY.equals(""))){
					new SendErrorInfoAsyncTask().execute(new String[]{shopErrorInfoRequest(errorText)});
				} else{
					Intent intent=new Intent(this,ChooseLoginRegistPage.class);
					CommonApplication.startActvityWithAnim(this, intent);
				}
			}
			break;
		default:
			break;
		}
	}
	
	 private String shopErrorInfoRequest(String reportdesc){
		    HeadModel headModel = new HeadModel(XFJYUtils.INTERFACE_MAIN_SHOP_MODULAY,
		    		XFJYUtils.INTERFACE_ADD_SHOP_ERROR);
		    Map<String,Object> params = new HashMap<String,Object>();
		    params.put("reportdesc", reportdesc);
		    params.put("reporttype", reporttype);
		    // Read when the request is built, after onClick has checked that it is set.
		    params.put("reporter", CommonApplication.USER_KEY);
		    // No row range applies to this request, so both range arguments are null.
		    String requestStr = XmlUtils.createXML(headModel, params, true, true, null, null);
		    return requestStr;
	    }
	 
	 class SendErrorInfoAsyncTask extends AsyncTask<String, Void, String>{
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
				if(result!=null){
					GetShopErrorCodeAnalysis getShopErrorCodeAnalysis = new GetShopErrorCodeAnalysis(result);
					// getResultCode() must not return null here, or equals throws.
					if(getShopErrorCodeAnalysis.getResultCode().equals("0")){
						Toast.makeText(ShopErrorSubmit.this, "商家错误信息举报成功", Toast.LENGTH_SHORT).show();
						// The screen closes only on success, so the user can edit and resend after
						// a failure.
						finish();
					}else{
						Toast.makeText(ShopErrorSubmit.this, "商家错误信息举报失败", Toast.LENGTH_SHORT).show();
					}
				}
				if (loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				 if(loadingDialog!=null){
					loadingDialog.show();
				}
			}
		}
	 
}
