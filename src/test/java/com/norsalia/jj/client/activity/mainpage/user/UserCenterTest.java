/*
 * Robolectric tests drive the account tab and the screens it opens: settings, profile, password,
 * email binding, favourites, joined activities, feedback and comments. Each test runs against a
 * fresh StubServer and Device that setUp creates after a logout. openAccountTab logs in and taps
 * the account tab; open, tapRow and tapDialog click a view, a list row or a dialog button, and
 * open and tapRow then wait up to WAIT ms for the next activity. Assertions compare what the
 * device shows with the server's users, parameters, favourites and feedback tables. listWith,
 * rowWith and shows walk the view tree recursively to find a list row by its text.
 */
package com.norsalia.jj.client.activity.mainpage.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norsalia.jj.client.TestSupport;
import com.norsalia.jj.client.activity.ChooseLoginRegistPage;
import com.norsalia.jj.client.activity.MainTabActivity;
import com.norsalia.jj.client.activity.mainpage.shop.GoodsItemDetail;
import com.norsalia.jj.client.activity.mainpage.shop.JumpToGoodsShopWebView;
import com.norsalia.jj.client.activity.mainpage.shop.ShopDetailInfo_New;
import com.norsalia.jj.client.activity.mainpage.shopping.GroupPurchaseDetailActivity;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.SharedPerfenceUtils;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jj.client.main.R;
import com.norsalia.jy.base.utils.FileUtils;
import com.norsalia.stub.device.Device;
import com.norsalia.stub.server.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * “我的”标签：设置、资料、密码、邮箱、收藏、活动、反馈、点评，对着服务器替身
 */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {

	/**
	 * Limit in milliseconds for device.waitFor, used by open, tapRow and the tests' own waits.
	 */
	private static final long WAIT = 30000;

	private StubServer server;
	private Device device;

	@Before
	public void setUp() {
		server = TestSupport.startServer();
		CommonApplication.logout();
		device = new Device();
	}

	/** 看过引导页、保存了账号的用户：启动时自动登录，再点“我的”标签 */
	private Activity openAccountTab(String account, String password) throws Exception {
		new SharedPerfenceUtils(RuntimeEnvironment.getApplication()).saveGuide();
		return accountTab(TestSupport.launchLoggedIn(device, account, password));
	}

	/** 点“我的”标签 */
	private Activity accountTab(Activity tabs) throws Exception {
		tabs.findViewById(R.id.radio_tab_account).performClick();
		// Gives the tab switch time to finish before the front activity is taken as the account
		// screen.
		device.settle(300);
		return device.screen();
	}

	/** 点 from 上的 id，等 screen 打开 */
	private Activity open(Activity from, int id, Class<? extends Activity> screen) throws Exception {
		from.findViewById(id).performClick();
		return device.waitFor(WAIT, screen);
	}

	private void waitForToast(final String text) throws Exception {
		// Passes as soon as the latest toast has this text, so a toast with the same text shown
		// before the call also satisfies it.
		TestSupport.waitUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** 点最新对话框上的 id */
	private static void tapDialog(int id) {
		// Acts on whichever dialog was shown last, so it must follow the click that opened the
		// wanted dialog.
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
	}

	@Test
	public void settingsHelpVersionAboutCacheSwitchesAndLogout() throws Exception {
		Activity center = openAccountTab("zhangsan", "123456");
		// The member level and points line appears only once the logged-in user's data has loaded.
		TestSupport.waitForText(device, "黄金会员  积分:1280");
		Activity setting = open(center, R.id.user_setting_text, UserSetting.class);
		open(setting, R.id.custom_ques_help, ViewProblemHelp.class);
		TestSupport.waitForText(device, "下单后多久能送达？");
		assertTrue(device.texts().contains("江阴城区一般1小时内送达，其他地区当天送达。"));
		assertFalse(device.texts().contains("江阴家家购"));
		device.back();

		// With the stored parameters the check finds no newer version; raising androidVersion to
		// 1.1 below makes the next check offer an update.
		setting.findViewById(R.id.check_version).performClick();
		waitForToast("没有检测到最新版本");
		server.db().first("parameters", "parameterkey", "androidVersion").put("parametervalue", "1.1");
		setting.findViewById(R.id.check_version).performClick();
		// The dialog appears after the version request returns, so the test waits until it exists
		// and is showing.
		TestSupport.waitUntil("update dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog update = ShadowDialog.getLatestDialog();
		assertEquals("最新版本1.1,请更新", ((TextView) update.findViewById(R.id.update_dialog_content)).getText().toString());
		tapDialog(R.id.update_dialog_cancel);

		Activity about = open(setting, R.id.about_us, JumpToGoodsShopWebView.class);
		// The about page URL must be built on the server's base address.
		assertTrue(about.getIntent().getStringExtra("url").startsWith(server.base() + "page/aboutUs"));
		assertTrue(Device.page((WebView) about.findViewById(R.id.web_view)).contains("<title>关于江阴家家购</title>"));
		device.back();

		// An empty file is placed in the image cache so the clear-cache action has something it
		// must delete.
		File cached = new File(XFJYUtils.IMAGE_CACHE_DIR, "cached.png");
		cached.getParentFile().mkdirs();
		new FileOutputStream(cached).close();
		setting.findViewById(R.id.clear_chche_layout).performClick();
		tapDialog(R.id.custom_dialog_ok);
		waitForToast("已清空缓存");
		assertFalse(cached.exists());

		((CheckBox) setting.findViewById(R.id.message_notify_check)).performClick();
		((CheckBox) setting.findViewById(R.id.show_img_in_wifi_check)).performClick();

		// Both switches were just toggled; the relaunch below checks that their saved state
		// survives.
		setting.findViewById(R.id.logout_btn).performClick();
		tapDialog(R.id.custom_dialog_ok);
		TestSupport.waitUntil("logout", () -> setting.isFinishing());
		// Logout empties the static user key.
		assertEquals("", CommonApplication.USER_KEY);
		// Going back lands on the account tab, which now shows the login prompt instead of the
		// member line.
		device.back();
		TestSupport.waitForText(device, "登录/注册");
		assertFalse(device.texts().contains("黄金会员  积分:1280"));

		// 重新启动程序：不再自动登录，开关保持
		CommonApplication.ISNOTIFYOPEN = true;
		// The statics are set opposite to the toggled values, so the checks below pass only if
		// startup reads the saved switches back.
		CommonApplication.ISSHOWIMGINWIFI = false;
		// Calling onCreate reruns application startup on the same application object before a
		// fresh launch.
		RuntimeEnvironment.getApplication().onCreate();
		device.launch();
		center = accountTab(device.waitFor(WAIT, MainTabActivity.class));
		device.settle(500);
		assertEquals("", CommonApplication.USER_KEY);
		assertTrue(device.texts().contains("登录/注册"));
		Activity again = open(center, R.id.user_setting_text, UserSetting.class);
		assertFalse(((CheckBox) again.findViewById(R.id.message_notify_check)).isChecked());
		assertTrue(((CheckBox) again.findViewById(R.id.show_img_in_wifi_check)).isChecked());
		// The logout button is hidden while nobody is logged in.
		assertEquals(View.GONE, again.findViewById(R.id.logout_btn).getVisibility());
	}

	@Test
	public void profileNicknameSexBirthdayAndHeadPicture() throws Exception {
		Activity center = openAccountTab("zhangsan", "123456");
		Activity profile = open(center, R.id.user_head_img, ChangeUserInfoActivity.class);
		// The profile shows the ID number masked, while the server row checked below holds it in
		// full.
		TestSupport.waitForText(device, "320281********0011");
		Activity change = open(profile, R.id.nick_name, ChangeInfoActivity.class);
		((EditText) change.findViewById(R.id.info_edit)).setText("小张");
		change.findViewById(R.id.save_btn).performClick();
		waitForToast("昵称修改成功");
		// A successful nickname save closes the edit screen.
		assertTrue(change.isFinishing());
		device.back();
		TestSupport.waitForText(device, "小张");

		profile.findViewById(R.id.user_sex_layout).performClick();
		// Choosing woman is stored as sex "0".
		tapDialog(R.id.woman);
		profile.findViewById(R.id.birthday_text).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar today = Calendar.getInstance();
		// Month is zero-based, so this is January 1 of next year, a date in the future that must
		// be refused.
		picker.updateDate(today.get(Calendar.YEAR) + 1, 0, 1);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs pending work so the refusal toast is posted before it is read.
		TestSupport.idle();
		assertEquals("出生日期不能超过当前时间", ShadowToast.getTextOfLatestToast());
		profile.findViewById(R.id.birthday_text).performClick();
		// Month index 1 is February, so the field shows "1990-2-2", month plus one and without
		// zero padding.
		picker.updateDate(1990, 1, 2);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.idle();
		assertEquals("1990-2-2", ((TextView) profile.findViewById(R.id.birthday_text)).getText().toString());
		profile.findViewById(R.id.save_button).performClick();
		waitForToast("资料修改成功");
		Map<String, String> user = server.db().first("users", "userkey", "U10001");
		assertEquals("0", user.get("sex"));
		assertEquals("1990-2-2", user.get("birthday"));
		assertEquals("320281198805120011", user.get("idcard"));

		// Saving the profile closes it.
		assertTrue(profile.isFinishing());
		device.back();
		TestSupport.waitForText(device, "小张");

		// 头像：相册选图、裁剪、上传
		profile = open(device.screen(), R.id.user_head_img, ChangeUserInfoActivity.class);
		// A real 80×80 PNG is written to external storage so the picker result points at an
		// existing file.
		File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/head.png");
		photo.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(photo);
		Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// A fixed modification time lets the last assertion detect whether the chosen picture was
		// written over.
		photo.setLastModified(1000000000000L);
		profile.findViewById(R.id.user_head_icon).performClick();
		tapDialog(R.id.dialog_choose_photo_text);
		ShadowActivity shadow = shadowOf(profile);
		// The photo choice starts a GET_CONTENT request; receiveResult hands back the file's URI,
		// which leads the profile to start a crop request.
		Intent pick = shadow.getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		Intent crop = shadow.getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The crop result carries the cropped picture as a Bitmap in the "data" extra, and that
		// picture is what gets uploaded.
		shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
		waitForToast("上传成功");
		String head = user.get("headportrait");
		assertTrue(head.startsWith(server.base() + "pic/up"));
		// The stored file name is the part after the last '/', and the server must hold non-empty
		// bytes under it.
		assertTrue(server.db().getFile(head.substring(head.lastIndexOf('/') + 1)).length > 0);
		assertEquals("the chosen picture is not written over", 1000000000000L, photo.lastModified());
	}

	/** 设置 → 修改密码，填原密码、新密码两次，提交 */
	private Activity changePassword(String old, String password) throws Exception {
		// Each call logs in again and goes through settings to the password screen, typing the new
		// password in both fields.
		Activity setting = open(openAccountTab("zhangsan", "123456"), R.id.user_setting_text, UserSetting.class);
		Activity change = open(setting, R.id.change_password, UserChangePassword.class);
		((EditText) change.findViewById(R.id.old_pwd)).setText(old);
		((EditText) change.findViewById(R.id.change_pwd_edt)).setText(password);
		((EditText) change.findViewById(R.id.change_pwd_confirm)).setText(password);
		change.findViewById(R.id.confirm_btn).performClick();
		return change;
	}

	@Test
	public void changedPasswordLogsIn() throws Exception {
		changePassword("123456", "abc123");
		waitForToast("密码修改成功");
		// A successful change logs the user out and opens the login page.
		Activity login = device.waitFor(WAIT, ChooseLoginRegistPage.class);
		assertEquals("", CommonApplication.USER_KEY);
		((EditText) login.findViewById(R.id.account_name_txt)).setText("zhangsan");
		((EditText) login.findViewById(R.id.password_edit_txt)).setText("abc123");
		login.findViewById(R.id.login_btn).performClick();
		// Logging in with the new password brings the user key back to U10001.
		TestSupport.waitUntil("login", () -> "U10001".equals(CommonApplication.USER_KEY));
		assertTrue(login.isFinishing());
	}

	@Test
	public void wrongOldPasswordIsRefused() throws Exception {
		Activity change = changePassword("654321", "abc123");
		waitForToast("原密码输入错误,密码修改失败");
		// A wrong old password leaves the screen open and the stored MD5 hash of the old password
		// unchanged.
		assertFalse(change.isFinishing());
		assertEquals(FileUtils.getInstance().md5("123456"), server.db().first("users", "userkey", "U10001").get("password"));
	}

	/** 没有绑定邮箱的张三：设置 → 绑定邮箱，填地址提交 */
	private Activity bindEmail(String email) throws Exception {
		// Clearing the email makes the user unbound, so the screen offers binding.
		server.db().first("users", "userkey", "U10001").put("email", "");
		Activity setting = open(openAccountTab("zhangsan", "123456"), R.id.user_setting_text, UserSetting.class);
		Activity bind = open(setting, R.id.bind_email, BindEmailNumber.class);
		device.settle(300);
		assertTrue(device.texts().contains("绑定邮箱"));
		((EditText) bind.findViewById(R.id.change_pwd_edt)).setText(email);
		bind.findViewById(R.id.confirm_btn).performClick();
		// Returns settings rather than the bind screen, so a caller can go back and reopen
		// binding.
		return setting;
	}

	@Test
	public void boundEmailIsShownMasked() throws Exception {
		Activity setting = bindEmail("zhangsan@jj.com");
		waitForToast("邮箱绑定成功");
		device.back();
		EditText email = (EditText) open(setting, R.id.bind_email, BindEmailNumber.class).findViewById(R.id.change_pwd_edt);
		TestSupport.waitForText(device, "已绑定邮箱");
		// For local part zhangsan (8 characters) the hint keeps the first 3 and last 3 characters
		// with *** between them, and the domain stays whole.
		assertEquals("zha***san@jj.com", email.getHint().toString());
		assertFalse(email.isEnabled());
	}

	@Test
	public void emailBoundToAnotherUserIsRefused() throws Exception {
		bindEmail("lisi@example.com");
		waitForToast("该邮箱已被绑定过");
		// The refused address is not stored; the email stays as bindEmail cleared it.
		assertEquals("", server.db().first("users", "userkey", "U10001").get("email"));
	}

	/** 界面上含有 text 这一行的列表 */
	private static ListView listWith(View view, String text) {
		// Only shown lists count; the search is depth-first and returns the first list holding the
		// text.
		if (view instanceof ListView && view.isShown()) {
			ListView list = (ListView) view;
			if (rowWith(list, text) >= 0) {
				return list;
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				ListView list = listWith(((ViewGroup) view).getChildAt(i), text);
				if (list != null) {
					return list;
				}
			}
		}
		return null;
	}

	/** 列表中含有 text 的行的位置，没有时为 -1 */
	private static int rowWith(ListView list, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (shows(list.getChildAt(i), text)) {
				// The child index plus the first visible position gives the adapter position; text
				// that is only in an off-screen row gives -1.
				return list.getFirstVisiblePosition() + i;
			}
		}
		return -1;
	}

	/** view 或其中的文字是否为 text */
	private static boolean shows(View view, String text) {
		// Needs an exact match of a TextView's whole text; containers are searched through their
		// children.
		if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
			return true;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			if (shows(((ViewGroup) view).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}

	/** 点列表中含有 text 的一行，等 screen 打开 */
	private Activity tapRow(Activity from, String text, Class<? extends Activity> screen) throws Exception {
		// Fails with an exception when no shown list holds the text.
		ListView list = listWith(from.getWindow().getDecorView(), text);
		int row = rowWith(list, text);
		// Converts the adapter position back to a child index and passes it as both position and
		// id.
		list.performItemClick(list.getChildAt(row - list.getFirstVisiblePosition()), row, row);
		return device.waitFor(WAIT, screen);
	}

	/**
	 * The 1600dp-tall screen lays out more rows at once, since rowWith sees only rows that are on
	 * screen.
	 */
	@Test
	@Config(qualifiers = "h1600dp")
	public void favouriteGoodsShopsAndGroupBuys() throws Exception {
		Activity fav = open(openAccountTab("zhangsan", "123456"), R.id.user_fav_text, UserFavActivity.class);
		TestSupport.waitForText(device, "红富士苹果5斤");
		assertTrue(device.texts().contains("江阴马蹄酥"));
		assertTrue(device.texts().contains("￥25.00"));
		ListView goods = listWith(fav.getWindow().getDecorView(), "红富士苹果5斤");
		int row = rowWith(goods, "红富士苹果5斤");
		View item = goods.getChildAt(row - goods.getFirstVisiblePosition());
		// The long-click listener is called directly on the row to bring up its delete option.
		goods.getOnItemLongClickListener().onItemLongClick(goods, item, row, row);
		TestSupport.waitForText(device, "删除");
		item.findViewById(R.id.del_text).performClick();
		tapDialog(R.id.custom_dialog_ok);
		TestSupport.waitUntil("goods removed", () -> !device.texts().contains("红富士苹果5斤") && device.texts().contains("江阴马蹄酥"));
		// Of the user's goods favourites only one is left after the delete.
		assertEquals(1, server.db().select("favourites", "userkey", "U10001").stream().filter(f -> "goods".equals(f.get("type"))).count());

		assertEquals("G30008", tapRow(fav, "江阴马蹄酥", GoodsItemDetail.class).getIntent().getStringExtra("goodsKey"));
		device.back();
		// The shops tab refills the list, and tapRow searches the window again for the shown list.
		fav.findViewById(R.id.fav_shops).performClick();
		TestSupport.waitForText(device, "好邻居日用百货");
		assertTrue(device.texts().contains("澄江酒水行"));
		assertTrue(device.texts().contains("江阴市南闸街道南闸路30号"));
		assertEquals("S20003", tapRow(fav, "澄江酒水行", ShopDetailInfo_New.class).getIntent().getStringExtra("shopKey"));
		device.back();
		fav.findViewById(R.id.fav_groups).performClick();
		TestSupport.waitForText(device, "江阴马蹄酥团购 3盒装");
		assertTrue(device.texts().contains("原木抽纸团购 48包"));
		assertEquals("GP80004", tapRow(fav, "原木抽纸团购 48包", GroupPurchaseDetailActivity.class).getIntent().getStringExtra("groupkey"));
	}

	@Test
	public void myActivitiesOpenTheirPages() throws Exception {
		Activity join = open(openAccountTab("zhangsan", "123456"), R.id.my_join_text, MyJoinActivity.class);
		TestSupport.waitForText(device, "周末水果节 全场8折");
		assertTrue(device.texts().contains("粮油满100减20"));
		Activity page = tapRow(join, "周末水果节 全场8折", JumpToGoodsShopWebView.class);
		// The URL joins the activity's key and type with the user's key and account.
		assertEquals(server.base() + "page/campaign?datakey=UA0001&infoType=6&datakey=UA0001&userkey=U10001&mobile=zhangsan",
				page.getIntent().getStringExtra("url"));
		assertTrue(Device.page((WebView) page.findViewById(R.id.web_view)).contains("<p>周六周日两天，生鲜水果全场8折</p>"));
	}

	/** 意见反馈：选“功能建议”，填内容和联系方式，提交 */
	private Activity sendFeedback(String text) throws Exception {
		Activity fankui = open(openAccountTab("zhangsan", "123456"), R.id.user_fankui_text, UserFankui.class);
		fankui.findViewById(R.id.user_fankui_type_text).performClick();
		// The function-suggestion type is stored as advicetype "3".
		tapDialog(R.id.fankui_type_gongneng);
		((EditText) fankui.findViewById(R.id.user_fankui_context_edit)).setText(text);
		((EditText) fankui.findViewById(R.id.user_fankui_tel_edit)).setText("13800000001");
		fankui.findViewById(R.id.commit_btn).performClick();
		return fankui;
	}

	@Test
	public void feedbackIsSent() throws Exception {
		Activity fankui = sendFeedback("希望增加送货上门时间选择");
		waitForToast("谢谢您的反馈，我们会尽快处理");
		assertTrue(fankui.isFinishing());
		Map<String, String> row = server.db().first("feedback", "userkey", "U10001");
		assertEquals("希望增加送货上门时间选择", row.get("advicecontext"));
		assertEquals("3", row.get("advicetype"));
		assertEquals("13800000001", row.get("contactway"));
	}

	@Test
	public void emptyFeedbackIsNotSent() throws Exception {
		Activity fankui = sendFeedback("");
		// Empty content is refused with a toast, the screen stays open and no feedback row is
		// stored.
		assertEquals("请输入您要反馈的内容", ShadowToast.getTextOfLatestToast());
		assertFalse(fankui.isFinishing());
		assertNull(server.db().first("feedback", "userkey", "U10001"));
	}

	@Test
	@Config(qualifiers = "h1600dp")
	public void myGoodsAppraisalsAndShopComments() throws Exception {
		Activity comments = open(openAccountTab("zhangsan", "123456"), R.id.my_comment_text, UserAlreadyComment.class);
		TestSupport.waitForText(device, "桃子很甜，汁水很多，包装也很好");
		List<String> texts = device.texts();
		// Texts on screen follow on-screen order, so the peach review must come before the apple
		// one.
		assertTrue(texts.indexOf("阳山水蜜桃6只装") < texts.indexOf("红富士苹果5斤"));
		assertFalse(texts.contains("送货很快，个头比想象的大"));
		((ViewPager) comments.findViewById(R.id.fav_vpager)).setCurrentItem(1);
		// The second page of the pager holds the shop comments.
		TestSupport.waitForText(device, "洗衣液很香，社区送货很方便");
		assertTrue(device.texts().contains("纸巾质量很好，送货也快"));
		assertTrue(device.texts().contains("好邻居日用百货"));
		assertFalse(device.texts().contains("水果很新鲜，老板很热情"));
	}

	@Test
	public void loggedOutEntriesOpenTheLogin() throws Exception {
		new SharedPerfenceUtils(RuntimeEnvironment.getApplication()).saveGuide();
		// The guide is marked seen but nobody logs in, so the tab shows the login prompt.
		device.launch();
		Activity center = accountTab(device.waitFor(WAIT, MainTabActivity.class));
		assertTrue(device.texts().contains("登录/注册"));
		// A favourites entry while logged out opens the login page instead.
		open(center, R.id.user_fav_text, ChooseLoginRegistPage.class);
		device.back();
		Activity setting = open(center, R.id.user_setting_text, UserSetting.class);
		// Settings itself opens, but changing the password from it sends the user to login.
		open(setting, R.id.change_password, ChooseLoginRegistPage.class);
	}
}
