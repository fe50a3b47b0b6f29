package com.norsalia.jj.client;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;

import com.norsalia.stub.server.StubServer;

import java.util.concurrent.Callable;

import org.robolectric.util.ReflectionHelpers;

/**
 * 测试的公共部分：启动服务器替身（每个 JVM 一次）并恢复种子数据，等待 AsyncTask，轮询条件。
 */
public final class TestSupport {

	/** 等待的最长时间（毫秒） */
	public static final long TIMEOUT = 10 * 1000;

	private TestSupport() {
	}

	/** 启动服务器替身（已启动时直接使用）并恢复为种子数据 */
	public static StubServer startServer() {
		StubServer server = StubServer.start();
		server.reset();
		return server;
	}

	/** 等待 AsyncTask 完成，再让主线程执行 onPostExecute 等已排队的消息 */
	public static <T> T await(AsyncTask<?, ?, T> task) throws Exception {
		T result = task.get(10, SECONDS);
		idle();
		return result;
	}

	/** 让主线程执行已排队的消息 */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** 反复 idle 并稍等，直到条件成立；超时时抛出 AssertionError */
	public static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + TIMEOUT;
		while (true) {
			idle();
			if (Boolean.TRUE.equals(condition.call())) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			Thread.sleep(10);
		}
	}

	/** 图形验证码（CheckView）上画出的数字 */
	public static String captcha(View checkView) {
		StringBuilder text = new StringBuilder();
		for (int num : ReflectionHelpers.<int[]>getField(checkView, "checkNum")) {
			text.append(num);
		}
		return text.toString();
	}
}
