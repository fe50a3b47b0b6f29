/*
 * Lets the user enter a phone number, checks it against a mobile-number pattern and sends an XML
 * request to the server on a background task. onCreate inflates the layout and registers the
 * activity as the title-bar click handler before initView wires the two buttons. The confirm
 * listener validates the input, builds the request with getRequestUrl and runs BindPhoneNum. That
 * task shows the shared loading dialog before the network call and dismisses it afterwards.
 */
package com.norsalia.jj.client.activity.mainpage.user;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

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

/**
 * 手机绑定
 */
public class BindPhoneNumber extends BaseActivity implements OnClickListener{

	private EditText mPhoneNumEdit;
	private Button mVerificationCodeBtn,mConfrimBtn;
	
	/**
	 * Created in initView, so it exists before any BindPhoneNum task can show or dismiss it.
	 */
	private Dialog loadingDialog;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.user_bind_phonenum);
		// Passing this routes title-bar clicks to the onClick at the end of the class, where the
		// left image closes the screen.
		setClickListener(this);
		initBaseView();
		initView();
		
	}
	
	
	private void initView() {
		loadingDialog=Common.LoadingDialog(this);
		showLeftImg(R.drawable.bbs_return);
		setTitleText("绑定手机");
		
		mPhoneNumEdit=(EditText)findViewById(R.id.change_pwd_edt);
		mPhoneNumEdit.setHint("请输入手机号码");
		mVerificationCodeBtn=(Button)findViewById(R.id.verification_code_btn);
		mVerificationCodeBtn.setOnClickListener(new GetCodeListener());
		
		mConfrimBtn=(Button)findViewById(R.id.confirm_btn);
		mConfrimBtn.setOnClickListener(new ConfirmListener());
		
	}
	
	
	private String getRequestUrl(String phoneNum) {
		HeadModel headModel=new HeadModel(XFJYUtils.INTERFACE_USER_REGIST_MODULAR,XFJYUtils.INTERFACE_USER_REGIST);
		HashMap<String, Object> params=new HashMap<String, Object>();
		 params.put("userkey",CommonApplication.USER_KEY);
		 params.put("secretkey",CommonApplication.SECRER_KEY);
		 params.put("secrettype",CommonApplication.SECRET_TYPE);
		 params.put("mac",CommonApplication.MAC_ADDRESS);
		 params.put("password", phoneNum);
		 // Wraps the header model and the key, secret, MAC and number parameters into the XML
		 // string that BindPhoneNum posts.
		 String requestStr=XmlUtils.createXML(headModel, params, false, true,null,null);
		 return requestStr;
	}
	
	
   //获取验证码
   class GetCodeListener implements OnClickListener{

	@Override
	public void onClick(View v) {
	}
	   
	   
   }
   
   
   
   
   //确定按钮
   class ConfirmListener implements OnClickListener{

	@Override
	public void onClick(View v) {
		String phoneNumberStr=mPhoneNumEdit.getText().toString();
		
		String info=null;
		boolean isPhoneNum=isMobileNum(phoneNumberStr);
		// The empty check comes first so an empty field gets its own message, even though
		// isMobileNum would also reject it.
		if(phoneNumberStr.equals("")){
			info="手机号码不能为空，请输入号码";
		}else if(!isPhoneNum){
			info="手机号码格式不正确，请重新输入";
		}else{
			new BindPhoneNum().execute(getRequestUrl(phoneNumberStr));
		}
		
		// Set only on a validation failure; a valid number starts the request and shows no toast.
		if(info!=null&&!info.equals("")){
			Toast.makeText(BindPhoneNumber.this, info, Toast.LENGTH_SHORT).show();
		}
			
	}
	   
	   
   }
   

 
   
   
   
   class BindPhoneNum extends AsyncTask<String, Void, String>{

	@Override
	protected String doInBackground(String... params) {
		String phoneResult=null;
		try {
			// On IOException the trace is printed and null is returned, so onPostExecute can
			// receive null.
			phoneResult = CommonApplication.getInfo(params[0], true);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return phoneResult;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// The dialog is dismissed whatever the result, including null.
		if(loadingDialog.isShowing()){
			loadingDialog.dismiss();
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		loadingDialog.show();
	}
	   
	   
   }
   
	
	
	/**  
	 * 效验手机号码
	   */
	 
	public static boolean isMobileNum(String mobiles) {
		// Accepts exactly 11 digits with a 13x, 15x (not 154) or 180/185–189 prefix, so
		// "13812345678" matches and "14012345678" does not.
		Pattern p = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$");
		Matcher m = p.matcher(mobiles);
		System.out.println(m.matches() + "---");
		return m.matches();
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
	
	
   
}
