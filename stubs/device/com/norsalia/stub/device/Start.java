// 设备替身（stand-in for the device: the program runs on Robolectric here）
package com.norsalia.stub.device;

import com.norsalia.jj.client.activity.MainTabActivity;
import com.norsalia.jj.client.activity.GuidePageActivity;
import com.norsalia.jj.client.activity.mainpage.MainPage;
import com.norsalia.stub.server.StubServer;

import android.support.v4.view.ViewPager;
import android.view.View;

import java.io.File;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * 程序的启动（设备替身）：启动服务器替身，在 Robolectric 上打开清单的启动界面，
 * 等欢迎页（首次运行时还有引导页）走完、主页标签显示出来，打印屏幕上的文字并把截图存到 target/start.png。
 * 运行：mvn -B -q test-compile exec:java
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void run() throws Exception {
		StubServer.start();
		Device device = new Device();
		device.launch();
		device.waitFor(30000, GuidePageActivity.class, MainTabActivity.class);
		if (device.current() instanceof GuidePageActivity) {
			// 引导页：翻到最后一页，点“进入”
			ViewPager pager = (ViewPager) device.current().findViewById(com.norsalia.jj.client.main.R.id.guide_view_pager);
			pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
			device.settle(200);
			View enter = null;
			for (int i = 0; i < pager.getChildCount(); i++) {
				View in = pager.getChildAt(i).findViewById(com.norsalia.jj.client.main.R.id.guide_in_img);
				if (in != null && in.getVisibility() == View.VISIBLE) {
					enter = in;
				}
			}
			enter.performClick();
		}
		device.waitFor(30000, MainTabActivity.class);
		device.settle(4000);
		for (String text : device.texts()) {
			System.out.println(text);
		}
		File png = device.screenshot(new File("target/start.png"));
		System.out.println("screenshot: " + png.getPath());
		if (!(device.screen() instanceof MainPage)) {
			throw new AssertionError("home tab not showing: " + device.screen());
		}
	}

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(Start.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}
}
