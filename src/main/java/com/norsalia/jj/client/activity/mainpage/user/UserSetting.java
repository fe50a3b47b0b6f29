/*
 * Settings screen that shows the local cache size and lets the user clear it, toggle two
 * preferences, check for a new version, open the market listing, the about and help pages, and log
 * out. Every click goes through one onClick switch. The confirmation dialogs are built on first
 * use and reused, and their callbacks come back to this activity as listener methods. Login state
 * is read from the static CommonApplication.USER_KEY, and the two switches live in static
 * CommonApplication flags that sp persists together. The cache size is computed off the UI thread
 * by GetFolderSize, once at creation and again after each clear.
 */
package com.norsalia.jj.client.activity.mainpage.user;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norsalia.jj.client.activity.ChooseLoginRegistPage;
import com.norsalia.jj.client.activity.mainpage.shop.JumpToGoodsShopWebView;
import com.norsalia.jj.client.activity.mainpage.user.net.LogoutAsyncTask;
import com.norsalia.jj.client.common.BaseActivity;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.SharedPerfenceUtils;
import com.norsalia.jj.client.common.UpdateUtils;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jj.client.common.net.GetVersionFromNet;
import com.norsalia.jj.client.common.view.CustomDialog;
import com.norsalia.jj.client.common.view.UpdateDialog;
import com.norsalia.jj.client.main.R;
import com.norsalia.jy.base.utils.FileUtils;
import com.norsalia.jy.base.utils.Tools;

import java.io.File;

public class UserSetting extends BaseActivity implements View.OnClickListener,LogoutAsyncTask.LogoutListener,CustomDialog.ToDoListener,CustomDialog.CancelBtnListener ,GetVersionFromNet.GetVersionListener ,UpdateUtils.DownloadListener,UpdateDialog.CancelListener,UpdateDialog.ToUpdaterListener{
	private LinearLayout		clearCacheLayout;
	private TextView			cacheText;
	/**
	 * Result code handed to setResult after a successful logout, so the launching activity can
	 * tell that the user signed out.
	 */
	public static final int		LOGOUT	= 18;
	private Button				logout_btn;
	private CheckBox			message_notify_check,show_img_in_wifi_check;
	private SharedPerfenceUtils	sp;
	private TextView			mAboutText;
	private TextView 			mCustomViewHelpText;
	private TextView			mCheckVersion,mScore;//检查更新、评价
	private CustomDialog		customDialog,logoutDialog;
	private UpdateDialog 		updateDialog;
	private TextView			changeUserInfo;
	private TextView			bindEmail;
	private TextView 			changePassword;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.user_setting);
		setClickListener(this);
		initBaseView();
		initView();
		// sp is assigned only after initView returns; the checkbox listeners that use it fire only
		// on later user changes, so it is set by then.
		sp = new SharedPerfenceUtils(this);
		// Runs the first size computation; its result lands in cacheText through onPostExecute.
		new GetFolderSize().execute(new Void[]{null});
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		showLeftImg(R.drawable.bbs_return);
		setTitleText("设置");

		mAboutText = (TextView) findViewById(R.id.about_us);
		mAboutText.setOnClickListener(this);
		
		mCustomViewHelpText = (TextView) findViewById(R.id.custom_ques_help);
		mCustomViewHelpText.setOnClickListener(this);
		clearCacheLayout = (LinearLayout) findViewById(R.id.clear_chche_layout);
		clearCacheLayout.setOnClickListener(this);
		cacheText = (TextView) findViewById(R.id.cache_text);
		mCheckVersion = (TextView) findViewById(R.id.check_version);
		mCheckVersion.setOnClickListener(this);
		mScore = (TextView) findViewById(R.id.score);
		mScore.setOnClickListener(this);
		
		changeUserInfo = (TextView) findViewById(R.id.change_user_info);
		bindEmail = (TextView) findViewById(R.id.bind_email);
		changePassword = (TextView) findViewById(R.id.change_password);
		
		changeUserInfo.setOnClickListener(this);
		bindEmail.setOnClickListener(this);
		changePassword.setOnClickListener(this);
		
		logout_btn = (Button) findViewById(R.id.logout_btn);
		logout_btn.setOnClickListener(this);
		message_notify_check = (CheckBox) findViewById(R.id.message_notify_check);
		show_img_in_wifi_check = (CheckBox) findViewById(R.id.show_img_in_wifi_check);
		
		// Initial states are applied before the listeners are attached below, so these setChecked
		// calls do not trigger a save.
		if(CommonApplication.ISNOTIFYOPEN){
			message_notify_check.setChecked(true);
		}else{
			message_notify_check.setChecked(false);
		}
		if(CommonApplication.ISSHOWIMGINWIFI){
			show_img_in_wifi_check.setChecked(true);
		}else{
			show_img_in_wifi_check.setChecked(false);
		}
		// A null or empty USER_KEY means nobody is logged in. This visibility is decided only
		// once, at creation, not on resume.
		if(CommonApplication.USER_KEY == null || CommonApplication.USER_KEY.equals("")){
			logout_btn.setVisibility(View.GONE);
		}else{
			logout_btn.setVisibility(View.VISIBLE);
		}
		
		message_notify_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				CommonApplication.ISNOTIFYOPEN = isChecked;
				// Both flags are written on every change, so toggling one also rewrites the other
				// with its current static value.
				sp.saveSettingInfo(CommonApplication.ISNOTIFYOPEN, CommonApplication.ISSHOWIMGINWIFI);
			}
			
		});
		
		show_img_in_wifi_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				CommonApplication.ISSHOWIMGINWIFI = isChecked;
				sp.saveSettingInfo(CommonApplication.ISNOTIFYOPEN, CommonApplication.ISSHOWIMGINWIFI);
			}
		});
	}
	/**
	 * 设置状态
	 */
	private void setUserOrpStatus(){
		// Called from onResume, so the three account entries turn dark gray as soon as the user
		// comes back logged in, and middle gray otherwise.
		if(CommonApplication.USER_KEY == null || CommonApplication.USER_KEY.equals("")){
			changeUserInfo.setTextColor(getResources().getColor(org.norsalia.xfjy.base.R.color.middle_gray));
			changePassword.setTextColor(getResources().getColor(org.norsalia.xfjy.base.R.color.middle_gray));
			bindEmail.setTextColor(getResources().getColor(org.norsalia.xfjy.base.R.color.middle_gray));
		}else{
			changeUserInfo.setTextColor(getResources().getColor(org.norsalia.xfjy.base.R.color.drak_gray));
			changePassword.setTextColor(getResources().getColor(org.norsalia.xfjy.base.R.color.drak_gray));
			bindEmail.setTextColor(getResources().getColor(org.norsalia.xfjy.base.R.color.drak_gray));
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_left_img:
				finish();
				break;
			case R.id.logout_btn:
				// The logout dialog gets its own anonymous confirm listener that starts the logout
				// task. The cache dialog instead uses this activity's doSomething, so the two
				// confirm actions stay separate.
				if (logoutDialog == null) {
					logoutDialog = new CustomDialog(UserSetting.this,R.style.myDialogTheme);
					logoutDialog.setToDoListener(new CustomDialog.ToDoListener() {
						@Override
						public void doSomething() {
							LogoutAsyncTask logoutAsyncTask = new LogoutAsyncTask(UserSetting.this);
							logoutAsyncTask.setLogoutListener(UserSetting.this);
							// The server's answer comes back in logoutResult, which also dismisses
							// this dialog.
							logoutAsyncTask.execute(new Void[]{null});
						}
					});
					logoutDialog.setContentText("是否确定退出当前用户");
				}
				logoutDialog.show();
				break;
			case R.id.clear_chche_layout:
				if (customDialog == null) {
					customDialog = new CustomDialog(UserSetting.this,R.style.myDialogTheme);
					customDialog.setContentText("清空本地缓存？");
					// Confirming calls doSomething below, which deletes the cache and recomputes
					// its size.
					customDialog.setToDoListener(this);
				}
				customDialog.show();
				break;
			case R.id.custom_ques_help: //点击常见问题
				Intent viewHelpIntent = new Intent(UserSetting.this,ViewProblemHelp.class);
				startActivity(viewHelpIntent);
				break;
			case R.id.check_version://点击检查版本
				GetVersionFromNet getVersionFromNet = new GetVersionFromNet();
				getVersionFromNet.setGetVersionListener(this);
				// The fetched version and download URL arrive in getVersionResult.
				getVersionFromNet.execute(new Void[]{null});
				break;
			case R.id.score:
				try{//跳转到应用市场
//				评价功能
					Uri uri = Uri.parse("market://details?id=" + getPackageName());
		            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		            startActivity(intent);
				}catch(Exception e){
					 Toast.makeText(UserSetting.this, "抱歉，没有找到符合的市场", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
				break;
			case R.id.about_us:
				Intent aboutIntent = new Intent(this,JumpToGoodsShopWebView.class);//跳转到关于我们的界面
				// The about page opens in JumpToGoodsShopWebView, with its URL, title and a flag
				// of 0 passed as extras.
				aboutIntent.putExtra("url",Tools.removeInfoType(XFJYUtils.aboutUsUrl()));
				aboutIntent.putExtra("title","关于我们");
				aboutIntent.putExtra("flag", 0);
				startActivity(aboutIntent);
				break;
			case R.id.change_user_info://修改资料
				jump(ChangeUserInfoActivity.class);
				break;
			case R.id.bind_email://绑定邮箱
				jump(BindEmailNumber.class);
				break;
			case R.id.change_password://修改密码
				jump(UserChangePassword.class);
				break;
			default:
				break;
		}
	}
	/**
	 * 跳转(修改资料,绑定邮箱,修改密码)，未登录时跳转到登录界面
	 * @param toClass
	 */
	private void jump(Class toClass){
		// With no user key, any of the three account actions opens the login chooser instead of
		// the requested screen.
		if (CommonApplication.USER_KEY == null || CommonApplication.USER_KEY.equals("")) {//未登录
			Intent loginIntent = new Intent(UserSetting.this,ChooseLoginRegistPage.class);
			CommonApplication.startActvityWithAnim(UserSetting.this, loginIntent);
		}else{
			Intent bindIntent = new Intent(UserSetting.this,toClass);//跳转到目标界面
			startActivity(bindIntent);
		}
	}
	/**
	 * 确定清空缓存
	 */
	@Override
	public void doSomething() {
		// Deletes everything under ROOT_DIR, then starts a fresh size computation so cacheText
		// shows the new, smaller figure.
		FileUtils.getInstance().deleteAll(new File(XFJYUtils.ROOT_DIR));
		Toast.makeText(this, "已清空缓存", Toast.LENGTH_SHORT).show();
		new GetFolderSize().execute(new Void[]{null});
		customDialog.dismiss();
	}
	
	/**
	 * 下载apk
	 */
	@Override
	public void doUpdate() {
		// The download URL is the one stored in updateDialog by getVersionResult, so this runs
		// only after that dialog exists.
		UpdateUtils updateUtils = new UpdateUtils(this,updateDialog.getUrl());
		updateUtils.setDownlaodListener(this);
		updateUtils.showDownloadDialog();
		updateDialog.dismiss();
	}
	
	/**
	 * 处理获取到的最新版本号和下载地址
	 */
	@Override
	public void getVersionResult(String version, String url) {
		// A null version ends the check silently. Any other string that differs from VERSION_NAME
		// prompts an update, even an older one: server "1.2" against local "1.3" still opens the
		// dialog.
		if(version != null){
			if(!version.equals(CommonApplication.VERSION_NAME)){
				updateDialog = new UpdateDialog(UserSetting.this,R.style.myDialogTheme);
				updateDialog.setContentText("最新版本"+version+",请更新");
				updateDialog.setUrl(url);
				updateDialog.setToUpdaterListener(this);
				// Outside touches cannot close the dialog; only its update or cancel action does.
				updateDialog.setCanceledOnTouchOutside(false);
				updateDialog.setCancelListener(this);
				updateDialog.show();
			}else{
				Toast.makeText(this, "没有检测到最新版本", Toast.LENGTH_LONG).show();
			}
		}
	}
	
	/**
	 * 取消清空缓存
	 */
	@Override
	public void cancel() {
		// Closes only the cache-clear dialog; logoutDialog is unaffected.
		customDialog.dismiss();
	}

	/**
	 * 取消下载
	 */
	@Override
	public void downloadCancel() {
		updateDialog.dismiss();
	}
	
	/**
	 * 取消升级
	 */
	@Override
	public void updateCancel() {
		updateDialog.dismiss();
	}
	
	@Override
	public void logoutResult(String resultCode) {
		// The confirmation is closed whatever the outcome. Only the code "0" counts as success;
		// any other code, or null, leaves the user logged in and on this screen.
		logoutDialog.dismiss();
		if (resultCode != null && resultCode.equals("0")) {
			// Clears the stored user info and the application's login state before returning
			// LOGOUT and closing.
			sp.clearUserInfo();
			CommonApplication.logout();
			setResult(LOGOUT);
			finish();
		}
	}

	/**
	 * Computes the size of ROOT_DIR on a background thread. Any exception yields null, and then
	 * cacheText keeps its previous text.
	 */
	class GetFolderSize extends AsyncTask<Void,Void,String>{

		@Override
		protected String doInBackground(Void... params) {
			String results = null;
			try{
				results =  FileUtils.getInstance().getFolderSize(new File(XFJYUtils.ROOT_DIR));
			}catch(Exception e){
				e.printStackTrace();
			}
			return results;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(result != null){
				// The size string gets an "M" suffix, e.g. "2.5" is shown as "2.5M".
				cacheText.setText(result+"M");
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Re-applied on every resume, so a login or logout made on another screen is reflected
		// here.
		setUserOrpStatus();
	}
}
