/*
 * Walks the shop owner's path from the account tab: a six-digit safe password opens order
 * management, where a waiting order can be shipped, and the forgot-password branch (picture
 * captcha, SMS code read from the server's table, ID number check, new password entered twice)
 * replaces the password. The h2000dp qualifier makes Robolectric lay out a screen 2000dp high.
 * Steps are chained, with each helper waiting for the screen the next one needs, and results are
 * checked both as visible text and as rows in the server's database. Refused inputs are expected
 * to show a toast, clear the field and leave the stored password as it was.
 */
package com.norsalia.jj.client.activity.user.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.norsalia.jj.client.TestSupport;
import com.norsalia.jj.client.activity.MainTabActivity;
import com.norsalia.jj.client.activity.mainpage.shopping.OrderManageActivity;
import com.norsalia.jj.client.activity.mainpage.shopping.OrderManageDetailActivity;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.main.R;
import com.norsalia.stub.device.Device;
import com.norsalia.stub.server.StubServer;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * 商家：安全密码进入订单管理、接单发货，重设安全密码；从“我的”标签的“店铺订单管理”开始
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ShopOwnerTest {

	/**
	 * Timeout in milliseconds for every device.waitFor here.
	 */
	private static final long WAIT = 5000;

	private StubServer server;
	private Device device;

	@Before
	public void setUp() {
		server = TestSupport.startServer();
		CommonApplication.logout();
		device = new Device();
	}

	@After
	public void tearDown() throws Exception {
		TestSupport.quiet(device);
	}

	/** 赵六（店铺 S20002）登录，在“我的”标签点“店铺订单管理”，等输入安全密码的界面 */
	private Activity openSafePassword() throws Exception {
		Activity tabs = TestSupport.launchLoggedIn(device, "zhaoliu", "666666");
		tabs.findViewById(R.id.radio_tab_account).performClick();
		// The account tab's content is read through device.screen() after the tab click, and the
		// entry is awaited with isShown, which requires the view and every ancestor to be visible
		// and attached.
		final View manage = device.screen().findViewById(R.id.shop_order_manage_text);
		TestSupport.waitUntil("shop order entry", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return manage.isShown();
			}
		});
		manage.performClick();
		return device.waitFor(WAIT, InputPasswordActivity.class);
	}

	/** 在六格密码框里输入（由框里看不见的输入框接收） */
	private static void typePassword(Activity activity, String digits) {
		// Every EditText in the grid receives the whole digit string, so the one input the grid
		// actually reads gets all six digits at once.
		ViewGroup grid = (ViewGroup) activity.findViewById(R.id.password_view);
		for (int i = 0; i < grid.getChildCount(); i++) {
			if (grid.getChildAt(i) instanceof EditText) {
				((EditText) grid.getChildAt(i)).setText(digits);
			}
		}
		TestSupport.idle();
	}

	/**
	 * Looks the field up on device.screen(), so it follows whichever screen is in front, including
	 * tab content.
	 */
	private void type(int id, String text) {
		((EditText) device.screen().findViewById(id)).setText(text);
		TestSupport.idle();
	}

	/**
	 * Matches whole trimmed TextView texts, so the target must be the complete text of one view,
	 * not a substring.
	 */
	private void waitForText(final View root, final String text) throws Exception {
		TestSupport.waitUntil(text, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return Device.textsOf(root).contains(text);
			}
		});
	}

	/**
	 * Only the most recent toast is compared, so a matching toast that is followed by another one
	 * will never satisfy this wait.
	 */
	private static void waitForToast(final String text) throws Exception {
		TestSupport.waitUntil("toast " + text, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** 显示 text 的那一行所在的 AdapterView 上点这一行 */
	private static void tapItem(View root, String text) {
		// Walks up from the view showing text until its parent is an AdapterView, so view becomes
		// the whole row; the text must sit inside such a row, or the cast of a non-View parent
		// fails.
		View view = TestSupport.findText(root, text);
		while (!(view.getParent() instanceof AdapterView)) {
			view = (View) view.getParent();
		}
		AdapterView<?> list = (AdapterView<?>) view.getParent();
		int position = list.getPositionForView(view);
		// The position comes from the list itself and the id from the adapter, so this works
		// wherever the row is scrolled.
		list.performItemClick(view, position, list.getItemIdAtPosition(position));
	}

	@Test
	public void safePasswordOpensTheShopsOrdersAndShippingMovesOneToHandled() throws Exception {
		typePassword(openSafePassword(), "246810");
		Activity manage = device.waitFor(WAIT, OrderManageActivity.class);
		// Page 0 of the pager is expected to hold waiting orders and page 1 the handled ones.
		ViewPager pager = (ViewPager) manage.findViewById(R.id.fav_vpager);
		View waiting = pager.getChildAt(0);
		waitForText(waiting, "东北大米10kg");
		assertTrue(Device.textsOf(waiting).contains("OD90013"));
		assertTrue(Device.textsOf(waiting).contains("待发货"));
		// The number on cart_goods_number is expected to equal the count of waiting orders, one
		// here.
		assertEquals("1", ((TextView) manage.findViewById(R.id.cart_goods_number)).getText().toString());

		tapItem(waiting, "东北大米10kg");
		Activity detail = device.waitFor(WAIT, OrderManageDetailActivity.class);
		waitForText(detail.getWindow().getDecorView(), "数量:1");
		assertTrue(device.texts().contains("OD90013"));
		assertTrue(device.texts().contains("已付款/待发货"));
		device.back();
		device.waitFor(WAIT, OrderManageActivity.class);

		// findViewById returns the first pick_order button in page 0, which is this order's
		// because it is the only waiting one.
		waiting.findViewById(R.id.pick_order).performClick();
		waitForToast("商家发货成功");
		TestSupport.waitUntil("order left 待处理", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !Device.textsOf(((ViewPager) device.screen().findViewById(R.id.fav_vpager)).getChildAt(0)).contains("OD90013");
			}
		});
		// The server row for the order is expected to move to orderstatus "2" once shipping
		// succeeds.
		assertEquals("2", server.db().first("orders", "ordercode", "OD90013").get("orderstatus"));
		manage.findViewById(R.id.all_orders).performClick();
		View handled = pager.getChildAt(1);
		waitForText(handled, "OD90013");
		assertTrue(Device.textsOf(handled).contains("已发货"));
		assertTrue(Device.textsOf(handled).contains("OD90007"));
	}

	/** 输入密码界面点“忘记密码”，输入图形验证码、取短信验证码并输入，等身份证校验界面 */
	private Activity checkPhone(Activity input) throws Exception {
		input.findViewById(R.id.forget_pass_txt).performClick();
		Activity phone = device.waitFor(WAIT, CheckPhoneNumberActivity.class);
		assertTrue(device.texts().contains("请输入138****0004收到的短信验证码"));
		// The picture code is read back from its view through TestSupport.captcha and typed into
		// the screen in front.
		type(R.id.bmp_code_edit, TestSupport.captcha(phone.findViewById(R.id.bmp_code_view)));
		phone.findViewById(R.id.send_code_text).performClick();
		// Waits for both an SMS code row in the server's table and the latest dialog to close, so
		// the code is typed only after the request has completed.
		TestSupport.waitUntil("sms code", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return server.db().first("smscodes", "telephone", "13800000004") != null && !ShadowDialog.getLatestDialog().isShowing();
			}
		});
		// The code typed is the one the server stored for the phone number.
		type(R.id.check_code_edit, server.db().first("smscodes", "telephone", "13800000004").get("code"));
		phone.findViewById(R.id.next_btn).performClick();
		Activity idCard = device.waitFor(WAIT, CheckIDCardActivity.class);
		assertTrue(device.texts().contains("赵六"));
		return idCard;
	}

	@Test
	public void resetSafePasswordThenTheNewOneOpensTheOrders() throws Exception {
		Activity idCard = checkPhone(openSafePassword());
		type(R.id.id_num_edit, "320281197903080044");
		idCard.findViewById(R.id.next_btn).performClick();
		// The new password is entered on one screen and repeated on the next; only matching
		// entries are expected to give the success toast and return to the tabs.
		typePassword(device.waitFor(WAIT, ResetCompanyPass.class), "112233");
		typePassword(device.waitFor(WAIT, ReResetCompanyPass.class), "112233");
		waitForToast("设置成功");

		device.waitFor(WAIT, MainTabActivity.class);
		// The shop entry is clicked straight away because the account tab is expected to still be
		// current after the return.
		device.screen().findViewById(R.id.shop_order_manage_text).performClick();
		typePassword(device.waitFor(WAIT, InputPasswordActivity.class), "112233");
		Activity manage = device.waitFor(WAIT, OrderManageActivity.class);
		waitForText(((ViewPager) manage.findViewById(R.id.fav_vpager)).getChildAt(0), "东北大米10kg");
	}

	@Test
	public void wrongSafePasswordWrongIdNumberAndDifferingPasswordsAreRefused() throws Exception {
		Activity input = openSafePassword();
		typePassword(input, "000000");
		waitForToast("安全密码错误");
		// After a wrong password the grid is expected to be emptied and the password screen kept
		// in front.
		assertEquals("", ((GridPasswordView) input.findViewById(R.id.password_view)).getPassWord());
		assertTrue(device.screen() instanceof InputPasswordActivity);

		Activity idCard = checkPhone(input);
		type(R.id.id_num_edit, "320281197903080033");
		idCard.findViewById(R.id.next_btn).performClick();
		// A wrong ID number is expected to toast at once and clear the field, leaving the screen
		// open for a second try.
		assertEquals("您输入的身份证号不正确，请重新输入！", ShadowToast.getTextOfLatestToast());
		assertEquals("", ((EditText) idCard.findViewById(R.id.id_num_edit)).getText().toString());
		type(R.id.id_num_edit, "320281197903080044");
		idCard.findViewById(R.id.next_btn).performClick();
		typePassword(device.waitFor(WAIT, ResetCompanyPass.class), "111111");
		Activity again = device.waitFor(WAIT, ReResetCompanyPass.class);
		typePassword(again, "222222");
		assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
		assertEquals("", ((GridPasswordView) again.findViewById(R.id.password_view)).getPassWord());
		// The safe password stored for the account must still equal a fixed digest after the
		// mismatched entries.
		assertEquals("b6f24a512bcc402b1d8be93f40ccd927", server.db().first("safewords", "userkey", "U10004").get("safepassword"));
	}
}
