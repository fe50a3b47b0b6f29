/*
 * Drives the "me" tab: it shows the user's name, avatar, level, order-count badges and
 * unread-message dot, and routes every tap to the matching screen. onCreate builds the views and
 * listeners once. Each onResume then reads the login state from CommonApplication again. When
 * logged out it resets the page to the logged-out look. When logged in it starts four independent
 * requests, each reporting back through one of the listener methods this class implements. Every
 * callback checks the login state again before writing to the views, so a result that arrives
 * after logout does not repaint the page. Taps on the shop-order entry first run a shop query and
 * open password entry only if that query succeeds.
 */
package com.norsalia.jj.client.activity.mainpage.user;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norsalia.jj.client.activity.ChooseLoginRegistPage;
import com.norsalia.jj.client.activity.mainpage.bbs.net.GetUserDetailInfoAsyncTask;
import com.norsalia.jj.client.activity.mainpage.shopping.MyOrderListActivity_New;
import com.norsalia.jj.client.activity.mainpage.shopping.WaitingAppriseActivity_NEW;
import com.norsalia.jj.client.activity.mainpage.shopping.WaitingReceiveActivity;
import com.norsalia.jj.client.activity.mainpage.shopping.WaitingReturnActivity;
import com.norsalia.jj.client.activity.mainpage.shopping.WaitingSendActivity;
import com.norsalia.jj.client.activity.mainpage.user.message.MessageTypeActivity;
import com.norsalia.jj.client.activity.mainpage.user.model.NotReadNumModel;
import com.norsalia.jj.client.activity.mainpage.user.model.ShoplegalModel;
import com.norsalia.jj.client.activity.mainpage.user.model.UserDetailInfoModel;
import com.norsalia.jj.client.activity.mainpage.user.model.UserOrderNumModel;
import com.norsalia.jj.client.activity.mainpage.user.net.GetIsShopAsyncTask;
import com.norsalia.jj.client.activity.mainpage.user.net.GetNotReadNewsNumFromNet_New;
import com.norsalia.jj.client.activity.mainpage.user.net.GetUserLeavelFromNet;
import com.norsalia.jj.client.activity.mainpage.user.net.GetUserOrderNumAsyncTask;
import com.norsalia.jj.client.activity.user.company.InputPasswordActivity;
import com.norsalia.jj.client.common.BaseActivity;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.ImageLoaderUtils;
import com.norsalia.jj.client.main.R;
import com.norsalia.jy.base.common.Common;

import java.util.Map;

/**
 * 个人中心（主页面“我的”标签）
 */
public class UserCenter extends BaseActivity implements View.OnClickListener,
		GetUserDetailInfoAsyncTask.GetUserDetailListener, GetUserOrderNumAsyncTask.GetOrderNumListener,
		GetUserLeavelFromNet.OnLeavelListener, GetNotReadNewsNumFromNet_New.GetNotReadNewsNumListener,
		GetIsShopAsyncTask.GetShopListener {

	private ImageView userHeadImg; // 头像
	private TextView userNameText; // 昵称
	private TextView userLeavelText; // 等级、积分
	private View userMessageDot; // 未读消息红点
	/**
	 * Badge counters for the five order states; setOrderNum shows or hides each one.
	 */
	private TextView waitPayNum, waitSendNum, waitReceiveNum, waitAppriseNum, refundNum; // 订单数
	/**
	 * Shown only for accounts whose SHOP_KEY is non-empty (see setUserStatus).
	 */
	private TextView shopOrderManageText; // 店铺订单管理（商家）
	/**
	 * Created once in initView; shown only while the shop query runs and dismissed in
	 * getIsShopResult whatever the outcome.
	 */
	private Dialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initBaseView and initView, because their findViewById
		// lookups return null without it.
		setContentView(R.layout.user_center);
		setClickListener(this);
		initBaseView();
		initView();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		showNull();
		setTitleText("个人中心");
		loadingDialog = Common.LoadingDialog(this);

		// These lookups must finish before onResume touches the fields; onCreate always runs
		// before onResume.
		userHeadImg = (ImageView) findViewById(R.id.user_head_img);
		userNameText = (TextView) findViewById(R.id.user_name_text);
		userLeavelText = (TextView) findViewById(R.id.user_leavel_text);
		userMessageDot = findViewById(R.id.user_message_dot);
		waitPayNum = (TextView) findViewById(R.id.wait_pay_num);
		waitSendNum = (TextView) findViewById(R.id.wait_send_num);
		waitReceiveNum = (TextView) findViewById(R.id.wait_receive_num);
		waitAppriseNum = (TextView) findViewById(R.id.wait_apprise_num);
		refundNum = (TextView) findViewById(R.id.refund_num);
		shopOrderManageText = (TextView) findViewById(R.id.shop_order_manage_text);

		// Every tappable area uses this activity as its listener, so one onClick dispatches on the
		// view id.
		userHeadImg.setOnClickListener(this);
		userNameText.setOnClickListener(this);
		findViewById(R.id.user_message_layout).setOnClickListener(this);
		findViewById(R.id.all_order_layout).setOnClickListener(this);
		findViewById(R.id.wait_pay_layout).setOnClickListener(this);
		findViewById(R.id.wait_send_layout).setOnClickListener(this);
		findViewById(R.id.wait_receive_layout).setOnClickListener(this);
		findViewById(R.id.wait_apprise_layout).setOnClickListener(this);
		findViewById(R.id.refund_layout).setOnClickListener(this);
		findViewById(R.id.user_fav_text).setOnClickListener(this);
		findViewById(R.id.my_join_text).setOnClickListener(this);
		findViewById(R.id.my_comment_text).setOnClickListener(this);
		findViewById(R.id.user_address_text).setOnClickListener(this);
		findViewById(R.id.user_fankui_text).setOnClickListener(this);
		findViewById(R.id.user_setting_text).setOnClickListener(this);
		shopOrderManageText.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to this screen, for example after logging in or editing the
		// profile, so the page always reflects the current session.
		if (isLogin()) { // 已经登录
			setUserStatus(true);
			getUserInfo();
		} else {
			setUserStatus(false);
		}
	}

	/**
	 * 是否已经登录
	 */
	private boolean isLogin() {
		// "Logged in" means USER_KEY is neither null nor empty; every network callback below
		// repeats this check.
		return CommonApplication.USER_KEY != null && !CommonApplication.USER_KEY.equals("");
	}

	/**
	 * 设置用户登录状态
	 * 
	 * @param isLogin 是否登录 true登录
	 */
	private void setUserStatus(boolean isLogin) {
		if (isLogin) {
			userNameText.setText(CommonApplication.USER_NAME);
			// A non-empty SHOP_KEY marks a shop account, which gets the shop-order entry.
			if (CommonApplication.SHOP_KEY != null && !CommonApplication.SHOP_KEY.equals("")) { // 商家账号
				shopOrderManageText.setVisibility(View.VISIBLE);
			} else {
				shopOrderManageText.setVisibility(View.GONE);
			}
		} else {
			// The logged-out branch hides every badge, the dot and the level line, so numbers from
			// a previous session do not stay on screen. The logged-in branch leaves them to the
			// callbacks.
			userHeadImg.setImageResource(R.drawable.user_icon_default);
			userNameText.setText("登录/注册");
			userLeavelText.setVisibility(View.GONE);
			userMessageDot.setVisibility(View.GONE);
			waitPayNum.setVisibility(View.GONE);
			waitSendNum.setVisibility(View.GONE);
			waitReceiveNum.setVisibility(View.GONE);
			waitAppriseNum.setVisibility(View.GONE);
			refundNum.setVisibility(View.GONE);
			shopOrderManageText.setVisibility(View.GONE);
		}
	}

	/**
	 * 获取用户信息：头像昵称、等级积分、各状态订单数、未读消息数
	 */
	private void getUserInfo() {
		// None of the four requests waits for another, and their results may arrive in any order;
		// each callback touches only its own views.
		GetUserDetailInfoAsyncTask infoAsyncTask = new GetUserDetailInfoAsyncTask();
		infoAsyncTask.setUserDetailListener(this);
		infoAsyncTask.execute((Void) null);

		GetUserLeavelFromNet leavelFromNet = new GetUserLeavelFromNet();
		leavelFromNet.setOnLeavelListener(this);
		leavelFromNet.execute((Void) null);

		// The order-count and unread-count tasks capture USER_KEY as it is at this moment.
		GetUserOrderNumAsyncTask orderNumAsyncTask = new GetUserOrderNumAsyncTask(CommonApplication.USER_KEY);
		orderNumAsyncTask.setGetOrderNumListener(this);
		orderNumAsyncTask.execute((Void) null);

		GetNotReadNewsNumFromNet_New notReadNewsNumFromNet_New = new GetNotReadNewsNumFromNet_New(CommonApplication.USER_KEY);
		notReadNewsNumFromNet_New.setGetNotReadNewsNumListener(this);
		notReadNewsNumFromNet_New.execute((Void) null);
	}

	@Override
	public void onClick(View v) {
		// Settings is checked before the login gate, so it is the only target reachable while
		// logged out.
		if (v.getId() == R.id.user_setting_text) { // 设置（未登录也可进入）
			Intent settingIntent = new Intent(this, UserSetting.class);
			CommonApplication.startActvityWithAnim(this, settingIntent);
			return;
		}
		// Any other tap while logged out opens the login/register chooser instead of the tapped
		// target.
		if (!isLogin()) { // 未登录时跳转到登录界面
			Intent loginIntent = new Intent(this, ChooseLoginRegistPage.class);
			CommonApplication.startActvityWithAnim(this, loginIntent);
			return;
		}
		// The intent stays null for the shop-order branch and for unknown ids, so the final block
		// starts nothing for them.
		Intent intent = null;
		switch (v.getId()) {
		case R.id.user_head_img: // 修改资料
		case R.id.user_name_text:
			intent = new Intent(this, ChangeUserInfoActivity.class);
			break;
		case R.id.user_message_layout: // 消息
			intent = new Intent(this, MessageTypeActivity.class);
			break;
		case R.id.all_order_layout: // 全部订单
			intent = new Intent(this, MyOrderListActivity_New.class);
			// Opens the same list activity as wait-pay; only the appriseFlag extra differs ("1"
			// here, "0" there).
			intent.putExtra("appriseFlag", "1");
			break;
		case R.id.wait_pay_layout: // 待付款
			intent = new Intent(this, MyOrderListActivity_New.class);
			intent.putExtra("appriseFlag", "0");
			break;
		case R.id.wait_send_layout: // 待发货
			intent = new Intent(this, WaitingSendActivity.class);
			break;
		case R.id.wait_receive_layout: // 待收货
			intent = new Intent(this, WaitingReceiveActivity.class);
			break;
		case R.id.wait_apprise_layout: // 待评价，评价后回到本页面
			intent = new Intent(this, WaitingAppriseActivity_NEW.class);
			intent.putExtra("flag", "0");
			break;
		case R.id.refund_layout: // 退款/售后
			intent = new Intent(this, WaitingReturnActivity.class);
			break;
		case R.id.user_fav_text: // 我的收藏
			intent = new Intent(this, UserFavActivity.class);
			break;
		case R.id.my_join_text: // 我的活动
			intent = new Intent(this, MyJoinActivity.class);
			break;
		case R.id.my_comment_text: // 我的点评
			intent = new Intent(this, UserAlreadyComment.class);
			break;
		case R.id.user_address_text: // 收货地址
			intent = new Intent(this, UserAddress.class);
			intent.putExtra("jumpType", 1);
			break;
		case R.id.user_fankui_text: // 意见反馈
			intent = new Intent(this, UserFankui.class);
			break;
		case R.id.shop_order_manage_text: // 店铺订单管理：先查询商家信息，再输入安全密码
			// The dialog is shown before the query starts and closed in getIsShopResult, which
			// runs on both success and failure.
			loadingDialog.show();
			GetIsShopAsyncTask isShopAsyncTask = new GetIsShopAsyncTask(CommonApplication.USER_KEY);
			isShopAsyncTask.setGetIsShopListener(this);
			isShopAsyncTask.execute((Void) null);
			break;
		default:
			break;
		}
		if (intent != null) {
			CommonApplication.startActvityWithAnim(this, intent);
		}
	}

	@Override
	public void getUserDetailResult(UserDetailInfoModel result) {
		// A null result, or a logout since the request began, leaves the current name and avatar
		// unchanged.
		if (result != null && isLogin()) {
			String nickName = result.getNickName();
			// The literal text "null" is rejected along with empty values, so the USER_NAME
			// already set by setUserStatus stays in place.
			if (nickName != null && !nickName.equals("") && !nickName.equals("null")) {
				userNameText.setText(nickName);
			}
			String headImgUrl = result.getHeadImgUrl();
			if (headImgUrl == null || headImgUrl.equals("")) { // 没有头像图片
				userHeadImg.setImageResource(R.drawable.user_icon_default);
			} else { // 有头像
				ImageLoaderUtils.getInstance().setImageRoundBackground(headImgUrl, userHeadImg);
			}
		}
	}

	@Override
	public void getLeavelResult(Map<String, String> leavelInfo) {
		// Both keys must be present. For example, pointsname "Silver" and points "120" display
		// "Silver  积分:120"; if either key is missing, the line is hidden.
		String pointsName = leavelInfo.get("pointsname");
		String points = leavelInfo.get("points");
		if (isLogin() && pointsName != null && points != null) {
			userLeavelText.setVisibility(View.VISIBLE);
			userLeavelText.setText(pointsName + "  积分:" + points);
		} else {
			userLeavelText.setVisibility(View.GONE);
		}
	}

	@Override
	public void getOrderNumResult(UserOrderNumModel userOrderNumModel) {
		// Each state's count goes through setOrderNum, which parses it and decides visibility.
		if (isLogin()) {
			setOrderNum(waitPayNum, userOrderNumModel.getPaynum());
			setOrderNum(waitSendNum, userOrderNumModel.getSendnum());
			setOrderNum(waitReceiveNum, userOrderNumModel.getReceivenum());
			setOrderNum(waitAppriseNum, userOrderNumModel.getAppraisenum());
			setOrderNum(refundNum, userOrderNumModel.getRefundnum());
		}
	}

	/**
	 * 显示订单数，为0时不显示
	 */
	private void setOrderNum(TextView numText, String num) {
		// Any parse failure counts as zero and hides the badge. That covers a null num (trim
		// throws, and the catch takes any Exception) and text such as "abc". Examples: " 5 " shows
		// "5", "120" shows "···", and "-3" is hidden.
		int orderNum = 0;
		try {
			orderNum = Integer.parseInt(num.trim());
		} catch (Exception e) {
			orderNum = 0;
		}
		if (orderNum <= 0) {
			numText.setVisibility(View.GONE);
		} else if (orderNum > 99) {
			numText.setVisibility(View.VISIBLE);
			numText.setText("···");
		} else {
			numText.setVisibility(View.VISIBLE);
			numText.setText(orderNum + "");
		}
	}

	@Override
	public void queryNotReadNewsNumResult(NotReadNumModel notReadNumModel) {
		// The early return leaves the dot exactly as it was.
		if (notReadNumModel == null || !isLogin()) {
			return;
		}
		String count = notReadNumModel.getCount();
		// Only the exact string "0" hides the dot; any other non-null count shows it.
		if (count != null && !count.equals("0")) {
			userMessageDot.setVisibility(View.VISIBLE);
		} else {
			userMessageDot.setVisibility(View.GONE);
		}
	}

	@Override
	public void getIsShopResult(ShoplegalModel shoplegalModel) {
		// Dismissed before the result is handled, so the dialog never stays up after either
		// outcome.
		if (loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		// resultcode "0" is treated as success. The model and the current USER_NAME are then
		// handed to the password-entry screen.
		if (shoplegalModel != null && shoplegalModel.getResultcode() != null
				&& shoplegalModel.getResultcode().equals("0")) {
			Intent passIntent = new Intent(this, InputPasswordActivity.class);
			passIntent.putExtra("shoplegalModel", shoplegalModel);
			passIntent.putExtra("account", CommonApplication.USER_NAME);
			CommonApplication.startActvityWithAnim(this, passIntent);
		} else {
			Toast.makeText(this, "获取店铺信息失败，请重试", Toast.LENGTH_SHORT).show();
		}
	}
}
