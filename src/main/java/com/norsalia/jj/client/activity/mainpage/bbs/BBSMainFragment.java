/*
 * Runs the community section as an activity with a left drawer menu, a title bar that it places in
 * MainTabActivity's shared title layout, and six content fragments swapped in one container.
 * onCreate builds the title and the fragments first, then the menu, and shows the community page.
 * onResume attaches the title bar and, when a user key exists, starts four background queries
 * whose listener callbacks fill in the check-in icon, level, signature and profile. Menu choices
 * other than the community page go through jumpFilter, which sends users without a key to the
 * login page. isCanCheck is set by the check-in callbacks and gates whether tapping the right
 * title icon sends a check-in request.
 */
package com.norsalia.jj.client.activity.mainpage.bbs;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.norsalia.jj.client.activity.ChooseLoginRegistPage;
import com.norsalia.jj.client.activity.MainTabActivity;
import com.norsalia.jj.client.activity.mainpage.bbs.model.BBSPointsModel;
import com.norsalia.jj.client.activity.mainpage.bbs.net.ChangePointsAsyncTask;
import com.norsalia.jj.client.activity.mainpage.bbs.net.ChangePointsAsyncTask.ChangePointsListener;
import com.norsalia.jj.client.activity.mainpage.bbs.net.GetIsCheckedFromNet;
import com.norsalia.jj.client.activity.mainpage.bbs.net.GetIsCheckedFromNet.QueryIsCheckedListener;
import com.norsalia.jj.client.activity.mainpage.bbs.net.GetUserDetailInfoAsyncTask;
import com.norsalia.jj.client.activity.mainpage.bbs.net.GetUserDetailInfoAsyncTask.GetUserDetailListener;
import com.norsalia.jj.client.activity.mainpage.bbs.net.QueryBBSLeavel;
import com.norsalia.jj.client.activity.mainpage.bbs.net.QueryBBSLeavel.QueryLeavelListener;
import com.norsalia.jj.client.activity.mainpage.bbs.net.QueryBBSSign;
import com.norsalia.jj.client.activity.mainpage.bbs.net.QueryBBSSign.QuerySignListener;
import com.norsalia.jj.client.activity.mainpage.bbs.net.UserCheckAsyncTask;
import com.norsalia.jj.client.activity.mainpage.bbs.net.UserCheckAsyncTask.AddCheckListener;
import com.norsalia.jj.client.activity.mainpage.user.model.UserDetailInfoModel;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.ImageLoaderUtils;
import com.norsalia.jj.client.common.view.ChangePointsDialog;
import com.norsalia.jj.client.main.R;

/**
 * 主页面
 *
 */
@SuppressLint({ "InflateParams", "ClickableViewAccessibility", "HandlerLeak" })
public class BBSMainFragment extends FragmentActivity implements OnClickListener, OnCheckedChangeListener,
		QueryIsCheckedListener, AddCheckListener, QueryLeavelListener, QuerySignListener, GetUserDetailListener, ChangePointsListener {
	// Filled by queryResult with the level name in parentheses; hidden while logged out.
	private TextView bbs_leavel_text; //会员等级
	// Tapping it opens the signature edit screen and passes along the text currently shown.
	private TextView bbs_sign_text; //会员签名

	private TextView titleText; // 标题文字
	// Inflated once in initTitle with no parent and attached to MainTabActivity.titleLayout in
	// onResume.
	private View titleView;
	private ImageView leftImg; // 左图片
	private TextView leftText; // 左文字
	// Acts as the check-in button; its drawable switches between the not-signed and signed images
	// as check-in results arrive.
	private ImageView rightImg; // 右图片
	// Shows "管理" only on the message page; its clicks are forwarded to the message fragment's
	// handler.
	private TextView rightText; // 右文字

	private DrawerLayout drawer_layout;
	private RadioGroup menuGroup; //菜单Group
	private RadioButton bbsRadio; //社区
	private ImageView userFaceImg1; // 用户头像
	private TextView userNameTxt; // 用户名

	// Lets switchShowFragment hide the page shown before it shows another.
	private Fragment mCurrentFragment; //当前展现的Fragment
	private Fragment mainPageFragement; //社区主页
	private Fragment myWriteFragment; //我的发布
	// Kept as MyMessageFragment because onClick needs its getMessageHandler.
	private MyMessageFragment myMessageFragment; //消息
	private Fragment myFriendsFragment; //我的好友
	private Fragment myCollectionFragment; //我的收藏
	private Fragment mRecentScanFragment; //最近浏览

	// Becomes true only when isCheckResult receives "0"; every addCheckResult sets it back to
	// false, so further taps do nothing until the status is queried again.
	private boolean isCanCheck = false; //是否可以签到 

	private ChangePointsDialog changePointsDialog; //弹出积分获得的提示框
	// Created in showPointsDialog and reused for later popups.
	private ChangePointsToast changePointsToast;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bbs_main);

		drawer_layout = (DrawerLayout) findViewById(R.id.drawer_layout);
		// Unlocked, so the drawer opens by swipe as well as by the left title icon.
		drawer_layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

		// initView must run before the switchShowFragment call below because it creates
		// mainPageFragement; with null, switchShowFragment would skip the transaction.
		initView();
		initMenuView();

		switchShowFragment(mainPageFragement); // 默认显示社区
	}

	/**
	 * 初始化菜单视图
	 */
	private void initMenuView() {
		this.menuGroup = (RadioGroup) findViewById(R.id.menu_group);
		menuGroup.setOnCheckedChangeListener(this);

		this.bbsRadio = (RadioButton) findViewById(R.id.opretion_bbs);

		this.bbs_sign_text = (TextView) findViewById(R.id.bbs_sign_text);
		bbs_sign_text.setOnClickListener(this);
		this.bbs_leavel_text = (TextView) findViewById(R.id.bbs_leavel_text);
		this.userFaceImg1 = (ImageView) findViewById(R.id.bbs_left_menu_user_face_img);
		this.userNameTxt = (TextView) findViewById(R.id.bbs_left_menu_user_name_txt);

		userNameTxt.setOnClickListener(this);
		userFaceImg1.setOnClickListener(this);
		
		bbsRadio.setText("社区");

		// Without a user key the drawer header gets its logged-out look right away; the logged-in
		// look is applied in onResume.
		if (CommonApplication.USER_KEY == null || CommonApplication.USER_KEY.equals("")) { //未登录
			setUserStatus(false);
		}

		findViewById(R.id.menu_head_layout).setOnClickListener(this);
	}

	/**
	 * 初始化布局
	 */
	private void initView() {
		initTitle();
		
		// Each fragment is obtained once and kept for the activity's life; switchShowFragment adds
		// each on first display and afterwards only hides and shows it.
		mainPageFragement = BBSMainPageFragment.getInstance(this);
		myWriteFragment = MyWriteFragment.getInstance(this);
		myMessageFragment = MyMessageFragment.getInstance(this);
		myFriendsFragment = MyFriendsFragment.getInstance(this);
		myCollectionFragment = MyCollectionFragment.getInstance(this);
		mRecentScanFragment = MyRecentScanFragment.getInstance(this);
	}

	/**
	 * 标题显示的内容
	 * @param titleStr 标题内容
	 * @param isShowRight 是否显示右侧文字
	 */
	private void showTitleText(String titleStr, boolean isShowRight) {
		// On the message page the right side shows text and the icon is GONE; on other sub-pages
		// the icon is INVISIBLE, so it keeps its space in the bar.
		if (isShowRight) {
			rightText.setVisibility(View.VISIBLE);
			rightImg.setVisibility(View.GONE);
			rightText.setText("管理");
		} else {
			rightText.setVisibility(View.GONE);
			rightImg.setVisibility(View.INVISIBLE);
		}
		
		// Only the left text is hidden, so the left image stays visible as the drawer toggle.
		leftText.setVisibility(View.GONE);
		titleText.setText(titleStr);
	}

	/**
	 * 社区主页显示出相应条目
	 */
	private void showMainTitle() {
		// Restores the check-in icon that showTitleText hid and removes the "管理" text.
		leftImg.setVisibility(View.VISIBLE);
		leftImg.setImageResource(R.drawable.bbs_menu_open);
		leftText.setVisibility(View.GONE);

		rightText.setVisibility(View.GONE);
		rightImg.setVisibility(View.VISIBLE);

		titleText.setText("社区");
	}

	/**
	 * 初始化标题
	 */
	private void initTitle() {
		// No parent is given because the view is added to another activity's layout later.
		titleView = LayoutInflater.from(this).inflate(R.layout.title_bar, null);
		this.rightImg = (ImageView) titleView.findViewById(R.id.title_right_img);
		// Shows the not-signed image until isCheckResult reports the real state.
		rightImg.setImageResource(R.drawable.bbs_not_sign);
		rightImg.setOnClickListener(this);
		this.rightText = (TextView) titleView.findViewById(R.id.title_right_text);
		this.leftImg = (ImageView) titleView.findViewById(R.id.title_left_img);
		this.leftText = (TextView) titleView.findViewById(R.id.title_left_text);

		this.titleText = (TextView) titleView.findViewById(R.id.title_text);

		showMainTitle();

		leftImg.setOnClickListener(this);
		rightText.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Adds titleView only when the shared layout is empty, so returning to this screen does
		// not add it a second time.
		if (MainTabActivity.titleLayout.getChildCount() == 0 ) {
			MainTabActivity.titleLayout.setVisibility(View.VISIBLE);
			MainTabActivity.titleLayout.addView(titleView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		}

		if (CommonApplication.USER_KEY != null && !CommonApplication.USER_KEY.equals("")) { //已经登录
			// The four tasks run independently and may finish in any order; each callback updates
			// only its own views.
			GetIsCheckedFromNet isCheckedFromNet = new GetIsCheckedFromNet();
			isCheckedFromNet.setQueryIsCheckedListener(this);
			isCheckedFromNet.execute((Void) null);

			QueryBBSLeavel leavelFromNet = new QueryBBSLeavel();
			leavelFromNet.setQueryLeavelListener(this);
			leavelFromNet.execute((Void) null);

			QueryBBSSign bbSSign = new QueryBBSSign();
			bbSSign.setQuerySignListener(this);
			bbSSign.execute((Void) null);

			GetUserDetailInfoAsyncTask infoAsyncTask = new GetUserDetailInfoAsyncTask();
			infoAsyncTask.setUserDetailListener(this);
			infoAsyncTask.execute((Void) null);

			// Only changes visibility; the name and avatar come later from getUserDetailResult.
			setUserStatus(true);
		} else {
			setUserStatus(false);
		}
	}

	/**
	 * 设置用户登录状态
	 * @param isLogin 是否登录 true登录
	 */
	private void setUserStatus(boolean isLogin) {
		if (isLogin) {
			userFaceImg1.setVisibility(View.VISIBLE);
			userNameTxt.setVisibility(View.VISIBLE);

			bbs_leavel_text.setVisibility(View.VISIBLE);
			bbs_sign_text.setVisibility(View.VISIBLE);
		} else {
			// The logged-out state resets the avatar to the default image and replaces the name
			// with a login prompt.
			userFaceImg1.setVisibility(View.VISIBLE);
			userFaceImg1.setImageResource(R.drawable.user_icon_default);
			userNameTxt.setVisibility(View.VISIBLE);
			userNameTxt.setText("请先登录");

			bbs_leavel_text.setVisibility(View.GONE);
			bbs_sign_text.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_img: //打开社区菜单
			if (drawer_layout.isDrawerOpen(Gravity.LEFT)) {
				drawer_layout.closeDrawers();
			} else {
				drawer_layout.openDrawer(Gravity.LEFT);
			}
			break;
		case R.id.title_right_text: //消息管理
			// Hands the message fragment a Message with what 0 and the rightText view as obj,
			// leaving the management action to that fragment's handler.
			Message msg1 = new Message();
			msg1.obj = rightText;
			msg1.what = 0;

			myMessageFragment.getMessageHandler().sendMessage(msg1);
			break;
		case R.id.title_right_img: //签到
			// Without a user key the tap opens the login/register page instead; with a key it
			// checks in only while isCanCheck is true.
			if (CommonApplication.USER_KEY == null || CommonApplication.USER_KEY.equals("")) {
				Intent intent = new Intent(this, ChooseLoginRegistPage.class);
				CommonApplication.startActvityWithAnim(getParent(), intent);
			} else if (isCanCheck) { //签到
				UserCheckAsyncTask checkAsyncTask = new UserCheckAsyncTask(this);
				checkAsyncTask.setAddCheckListener(this);
				checkAsyncTask.execute((Void) null);
			}
			break;
		case R.id.bbs_sign_text:
			// This may be the placeholder "点击修改签名" set by querySignResult when no signature
			// exists.
			String signText = bbs_sign_text.getText().toString();
			Intent intent = new Intent(this, ChageUserSignActivity.class);
			intent.putExtra("signText", signText);
			CommonApplication.startActvityWithAnim(getParent(), intent);
			break;
		case R.id.bbs_left_menu_user_face_img: //头像
			// The avatar and name only react while logged out; with a key these taps do nothing.
			if (CommonApplication.USER_KEY == null || CommonApplication.USER_KEY.equals("")) {
				Intent intent2 = new Intent(this, ChooseLoginRegistPage.class);
				CommonApplication.startActvityWithAnim(getParent(), intent2);
			}
			break;
		case R.id.bbs_left_menu_user_name_txt:
			if (CommonApplication.USER_KEY == null || CommonApplication.USER_KEY.equals("")) {
				Intent intent2 = new Intent(this, ChooseLoginRegistPage.class);
				CommonApplication.startActvityWithAnim(getParent(), intent2);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 切换要显示的Fragment
	 * @param toFragment
	 */
	private void switchShowFragment(Fragment toFragment) {
		// Once added, a fragment stays in the container and keeps its state, since later switches
		// only hide and show it.
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

		if (toFragment != null) {
			// Reselecting the page already shown does not hide it; it is simply shown again.
			if (mCurrentFragment != null && mCurrentFragment != toFragment) {
				ft.hide(mCurrentFragment);
			}

			if (!toFragment.isAdded()) {
				ft.add(R.id.content, toFragment);
			} else {
				ft.show(toFragment);
			}
			ft.commit();
		}

		// Example: the first call from onCreate finds mCurrentFragment null and the main page not
		// added, so it adds it and makes it current; choosing 我的收藏 later hides the main page and
		// adds the collection page.
		if (mCurrentFragment != toFragment) {
			mCurrentFragment = toFragment;
		}
	}

	class MenuItemOnClick implements OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			default:
				break;
			}
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The community item restores the main title directly; the other items go through
		// jumpFilter, and only the message page asks for the right-side text.
		switch (checkedId) {
		case R.id.opretion_bbs:
			showMainTitle();
			switchShowFragment(mainPageFragement);
			break;
		case R.id.opretion_my_write:
			jumpFilter(myWriteFragment, "我的发帖", false);
			break;
		case R.id.opretion_my_collect:
			jumpFilter(myCollectionFragment, "我的收藏", false);
			break;
		case R.id.opretion_my_near_look:
			jumpFilter(mRecentScanFragment, "最近浏览", false);
			break;
		case R.id.opretion_my_friends:
			jumpFilter(myFriendsFragment, "我的好友", false);
			break;
		case R.id.opretion_my_message:
			jumpFilter(myMessageFragment, "消息", true);
			break;
		
		default:
			break;
		}
		
		// The drawer closes after every selection, including when jumpFilter redirected to login.
		drawer_layout.closeDrawers();
	}

	/**
	 * 跳转到过滤器
	 * @param toFragment 跳转到的页面
	 * @param titleStr 标题内容
	 * @param isShowRight 是否显示右侧文字
	 */
	private void jumpFilter(Fragment toFragment, String titleStr, boolean isShowRight) {
		// Without a user key it starts the login page for a result with request code 1, checks the
		// community radio again, which fires this group's listener for the community branch, and
		// also switches to the main page.
		if (CommonApplication.USER_KEY == null || CommonApplication.USER_KEY.equals("")) {
			Intent intent2 = new Intent(this, ChooseLoginRegistPage.class);
			CommonApplication.startActvityResultWithAnim(getParent(), intent2, 1);
			bbsRadio.setChecked(true);
			switchShowFragment(mainPageFragement);
		} else {
			showTitleText(titleStr, isShowRight);
			switchShowFragment(toFragment);
		}
	}

	@Override
	public void isCheckResult(String resultCode) {
		// "0" enables check-in; any other non-null code marks the user as already signed; null
		// leaves the state as it was.
		if (resultCode != null) {
			if (resultCode.equals("0")) {
				isCanCheck = true;
				rightImg.setImageResource(R.drawable.bbs_not_sign);
			} else {
				isCanCheck = false;
				rightImg.setImageResource(R.drawable.bbs_yes_sign);
			}
		}
	}

	@Override
	public void addCheckResult(String resultCode, String points) {
		// On success, points "0" shows the daily-limit toast; any other value shows the popup, for
		// example "5" gives "恭喜您获得了5 个积分". On failure the icon goes back to not-signed but
		// isCanCheck stays false.
		if (resultCode != null && resultCode.equals("0")) {
			isCanCheck = false;
			rightImg.setImageResource(R.drawable.bbs_yes_sign);
			if (points.equals("0")) {
				Toast.makeText(this, "签到成功,今日可获得积分已达上限", Toast.LENGTH_SHORT).show();
			} else {
				showPointsDialog("恭喜您获得了" + points + " 个积分");
			}
		} else {
			Toast.makeText(this, "签到失败", Toast.LENGTH_SHORT).show();
			isCanCheck = false;
			rightImg.setImageResource(R.drawable.bbs_not_sign);
		}
	}

	@Override
	public void querySignResult(String sign) {
		bbs_sign_text.setVisibility(View.VISIBLE);
		
		// An empty or null signature shows the placeholder, which the click handler then passes on
		// as signText.
		if (sign == null || sign.equals("")) { //未填写签名
			bbs_sign_text.setText("点击修改签名");
		} else { //填写了签名
			bbs_sign_text.setText(sign);
		}
	}

	@Override
	public void getUserDetailResult(UserDetailInfoModel userDetailInfoModel) {
		// A null model leaves the name and avatar as they were.
		if (userDetailInfoModel != null) {
			setUserStatus(true);
			userNameTxt.setText(userDetailInfoModel.getNickName());
			
			String headImgUrl = userDetailInfoModel.getHeadImgUrl();
			if (headImgUrl == null || headImgUrl.equals("")) { //没有头像图片
				userFaceImg1.setImageResource(R.drawable.user_icon_default);
			} else { //有头像
				ImageLoaderUtils.getInstance().setImageRoundBackground(headImgUrl, userFaceImg1);
			}
		}
	}

	@Override
	public void queryResult(BBSPointsModel pointsModel) {
		if (pointsModel != null) {
			String pointsName = pointsModel.getPointsname();
			// A level name such as "A" is shown as "(A)"; a missing name clears the text.
			if (pointsName != null && !pointsName.equals("")) { //有等级名称
				bbs_leavel_text.setText("(" + pointsName + ")");
			} else { //没有等级名称
				bbs_leavel_text.setText("");
			}
		}
	}

	/**
	 * 积分变动值弹出框
	 * @param showStr
	 */
	private void showPointsDialog(String showStr) {
		if (changePointsDialog == null) {
			changePointsToast = new ChangePointsToast(this);
		}
		// The same popup object gets new text each time before it is shown.
		changePointsToast.setContentText(showStr);
		changePointsToast.show();
	}

	@Override
	public void changePointsResult(BBSPointsModel sourceModel, boolean isShowNotice) {
		// sourceModel must not be null, since its result code is read directly.
		String resultCode = sourceModel.getResultcode();
		if (resultCode != null && resultCode.equals("0")) {
			String points = sourceModel.getPoints();
			showPointsDialog("恭喜您获得了" + points + " 个积分");
		} else {
			// Failure shows a toast through the parent activity and also the popup with a failure
			// text.
			Toast.makeText(getParent(), "获得积分失败", Toast.LENGTH_SHORT).show();
			showPointsDialog("积分获取失败");
		}
	}
}
