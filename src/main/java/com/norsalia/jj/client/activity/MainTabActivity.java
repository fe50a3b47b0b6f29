/*
 * Hosts five bottom tabs, each backed by its own activity intent, and switches between them when
 * the custom radio group reports a checked button. onCreate builds the intents first, then fills
 * the TabHost, opens the main tab and registers a receiver for the cart-count action. onResume and
 * that receiver both refresh the cart badge by starting a network count whose answer arrives in
 * GetCartCountResult. The back key opens an exit dialog whose confirmation ends the process. The
 * cart tab opens only with a non-empty user key; otherwise a login/registration page starts and
 * the previous button is checked again.
 */
package com.norsalia.jj.client.activity;

import android.annotation.SuppressLint;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;

import com.norsalia.jj.client.activity.mainpage.MainPage;
import com.norsalia.jj.client.activity.mainpage.bbs.BBSMainFragment;
import com.norsalia.jj.client.activity.mainpage.shopping.ShoppingCartExpandableList;
import com.norsalia.jj.client.activity.mainpage.shopping.net.GetCarCountFromNet;
import com.norsalia.jj.client.activity.mainpage.user.UserCenter;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.view.CustomDialog;
import com.norsalia.jj.client.common.view.MultiRadioGroup;
import com.norsalia.jj.client.main.R;
import com.norsalia.jj.client.mainpage.type.AllTypeActivity;

/**
 * 主页面
 */
@SuppressLint("InflateParams")
public class MainTabActivity extends TabActivity implements
		MultiRadioGroup.OnCheckedChangeListener, CustomDialog.ToDoListener,GetCarCountFromNet.GetCartCountListener {

	private static final String TAB_MAIN = "tab_main"; // 首页
	private static final String TAB_BIANMING = "tab_bianming"; // 便名
	private static final String TAB_MAIN_NEWS = "tab_news"; // 购物车
	private static final String TAB_BBS = "tab_bbs"; // 论坛
	private static final String TAB_ACCOUNT = "tab_account"; // 账户

	/**
	 * Built once in prepareIntent and handed to the tab specs as their content.
	 */
	private Intent mainPageIntent,bianmingIntent, newsIntent, bbsIntent, accountIntent;

	/**
	 * Badge over the cart tab; hidden when there is no user key or the count is zero.
	 */
	private TextView cart_number;

	/** 退出提示对话框 */
	public CustomDialog customDialog = null; // 自定义对话框
	/** 底部Tab选择组 */
	private MultiRadioGroup mMainGroup;
	/** 主TabWidget */
	public TabHost mTabHost;
	/** 当前索引 */
	private int currentIndex = 0;
	/**
	 * Index of the bottom-group child to check again when the cart tab is refused; each branch of
	 * onCheckedChanged sets its own value, e.g. 3 for the bianming tab.
	 */
	public static String deviceToken;    //设备的Token
	public static LinearLayout titleLayout;
	public static final String CHANGE_CART_NUMBER = "cartnumber";
	private MyBroadcastReceive myBroadcastReceive;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_main_tab_page);

		// Must run before setupIntent, because buildTabSpec reads these intents as tab content.
		prepareIntent();
		mMainGroup = (MultiRadioGroup) findViewById(R.id.radios);
		mMainGroup.setOnCheckedChangeListener(this);
		titleLayout = (LinearLayout) findViewById(R.id.title_bar_layout);

		// Assigns mTabHost, so it has to precede the setCurrentTabByTag call below.
		setupIntent();
		mTabHost.setCurrentTabByTag(TAB_MAIN);

		cart_number = (TextView)findViewById(R.id.cart_number);



		// 注册广播
		myBroadcastReceive = new MyBroadcastReceive();
		// Any broadcast with the CHANGE_CART_NUMBER action refetches the count; it is unregistered
		// in onDestroy.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(CHANGE_CART_NUMBER);
		registerReceiver(myBroadcastReceive, intentFilter);
	}

	private void prepareIntent() {
		mainPageIntent = new Intent(this, MainPage.class);
		bianmingIntent = new Intent(this, AllTypeActivity.class);
		// The cart screen gets extras telling it to hide its back control and that it is
		// resumable.
		newsIntent = new Intent(this, ShoppingCartExpandableList.class).putExtra("isShowBack", false).putExtra("isResume", "true");
		bbsIntent = new Intent(this, BBSMainFragment.class);
		accountIntent = new Intent(this, UserCenter.class);
	}

	private void setupIntent() {
		mTabHost = this.getTabHost();
		TabHost localTabHost = this.mTabHost;
		localTabHost.addTab(buildTabSpec(TAB_MAIN,
				R.string.bottom_tab_main_str, org.norsalia.xfjy.base.R.drawable.ic_launcher,
				mainPageIntent));
		localTabHost.addTab(buildTabSpec(TAB_BIANMING,
				R.string.bottom_tab_binming_str, org.norsalia.xfjy.base.R.drawable.ic_launcher,
				bianmingIntent));
		localTabHost.addTab(buildTabSpec(TAB_MAIN_NEWS,
				R.string.bottom_tab_shopping_cart_str, org.norsalia.xfjy.base.R.drawable.ic_launcher,
				newsIntent));
		localTabHost.addTab(buildTabSpec(TAB_BBS,
				R.string.bottom_tab_bbs_str, org.norsalia.xfjy.base.R.drawable.ic_launcher,
				bbsIntent));
		localTabHost.addTab(buildTabSpec(TAB_ACCOUNT,
				R.string.bottom_tab_account_str, org.norsalia.xfjy.base.R.drawable.ic_launcher,
				accountIntent));
	}

	private TabHost.TabSpec buildTabSpec(String tag, int resLabel, int resIcon,
			final Intent content) {
		return this.mTabHost
				.newTabSpec(tag)
				.setIndicator(getString(resLabel),
						getResources().getDrawable(resIcon))
				.setContent(content);
	}

	// 重写按键功能
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean result;
		if ((event.getAction() == KeyEvent.ACTION_DOWN)
				&& (event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
			// The dialog is created lazily on the first back press and reused afterwards.
			if (customDialog == null) {
				customDialog = new CustomDialog(MainTabActivity.this,
						R.style.myDialogTheme);
				customDialog.setToDoListener(this);
			}
			customDialog.show();
			// Only the key-down of back is consumed here, and super never sees it, so the dialog
			// replaces the default finish; the key-up and all other keys go to super.
			return false;
		} else {
			result = super.dispatchKeyEvent(event);
		}
		return result;
	}

	@Override
	public void doSomething() {
		// Invoked by the dialog's listener on confirmation; it ends the whole process rather than
		// just finishing this activity.
		System.exit(0);
	}

	@Override
	public void onCheckedChanged(MultiRadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.radio_tab_main:
			this.currentIndex = 0;
			// The title bar is static and shared; only the BBS tab shows it, clearing its old
			// children first.
			titleLayout.setVisibility(View.GONE);
			mTabHost.setCurrentTabByTag(TAB_MAIN);
			break;
		case R.id.radio_tab_bianming:
			this.currentIndex = 3;
			titleLayout.setVisibility(View.GONE);
			mTabHost.setCurrentTabByTag(TAB_BIANMING);
			break;
		case R.id.radio_tab_bbs:
			titleLayout.setVisibility(View.VISIBLE);
			titleLayout.removeAllViews();
			this.currentIndex = 2;
			mTabHost.setCurrentTabByTag(TAB_BBS);
			break;
		case R.id.radio_tab_news:
			// A null or empty user key counts as logged out.
			if(CommonApplication.USER_KEY != null &&!CommonApplication.USER_KEY.equals("")){
				titleLayout.setVisibility(View.GONE);
				this.currentIndex = 1;
				mTabHost.setCurrentTabByTag(TAB_MAIN_NEWS);
			}else{
				Intent i = new Intent(MainTabActivity.this, ChooseLoginRegistPage.class);
				CommonApplication.startActvityWithAnim(MainTabActivity.this,i);
				// Checking the previous button again restores the highlight, so the cart button
				// does not stay selected while the login page opens.
				RadioButton rb = (RadioButton) mMainGroup
						.getChildAt(currentIndex);
				rb.setChecked(true);
			}
			break;
		case R.id.radio_tab_account:
			titleLayout.setVisibility(View.GONE);
			this.currentIndex = 4;
			mTabHost.setCurrentTabByTag(TAB_ACCOUNT);
			break;
		}
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to this screen, so the badge follows cart changes made on other
		// pages.
		getCartNumber();
	}
	
	private void getCartNumber(){
		if(CommonApplication.USER_KEY!=null&&!CommonApplication.USER_KEY.equals("")){
			GetCarCountFromNet getCarCountFromNet = new GetCarCountFromNet(CommonApplication.USER_KEY);
			getCarCountFromNet.setGetCartCountListener(this);
			// Asynchronous; the result comes back through GetCartCountResult with this activity as
			// listener.
			getCarCountFromNet.execute(new Void[] { null });
		}else{
			cart_number.setVisibility(View.GONE);
		}
	}

	@Override
	public void GetCartCountResult(String goodstypenum) {
		// A null result leaves the badge as it was; a non-numeric string would make parseInt
		// throw.
		if(goodstypenum!=null){
			int catNum = Integer.parseInt(goodstypenum);
			if(catNum==0){
				cart_number.setVisibility(View.GONE);
			}else if(catNum>99){
				cart_number.setVisibility(View.VISIBLE);
				cart_number.setText("···");
			}else{
				cart_number.setVisibility(View.VISIBLE);
				cart_number.setText(catNum + "");
			}
		}
	}
	
	private class MyBroadcastReceive extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (CHANGE_CART_NUMBER.equals(action)) {
				getCartNumber();
			}
		}

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 解除广播接收器
		unregisterReceiver(myBroadcastReceive);
	}
}
