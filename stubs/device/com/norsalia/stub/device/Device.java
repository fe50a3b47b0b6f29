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
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * 设备替身：程序在这里的宿主是 Robolectric。它像用户的手机一样从清单的启动界面打开程序，
 * 运行主线程消息、后台任务和网络，跟着程序打开的界面走，并能读出屏幕上的文字、截图。
 */
public final class Device {

	/** 当前在最前面的界面 */
	private Activity current;
	/** 打开过的界面，最后一个在最前面 */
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
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
		stack.add(controller);
		current = controller.get();
		return current;
	}

	/** 返回：结束最前面的界面，下面没有结束的界面回到前面（onPause、onResume） */
	public Activity back() {
		ActivityController<? extends Activity> top = stack.remove(stack.size() - 1);
		top.get().finish();
		top.pause().stop().destroy();
		while (stack.get(stack.size() - 1).get().isFinishing()) {
			stack.remove(stack.size() - 1);
		}
		current = stack.get(stack.size() - 1).pause().resume().get();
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
