/*
 * Robolectric tests that drive login, SMS registration and password recovery through the real
 * screens, with a StubServer supplying accounts and SMS codes. Each test starts from a reset
 * server, a logged-out app and the main tab screen, and reaches the login page by tapping a tab.
 * Fields are filled by setting their text directly and buttons are pressed with performClick.
 * Results are checked through toasts, the current screen, CommonApplication.USER_KEY and rows in
 * the server's database, including the SMS code the server recorded for a phone.
 */
package com.norsalia.jj.client.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.norsalia.jj.client.TestSupport;
import com.norsalia.jj.client.activity.mainpage.user.ForgetPass;
import com.norsalia.jj.client.activity.mainpage.user.ResetPassword;
import com.norsalia.jj.client.activity.mainpage.user.UserCenter;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.SharedPerfenceUtils;
import com.norsalia.jj.client.main.R;
import com.norsalia.stub.device.Device;
import com.norsalia.stub.server.StubServer;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * 登录、短信验证码注册、找回密码：从主界面的标签进入登录页，对着服务器替身
 */
@RunWith(RobolectricTestRunner.class)
public class LoginRegistTest {

	/**
	 * Longer wait for screen changes than TestSupport.TIMEOUT, which the polling helpers use.
	 */
	private static final long WAIT = 20000;

	private StubServer server;
	private Device device;

	@Before
	public void setUp() throws Exception {
		// Seed data is reset for every test so a registration in one test does not leave a phone
		// number already taken in another.
		server = TestSupport.startServer();
		// Logging out first makes the tabs send the user to the login page.
		CommonApplication.logout();
		device = new Device();
		device.open(new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class));
	}

	/** 点购物车标签（未登录）打开登录页 */
	private Activity openLoginFromCartTab() throws Exception {
		// While logged out, the tab clicked here opens the login page; the helper returns that
		// ChooseLoginRegistPage.
		device.current().findViewById(R.id.radio_tab_news).performClick();
		return device.waitFor(WAIT, ChooseLoginRegistPage.class);
	}

	/**
	 * Sets the text directly, so no key events are sent.
	 */
	private void type(int id, String text) {
		((TextView) device.current().findViewById(id)).setText(text);
	}

	private void tap(int id) {
		device.current().findViewById(id).performClick();
	}

	/** 等屏幕上出现这条提示 */
	private void waitForToast(final String text) throws Exception {
		TestSupport.waitUntil("toast " + text, new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				// Settling inside the check lets pending network callbacks run and show their
				// toast.
				device.settle(20);
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** 手机收到的短信验证码（等它到达） */
	private String smsCode(final String phone) throws Exception {
		TestSupport.waitUntil("SMS to " + phone, new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				device.settle(20);
				// The code is read from the server's smscodes table rather than from a message on
				// the device.
				return server.db().first("smscodes", "telephone", phone) != null;
			}
		});
		// An extra settle after the row appears lets the app finish handling the send response
		// before the test types the code.
		device.settle(100);
		return server.db().first("smscodes", "telephone", phone).get("code");
	}

	/** 在登录页输入账号密码并登录，等登录页关闭 */
	private void logIn(String account, String password) throws Exception {
		type(R.id.account_name_txt, account);
		type(R.id.password_edit_txt, password);
		tap(R.id.login_btn);
		// Waits for the tab screen to come back to the front, which happens when the login page
		// closes.
		device.waitFor(WAIT, MainTabActivity.class);
	}

	@Test
	public void logInFromTheAccountTabShowsTheUser() throws Exception {
		device.current().findViewById(R.id.radio_tab_account).performClick();
		assertTrue(device.screen() instanceof UserCenter);
		assertTrue(device.texts().contains("登录/注册"));
		device.screen().findViewById(R.id.user_name_text).performClick();
		Activity login = device.waitFor(WAIT, ChooseLoginRegistPage.class);
		logIn("zhangsan", "123456");
		// The login page finishes with LoginView.LOGIN_PAGE_REQUEST as its result code.
		assertEquals(LoginView.LOGIN_PAGE_REQUEST, shadowOf(login).getResultCode());
		// The nickname appears only after the user info request returns, so the test polls for it.
		TestSupport.waitUntil("nickname", new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				device.settle(20);
				return device.texts().contains("张三");
			}
		});
		assertEquals("U10001", CommonApplication.USER_KEY);
		assertEquals("zhangsan", new SharedPerfenceUtils(RuntimeEnvironment.getApplication()).getUserInfo().getAccountName());
	}

	@Test
	public void logInChecksTheFields() throws Exception {
		openLoginFromCartTab();
		type(R.id.account_name_txt, "");
		tap(R.id.login_btn);
		// The empty-field checks show their toast at once without a request, so the latest toast
		// is asserted directly; the wrong password needs the server and is waited for.
		assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
		type(R.id.account_name_txt, "zhangsan");
		tap(R.id.login_btn);
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		type(R.id.password_edit_txt, "wrong1");
		tap(R.id.login_btn);
		waitForToast("用户名或密码错误");
		assertTrue(device.current() instanceof ChooseLoginRegistPage);
	}

	@Test
	public void registerANewPhoneThenLogInWithIt() throws Exception {
		Activity page = openLoginFromCartTab();
		tap(R.id.regist_text);
		// Registration is page 1 of the login ViewPager; after a successful registration the pager
		// goes back to page 0.
		assertEquals(1, ((ViewPager) page.findViewById(R.id.login_viewpager)).getCurrentItem());
		tap(R.id.xieyi_text);
		device.waitFor(WAIT, AgreeXieYi.class);
		assertTrue(device.texts().contains("用户注册协议"));
		tap(R.id.title_left_img);
		device.waitFor(WAIT, ChooseLoginRegistPage.class);

		type(R.id.account_edit_text, "13900000009");
		// The captcha is copied from what the CheckView drew, because sending the SMS requires it.
		type(R.id.bmp_code_edit, TestSupport.captcha(page.findViewById(R.id.bmp_code_view)));
		tap(R.id.send_code_text);
		waitForToast("短信发送成功，请获取验证码");
		type(R.id.check_code_edit, smsCode("13900000009"));
		// Once the SMS is sent, the send button shows a countdown ending in "秒".
		assertTrue(((TextView) page.findViewById(R.id.send_code_text)).getText().toString().endsWith("秒"));
		type(R.id.pass_edit_text, "abc123");
		type(R.id.re_password_edit_text, "abc123");
		((CheckBox) page.findViewById(R.id.already_read)).setChecked(true);
		tap(R.id.regist_btn);
		waitForToast("注册成功");
		assertEquals(0, ((ViewPager) page.findViewById(R.id.login_viewpager)).getCurrentItem());

		logIn("13900000009", "abc123");
		// The new account's user key is whatever the server generated, so the test reads it from
		// the users table.
		assertEquals(server.db().first("users", "phone", "13900000009").get("userkey"), CommonApplication.USER_KEY);
	}

	@Test
	public void registerChecksPhoneCodeAndAgreement() throws Exception {
		Activity page = openLoginFromCartTab();
		tap(R.id.regist_text);
		type(R.id.bmp_code_edit, TestSupport.captcha(page.findViewById(R.id.bmp_code_view)));
		// Seven digits fail the phone-number format check on the device; 13800000001 is a seeded
		// account, so the server reports that it already exists.
		type(R.id.account_edit_text, "1390000");
		tap(R.id.send_code_text);
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		type(R.id.account_edit_text, "13800000001");
		tap(R.id.send_code_text);
		waitForToast("该账号已存在！");

		type(R.id.account_edit_text, "13900000008");
		tap(R.id.send_code_text);
		waitForToast("短信发送成功，请获取验证码");
		// A wrong code is rejected before the password rules run; after that, the all-digit
		// password and then the unchecked agreement fail in turn.
		type(R.id.check_code_edit, "000000");
		tap(R.id.regist_btn);
		assertEquals("手机验证码输入有误", ShadowToast.getTextOfLatestToast());
		type(R.id.check_code_edit, smsCode("13900000008"));
		type(R.id.pass_edit_text, "123456");
		tap(R.id.regist_btn);
		assertEquals("密码必须包含数字与字母", ShadowToast.getTextOfLatestToast());
		type(R.id.pass_edit_text, "abc123");
		type(R.id.re_password_edit_text, "abc123");
		tap(R.id.regist_btn);
		assertEquals("请阅读并同意用户使用协议", ShadowToast.getTextOfLatestToast());
		// None of the rejected attempts created a user row.
		assertNull(server.db().first("users", "phone", "13900000008"));
	}

	@Test
	public void forgottenPasswordIsResetBySms() throws Exception {
		openLoginFromCartTab();
		tap(R.id.forget_pass_str);
		Activity forget = device.waitFor(WAIT, ForgetPass.class);
		type(R.id.account_edit, "13800000002");
		type(R.id.bmp_code_edit, TestSupport.captcha(forget.findViewById(R.id.bmp_code_view)));
		tap(R.id.getCheckCode);
		waitForToast("短信发送成功，请获取验证码");
		type(R.id.check_code_edit, smsCode("13800000002"));
		tap(R.id.next_step);
		device.waitFor(WAIT, ResetPassword.class);
		type(R.id.password_edit, "new123");
		type(R.id.re_password_edit, "new123");
		tap(R.id.complete_btn);
		waitForToast("密码修改成功，请重新登录");
		device.waitFor(WAIT, ChooseLoginRegistPage.class);

		// After the reset, the old password fails and the new one logs in as the same seeded user.
		type(R.id.account_name_txt, "lisi");
		type(R.id.password_edit_txt, "654321");
		tap(R.id.login_btn);
		waitForToast("用户名或密码错误");
		logIn("lisi", "new123");
		assertEquals("U10002", CommonApplication.USER_KEY);
	}

	@Test
	public void forgottenPasswordChecksAccountAndCode() throws Exception {
		openLoginFromCartTab();
		tap(R.id.forget_pass_str);
		Activity forget = device.waitFor(WAIT, ForgetPass.class);
		type(R.id.bmp_code_edit, TestSupport.captcha(forget.findViewById(R.id.bmp_code_view)));
		// An unknown phone number is rejected by the server before any code is sent.
		type(R.id.account_edit, "13999999999");
		tap(R.id.getCheckCode);
		waitForToast("该账号不存在！");
		type(R.id.account_edit, "13800000002");
		tap(R.id.getCheckCode);
		waitForToast("短信发送成功，请获取验证码");
		type(R.id.check_code_edit, "000000");
		tap(R.id.next_step);
		assertEquals("手机验证码输入错误", ShadowToast.getTextOfLatestToast());
		// A wrong code keeps the user on ForgetPass.
		assertTrue(device.current() instanceof ForgetPass);
	}
}
