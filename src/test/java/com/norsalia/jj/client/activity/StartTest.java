/*
 * Launches the app from its launcher entry against the stub server and checks each start-up path.
 * It covers a first run through the guide pager to the home tab, loading more goods at the bottom
 * of the home scroll, auto login of a saved account, a failed start-up parameter with a retry
 * dialog, a refused forced update, and the quit confirmation on the back key. setUp starts the
 * server, logs out and creates a new Device before each test. Tests poll for activities, dialogs
 * and texts within WAIT because server answers arrive asynchronously.
 */
package com.norsalia.jj.client.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norsalia.jj.client.TestSupport;
import com.norsalia.jj.client.activity.mainpage.MainPage;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.SharedPerfenceUtils;
import com.norsalia.jj.client.main.R;
import com.norsalia.jj.client.model.UserModel;
import com.norsalia.jy.base.utils.FileUtils;
import com.norsalia.stub.device.Device;
import com.norsalia.stub.server.StubServer;

import java.security.Permission;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * 程序的启动、参数出错、强制更新、退出：从清单的启动界面开始，对着服务器替身
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/**
	 * Upper bound in milliseconds, 30 s, for each wait on an activity or dialog in this class.
	 */
	private static final long WAIT = 30000;

	/**
	 * Kept so tests can edit the welcome, parameters and versions tables before the app reads
	 * them.
	 */
	private StubServer server;
	private Device device;

	@Before
	public void setUp() {
		server = TestSupport.startServer();
		// Resets the app's static login state, so a test starts as a guest unless it saves a user
		// first; the fresh-start test asserts USER_KEY is empty.
		CommonApplication.logout();
		device = new Device();
	}

	/** 最新弹出的对话框里 id 的文字 */
	private static String dialogText(int id) {
		// Takes the most recent dialog Robolectric recorded, whether shown or not; a null fails
		// with the message "no dialog" instead of a NullPointerException further down.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull("no dialog", dialog);
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	/** 等最新的对话框弹出 */
	private void waitForDialog() throws Exception {
		// The deadline is checked before each 50 ms settle, so the loop fails at most one step
		// after WAIT runs out and names the screen that was current.
		long end = System.currentTimeMillis() + WAIT;
		// A dialog that exists but is not showing counts as absent, so an earlier dismissed dialog
		// does not end the wait.
		while (ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing()) {
			if (System.currentTimeMillis() > end) {
				fail("no dialog showing on " + device.current());
			}
			device.settle(50);
		}
	}

	@Test
	public void freshStartGoesThroughGuideToHomeWithServerData() throws Exception {
		device.launch();
		Activity guide = device.waitFor(WAIT, GuidePageActivity.class);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_view_pager);
		// Jumps to the last guide page with no animation; with a count of 3 the index is 2.
		pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
		device.settle(100);
		View enter = null;
		// The pager keeps neighbouring pages as children in no fixed order, so the enter image is
		// found by its visibility rather than by index; if several are visible, the last one wins.
		for (int i = 0; i < pager.getChildCount(); i++) {
			View in = pager.getChildAt(i).findViewById(R.id.guide_in_img);
			if (in.getVisibility() == View.VISIBLE) {
				enter = in;
			}
		}
		enter.performClick();
		device.waitFor(WAIT, MainTabActivity.class);
		// Gives the home page's goods request time to answer before the screen texts are read.
		device.settle(3000);
		assertTrue(device.screen() instanceof MainPage);
		assertTrue(device.texts().contains("阳山水蜜桃6只装"));
		assertTrue(device.texts().contains("红富士苹果5斤"));
		// A guest start never sets a user key, so it stays the empty string.
		assertEquals("", CommonApplication.USER_KEY);
	}

	@Test
	public void homePageLoadsNextGoodsPageAtTheBottom() throws Exception {
		device.open(new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class));
		device.settle(2000);
		// The item only on the second goods page must be absent at first.
		assertFalse(device.texts().contains("鲜榨橙汁1L"));
		ScrollView scroll = (ScrollView) device.screen().findViewById(R.id.main_page_scroll);
		// Scrolls to the end of the content, whose height is the measured height of the scroll
		// view's only child.
		scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight());
		// scrollTo sends no touch events, so a move and then an up are dispatched at the bottom,
		// standing for the user's finger; the next goods page is expected to load after them.
		scroll.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 10, 0));
		scroll.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
		device.settle(2000);
		assertTrue(device.texts().contains("鲜榨橙汁1L"));
	}

	/** 保存张三的账号，下次启动自动登录 */
	private static void saveUser() {
		UserModel user = new UserModel();
		user.setAccountName("zhangsan");
		// The password is saved as an MD5 digest made by FileUtils, not as plain text.
		user.setUserMd5Pass(FileUtils.getInstance().md5("123456"));
		// Written to shared preferences before launch, so the start-up finds the account.
		new SharedPerfenceUtils(RuntimeEnvironment.getApplication()).saveUserInfo(user);
	}

	@Test
	public void savedUserLogsInAutomatically() throws Exception {
		saveUser();
		device.launch();
		Activity tabs = device.waitFor(WAIT, MainTabActivity.class);
		device.settle(3000);
		assertEquals("U10001", CommonApplication.USER_KEY);
		assertEquals("张三", CommonApplication.userInfoDetail.getNickName());
		TextView cartNumber = (TextView) tabs.findViewById(R.id.cart_number);
		assertEquals(View.VISIBLE, cartNumber.getVisibility());
		// The cart badge must be visible and show the count 2 from the server's data for this
		// account.
		assertEquals("2", cartNumber.getText().toString());
		assertTrue(device.texts().contains("阳山水蜜桃6只装"));
	}

	@Test
	public void welcomeAnswerWithoutPictureStillLogsInSavedUser() throws Exception {
		// Blanks the picture URL of the first welcome row, so the welcome answer comes back
		// without a picture.
		server.db().table("welcome").get(0).put("picurl", "");
		saveUser();
		device.launch();
		device.waitFor(WAIT, MainTabActivity.class);
		device.settle(3000);
		assertEquals("U10001", CommonApplication.USER_KEY);
		assertNotEquals("网络交互有问题", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void emptyParametersAskToRetryOrExit() throws Exception {
		// The row for the user parameter; the test changes it twice through this same map.
		Map<String, String> user = server.db().first("parameters", "parameterkey", "paramterUser");
		user.put("parametervalue", "");
		device.launch();
		waitForDialog();
		assertEquals("手机网络有问题哦~", dialogText(R.id.custom_dialog_content));
		assertEquals("退出", dialogText(R.id.custom_dialog_cancel));
		// Restores the value before tapping OK, so the retry succeeds and the app moves on to the
		// guide.
		user.put("parametervalue", "jjclient");
		ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_ok).performClick();
		device.waitFor(WAIT, GuidePageActivity.class);
	}

	@Test
	public void refusedForcedUpdateClosesTheApp() throws Exception {
		// Copies the first version row into a new map, so inserting it adds a second row and
		// leaves the first as it was.
		Map<String, String> version = new HashMap<String, String>(server.db().table("versions").get(0));
		version.put("versioncode", "2.0");
		version.put("isdownload", "0");
		version.put("versiondesc", "修复问题");
		server.db().insert("versions", version);
		// launch returns the welcome activity, which is kept to check later that it finishes.
		Activity welcome = device.launch();
		waitForDialog();
		assertTrue(dialogText(R.id.update_notice_dialog_title).contains("2.0"));
		ShadowDialog.getLatestDialog().findViewById(R.id.update_notice_dialog_cancel).performClick();
		device.settle(3000);
		assertTrue(welcome.isFinishing());
		// Refusing the update closes the welcome screen without starting any other activity.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void backKeyAsksBeforeQuitting() throws Exception {
		Activity tabs = device.open(new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class));
		device.settle(500);
		tabs.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("确定要退出吗？", dialogText(R.id.custom_dialog_content));
		ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_cancel).performClick();
		assertFalse(tabs.isFinishing());
		tabs.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Quitting calls System.exit, which would end the test JVM, so for the OK tap the current
		// SecurityManager is replaced by one that throws on exit.
		SecurityManager before = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			// Every other permission check passes, including the setSecurityManager call in
			// finally that restores the old manager.
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new ExitCalled(status);
			}
		});
		try {
			ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_ok).performClick();
			// Reached only if the OK tap returned without calling System.exit.
			fail("the app did not end");
		} catch (ExitCalled e) {
			assertEquals(0, e.status);
		} finally {
			// Runs even when an assert fails, so later tests run without the throwing manager.
			System.setSecurityManager(before);
		}
	}

	/** 程序调用了 System.exit：测试的 JVM 不结束 */
	private static class ExitCalled extends SecurityException {
		/**
		 * The status passed to System.exit; the test expects 0.
		 */
		final int status;

		ExitCalled(int status) {
			this.status = status;
		}
	}
}
