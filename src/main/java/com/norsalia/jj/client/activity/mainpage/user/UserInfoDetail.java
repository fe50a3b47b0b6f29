/*
 * Shows the signed-in user's profile, which arrives as an intent extra, and sends taps to the
 * edit-profile, email-binding, password and logout flows. Logout asks for confirmation in a
 * CustomDialog. Its callback runs LogoutAsyncTask, and a "0" result clears the stored user data
 * and returns LOGOUT to the caller. When the edit screen comes back with result code 19,
 * GetUserDetailInfo fetches the profile again behind a loading dialog and redraws the fields.
 */
package com.norsalia.jj.client.activity.mainpage.user;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsalia.jj.client.activity.mainpage.user.analysis.UserDetailInfoAnalysis;
import com.norsalia.jj.client.activity.mainpage.user.model.UserDetailInfoModel;
import com.norsalia.jj.client.activity.mainpage.user.net.LogoutAsyncTask;
import com.norsalia.jj.client.common.BaseActivity;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.SharedPerfenceUtils;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jj.client.common.XmlUtils;
import com.norsalia.jj.client.common.view.CustomDialog;
import com.norsalia.jj.client.main.R;
import com.norsalia.jj.client.model.HeadModel;
import com.norsalia.jy.base.common.Common;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * 用户详细信息
 * 
 */
public class UserInfoDetail extends BaseActivity implements View.OnClickListener , CustomDialog.ToDoListener , LogoutAsyncTask.LogoutListener{

	/**
	 * Tappable rows that get this activity as their click listener in initView.
	 */
	private LinearLayout mChangePwdLayout;
	private LinearLayout mBindPhoneLayout;
	private LinearLayout mBindEmailLayout;
	
	/**
	 * Profile on screen. It starts as the intent extra, which may be null, is replaced by a
	 * successful re-fetch, and is passed on to the edit screen.
	 */
	private UserDetailInfoModel userDetailInfoModel;
	
	private TextView userNickName;
	private TextView userSex;
	private TextView userBirthday;
	private TextView userIdCard;
	
	/**
	 * Shown only while GetUserDetailInfo runs. It is created in onCreate before any fetch can
	 * start.
	 */
	private Dialog loadingDialog;
	
	private Button logoutBtn;
	/**
	 * Built on the first logout tap and reused after that, so its listener and text are set only
	 * once.
	 */
	private CustomDialog customDialog;
	/**
	 * Result code handed back to the launching activity after a successful logout.
	 */
	public static final int LOGOUT = 18;
	
	private SharedPerfenceUtils sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_detail_info);
		// Read before the views exist. It is only drawn at the end of onCreate, once initView has
		// found the TextViews.
		userDetailInfoModel = (UserDetailInfoModel)getIntent().getSerializableExtra("userDetailInfoModel");
		setClickListener(this);
		initBaseView();
		initView();
		loadingDialog = Common.LoadingDialog(this);
		setUserDetail(userDetailInfoModel);
	}

	private void initView() {
		sp = new SharedPerfenceUtils(this);
		// The right-hand title text opens the edit screen, handled as title_right_text in onClick.
		showLeftImgAndRightText(R.drawable.bbs_return, "修改");
		setTitleText("个人信息");
		
		userNickName = (TextView)findViewById(R.id.user_name_txt);
		userSex = (TextView)findViewById(R.id.user_sex_txt);
		userBirthday = (TextView)findViewById(R.id.user_birthday_txt);
		userIdCard = (TextView)findViewById(R.id.user_SDCard_txt);
		
		mChangePwdLayout = (LinearLayout) findViewById(R.id.change_pwd_layout);
		mChangePwdLayout.setOnClickListener(this);
		mBindPhoneLayout = (LinearLayout) findViewById(R.id.bind_phone_layout);
		mBindPhoneLayout.setOnClickListener(this);
		mBindEmailLayout = (LinearLayout) findViewById(R.id.bind_email_layout);
		mBindEmailLayout.setOnClickListener(this);
		
		logoutBtn = (Button)findViewById(R.id.logout_btn);
		logoutBtn.setOnClickListener(this);
	}

	public void setUserDetail(UserDetailInfoModel userDetailInfoModel){
		// A null model leaves the fields as the layout defines them.
		if(userDetailInfoModel != null){
			userNickName.setText(userDetailInfoModel.getNickName());
			// Sex code "1" shows the male label, and any other value shows the female label.
			if(userDetailInfoModel.getSex().equals("1")){
				userSex.setText("男");
			}else{
				userSex.setText("女");
			}
			userBirthday.setText(userDetailInfoModel.getBirthday());
			userIdCard.setText(userDetailInfoModel.getIdCard());
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.title_left_img:
			finish();
			break;
		case R.id.title_right_text:
			Intent updateUserIntent = new Intent(this , UserChangerInfo.class);
			updateUserIntent.putExtra("userDetailInfoModel", userDetailInfoModel);
			// Started for a result with request code 19. onActivityResult reloads the profile when
			// the result code is 19.
			CommonApplication.startActvityResultWithAnim(UserInfoDetail.this, updateUserIntent, 19);
			break;
		case R.id.bind_email_layout:
			Intent bindEmailIntent = new Intent(this , BindEmailNumber.class);
			startActivity(bindEmailIntent);
			break;
		case R.id.change_pwd_layout:
			Intent changePwdIntent = new Intent(this , UserChangePassword.class);
			startActivity(changePwdIntent);
			break;
		case R.id.logout_btn:
			if(customDialog == null){
				customDialog = new CustomDialog(UserInfoDetail.this , R.style.myDialogTheme);
				customDialog.setToDoListener(this);
				customDialog.setContentText("是否确定退出当前用户");
			}
			customDialog.show();
			break;
		}
	}

	@Override
	public void doSomething() {
		// Runs when the confirmation dialog's listener fires. A new task is made each time because
		// an AsyncTask instance can be executed only once.
		LogoutAsyncTask logoutAsyncTask = new LogoutAsyncTask(this);
		logoutAsyncTask.setLogoutListener(this);
		logoutAsyncTask.execute(new Void[]{null});
	}

	@Override
	public void logoutResult(String resultCode) {
		customDialog.dismiss();
		// A null code or any code other than "0" only closes the dialog, and the user stays on
		// this screen still signed in.
		if(resultCode != null){
			if(resultCode.equals("0")){
				sp.clearUserInfo();//退出登录时，清除用户信息
				CommonApplication.logout();
				// The result is set before finish so the caller receives LOGOUT.
				setResult(LOGOUT);
				finish();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 19 starts a new profile fetch; any other result changes nothing.
		switch(resultCode){
		case 19:
			new GetUserDetailInfo().execute(new String[]{getRequestUrl()});
			break;
		}
	}
	
	private String getRequestUrl(){
		// Builds the request XML for the user-info call with the current user key. The two
		// trailing nulls leave out the row range that the order list sends.
		HeadModel headModel = new HeadModel(XFJYUtils.INTERFACE_USER_CENTER_MODULAY, XFJYUtils.INTERFACE_USER_INFO);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("userkey", CommonApplication.USER_KEY);
		String requestStr = XmlUtils.createXML(headModel, params, false, true ,null, null);
		return requestStr;
	}
	
	class GetUserDetailInfo extends AsyncTask<String, Void, UserDetailInfoModel>{

		@Override
		protected UserDetailInfoModel doInBackground(String... params) {
			// Stays null if reading the stream throws IOException, and onPostExecute treats that
			// as no update.
			UserDetailInfoModel userDetailInfo = null;
			try {
				InputStream userDetailStream = CommonApplication.getInfoInputStream(params[0], false);
				UserDetailInfoAnalysis userDetailInfoAnalysis = new UserDetailInfoAnalysis(userDetailStream);
				userDetailInfo = userDetailInfoAnalysis.getUserDetailInfo();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return userDetailInfo;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loadingDialog.show();
		}

		@Override
		protected void onPostExecute(UserDetailInfoModel userDetailInfoModel) {
			super.onPostExecute(userDetailInfoModel);
			// A failed fetch keeps the old model and fields, and the loading dialog is dismissed
			// either way.
			if(userDetailInfoModel != null){
				UserInfoDetail.this.userDetailInfoModel = userDetailInfoModel;
				setUserDetail(userDetailInfoModel);
			}
			loadingDialog.dismiss();
		}
	}
}
