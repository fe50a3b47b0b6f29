/*
 * Shared helpers for Robolectric tests that run against the local StubServer: they start and
 * reseed the server, log a saved account in through the launch screen, and drive the main Looper
 * until a condition holds. The waits for login, closed dialogs, a finished pull refresh and
 * on-screen text all go through waitUntil. waitUntil alternates idle() on the main looper with
 * short sleeps, so results from background threads reach the UI between checks. await,
 * nextStarted, text and captcha are single-step reads that do not poll.
 */
package com.norsalia.jj.client;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norsalia.jj.client.activity.MainTabActivity;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.SharedPerfenceUtils;
import com.norsalia.jj.client.model.UserModel;
import com.norsalia.jy.base.common.view.PullToRefreshBase;
import com.norsalia.jy.base.utils.FileUtils;
import com.norsalia.stub.device.Device;
import com.norsalia.stub.server.OrderOperations;
import com.norsalia.stub.server.StubServer;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * 测试的公共部分：启动服务器替身（每个 JVM 一次）并恢复种子数据，等待 AsyncTask，轮询条件。
 */
public final class TestSupport {

	/** 等待的最长时间（毫秒） */
	public static final long TIMEOUT = 10 * 1000;

	/**
	 * Private constructor, because the class holds only static helpers.
	 */
	private TestSupport() {
	}

	/** 启动服务器替身（已启动时直接使用）并恢复为种子数据 */
	public static StubServer startServer() {
		StubServer server = StubServer.start();
		// reset runs on every call, even when start returned an already running server, so each
		// test sees the seed data and not rows an earlier test wrote.
		server.reset();
		return server;
	}

	/** 用保存的账号从启动界面打开程序（自动登录），等主页标签显示、登录完成 */
	public static Activity launchLoggedIn(Device device, String account, String password) throws Exception {
		UserModel user = new UserModel();
		user.setAccountName(account);
		// The saved record holds the MD5 of the password from FileUtils.md5, set through
		// setUserMd5Pass; it must be written before device.launch so the auto-login finds it at
		// start-up.
		user.setUserMd5Pass(FileUtils.getInstance().md5(password));
		new SharedPerfenceUtils(RuntimeEnvironment.getApplication()).saveUserInfo(user);
		device.launch();
		// The tab wait allows 30000 ms, three times TIMEOUT; the login check that follows gets its
		// own TIMEOUT window.
		Activity tabs = device.waitFor(30000, MainTabActivity.class);
		waitUntil("login", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Reaching the tab screen alone does not mean login is done; only a non-null,
				// non-empty CommonApplication.USER_KEY counts.
				return CommonApplication.USER_KEY != null && CommonApplication.USER_KEY.length() > 0;
			}
		});
		return tabs;
	}

	/** 测试结束前：等加载框关掉、还在路上的请求回来，不把它们的结果留给下一个测试 */
	public static void quiet(Device device) throws Exception {
		waitUntil("loading dialogs closed", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Only the most recent dialog is checked: the condition holds when no dialog was
				// ever shown or when the latest one is no longer showing.
				return ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing();
			}
		});
		// After the dialogs close, settle(300) gives requests still in flight time to return and
		// be handled inside this test.
		device.settle(300);
	}

	/** 测试自己的调用：微信替身的下一次支付答已支付，服务器替身也从微信得知这一笔已支付 */
	public static void answerNextPayPaid(StubServer server) {
		// Both sides are primed for the same payment: the client-side WXAPIFactory answers its
		// next pay call as paid, and OrderOperations marks the next pay as paid in the server's
		// db, so client and server agree on the order.
		WXAPIFactory.answerNextPayPaid();
		OrderOperations.answerNextPayPaid(server.db());
	}

	/** 界面树里显示着 text 的第一个 TextView，没有时为 null */
	public static TextView findText(View root, String text) {
		// A hidden subtree is skipped as a whole, so a TextView inside an invisible or gone parent
		// never matches.
		if (!root.isShown()) {
			return null;
		}
		// The whole text must match after trim: surrounding spaces are ignored, but a substring
		// does not count.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString().trim())) {
			return (TextView) root;
		}
		if (root instanceof ViewGroup) {
			// Depth-first in child index order, so the first match in that order is returned.
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView found = findText(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** 等待 AsyncTask 完成，再让主线程执行 onPostExecute 等已排队的消息 */
	public static <T> T await(AsyncTask<?, ?, T> task) throws Exception {
		// get waits at most 10 seconds and throws TimeoutException after that; onPostExecute is
		// posted to the main looper, so idle() must run before the caller sees its effects.
		T result = task.get(10, SECONDS);
		idle();
		return result;
	}

	/** 程序打开的下一个界面（不打开它），应是 screen */
	public static Intent nextStarted(Class<?> screen) {
		// getNextStartedActivity takes the intent off Robolectric's list of started activities, so
		// two calls check two successive starts; the activity itself is never created.
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull("nothing started", next);
		// The check compares class names, so a different screen fails with both names in the
		// message.
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next;
	}

	/** 界面上 id 的文字 */
	public static String text(Activity activity, int id) {
		// The view must exist and be a TextView; otherwise this throws NullPointerException or
		// ClassCastException.
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** 让主线程执行已排队的消息 */
	public static void idle() {
		// Runs the messages queued on the main looper on the test thread; callbacks from finished
		// background work only take effect here.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** 反复 idle 并稍等，直到条件成立；超时时抛出 AssertionError */
	public static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
		// The deadline is fixed once at entry, and the condition is always checked at least once.
		// For example, a condition that turns true 50 ms in is seen after about five 10 ms sleeps.
		long end = System.currentTimeMillis() + TIMEOUT;
		while (true) {
			idle();
			// Boolean.TRUE.equals treats a null result as false instead of failing on unboxing.
			if (Boolean.TRUE.equals(condition.call())) {
				return;
			}
			// The timeout is tested only after the condition, so a condition that turns true on
			// the last pass still returns normally.
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			// The sleep lets background threads, such as AsyncTask workers and server calls, make
			// progress between idles.
			Thread.sleep(10);
		}
	}

	/** 用户下拉刷新 pull，等刷新结束、加载框关掉 */
	public static void pullDown(final PullToRefreshBase<?> pull) throws Exception {
		// The widget starts refreshing directly here, with no touch gesture simulated.
		pull.doPullRefreshing(false, 0);
		waitUntil("refresh ended", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Both parts are required: the refresh must have ended and the latest dialog must
				// be closed. If either is left open, it carries into the caller's next step.
				return !pull.isPullRefreshing() && (ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
			}
		});
	}

	/** 等屏幕上出现文字 text */
	public static void waitForText(final Device device, final String text) throws Exception {
		waitUntil(text, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return device.texts().contains(text);
			}
		});
	}

	/** 图形验证码（CheckView）上画出的数字 */
	public static String captcha(View checkView) {
		StringBuilder text = new StringBuilder();
		// Reads the private int[] field checkNum by reflection and appends its digits in array
		// order; for example, {3, 0, 7, 1} gives "3071".
		for (int num : ReflectionHelpers.<int[]>getField(checkView, "checkNum")) {
			text.append(num);
		}
		return text.toString();
	}
}
