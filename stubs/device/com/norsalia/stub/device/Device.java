// 设备替身（stand-in for the device: the program runs on Robolectric here）
package com.norsalia.stub.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * 设备替身：程序在这里的宿主是 Robolectric。它像用户的手机一样从清单的启动界面打开程序，
 * 运行主线程消息、后台任务和网络，跟着程序打开的界面走（界面关闭时回到下面的界面），并能读出屏幕上的文字、截图。
 */
public final class Device {

	/** 当前在最前面的界面 */
	private Activity current;
	/** 打开过、还没关闭的界面，最后一个是当前界面 */
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();

	/** 打开清单里标为 MAIN/LAUNCHER 的界面 */
	public Activity launch() throws ClassNotFoundException {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		return open(intent);
	}

	/** 打开一个界面（程序或测试给的 Intent） */
	public Activity open(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		if (current != null && current.isFinishing()) {
			stack.remove(stack.size() - 1);
		}
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
		stack.add(controller);
		current = controller.setup().get();
		return current;
	}

	/** 返回键：关掉最前面的界面，回到下面的界面 */
	public Activity back() throws Exception {
		Activity closed = current;
		closed.finish();
		while (current == closed) {
			step();
		}
		return current;
	}

	public Activity current() {
		return current;
	}

	/** 跑主线程消息并跟着程序打开的下一个界面，直到最前面是 screens 之一（超时抛 AssertionError） */
	public Activity waitFor(long timeoutMillis, Class<?>... screens) throws Exception {
		long end = System.currentTimeMillis() + timeoutMillis;
		while (true) {
			for (Class<?> screen : screens) {
				if (screen.isInstance(current)) {
					return current;
				}
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out, showing " + (current == null ? "nothing" : current.getClass().getSimpleName()));
			}
			step();
		}
	}

	/** 在当前界面上跑 millis 毫秒（后台任务、网络、图片加载） */
	public void settle(long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			step();
		}
	}

	private void step() throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (next != null && next.getComponent() != null) {
			open(next);
		} else if (current != null && current.isFinishing() && stack.size() > 1) {
			// 界面关闭了：回到下面的界面，为结果打开的界面把结果交给它，它重新回到前台
			Activity closed = current;
			stack.remove(stack.size() - 1);
			ActivityController<? extends Activity> back = stack.get(stack.size() - 1);
			current = back.pause().get();
			try {
				shadowOf(current).receiveResult(closed.getIntent(), shadowOf(closed).getResultCode(), shadowOf(closed).getResultIntent());
			} catch (NullPointerException notForResult) {
				// 不是为结果打开的界面：没有结果
			}
			back.resume();
		} else {
			Thread.sleep(20);
		}
	}

	/** 当前界面（标签页界面时是当前标签的内容） */
	public Activity screen() {
		if (current instanceof TabActivity) {
			Activity tab = ((TabActivity) current).getLocalActivityManager().getCurrentActivity();
			if (tab != null) {
				return tab;
			}
		}
		return current;
	}

	/** 屏幕上看得见的文字，按界面树的顺序 */
	public List<String> texts() {
		List<String> texts = new ArrayList<String>();
		collect(current.getWindow().getDecorView(), texts);
		return texts;
	}

	/** 一个视图里看得见的文字（如列表的一行） */
	public static List<String> textsOf(View view) {
		List<String> texts = new ArrayList<String>();
		collect(view, texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.toString().trim().length() > 0) {
				texts.add(text.toString().trim());
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), texts);
			}
		}
	}

	/** 网页：WebView 最后加载的地址上的网页，像 WebView 那样向服务器要来 */
	public static String page(WebView web) throws IOException {
		StringBuilder url = new StringBuilder();
		for (byte b : shadowOf(web).getLastLoadedUrl().getBytes(StandardCharsets.UTF_8)) {
			url.append(b > ' ' && b < 0x7f ? String.valueOf((char) b) : String.format("%%%02X", b & 0xff));
		}
		// The page is fetched again through java.net.URL, so no script runs, unlike in a real
		// WebView, where the text could differ after scripts change the page.
		InputStream in = new URL(url.toString()).openStream();
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			return new String(out.toByteArray(), StandardCharsets.UTF_8);
		} finally {
			in.close();
		}
	}

	/** 点网页上文字为 text 的链接：像 WebView 那样先问界面设的 WebViewClient，它不接管时 WebView 自己加载 */
	public static void tapLink(WebView web, String text) throws IOException {
		String page = page(web);
		// Only links written exactly as an anchor with href as its sole attribute and plain text
		// inside are found, whereas a real WebView lets any rendered link be tapped.
		Matcher link = Pattern.compile("<a href=\"([^\"]*)\">([^<]*)</a>").matcher(page);
		while (link.find()) {
			if (unescape(link.group(2)).equals(text)) {
				String href = unescape(link.group(1));
				WebViewClient client = shadowOf(web).getWebViewClient();
				if (client == null || !client.shouldOverrideUrlLoading(web, href)) {
					web.loadUrl(href);
				}
				return;
			}
		}
		throw new AssertionError("no link " + text + " on the page:\n" + page);
	}

	/**
	 * Only these three entities are decoded; any other entity stays as written, unlike in a
	 * browser.
	 */
	private static String unescape(String html) {
		return html.replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
	}

	/** 把当前界面画成 PNG */
	public File screenshot(File file) throws IOException {
		View root = current.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
				Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
		return file;
	}
}
