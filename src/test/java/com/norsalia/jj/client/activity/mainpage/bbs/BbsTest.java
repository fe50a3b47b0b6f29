package com.norsalia.jj.client.activity.mainpage.bbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.norsalia.jj.client.TestSupport;
import com.norsalia.jj.client.activity.MainTabActivity;
import com.norsalia.jj.client.activity.mainpage.adapter.AdViewPagerAdapter;
import com.norsalia.jj.client.activity.mainpage.bianming.BiammingWebView;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.main.R;
import com.norsalia.jy.base.common.view.PullToRefreshListView;
import com.norsalia.stub.device.Device;
import com.norsalia.stub.server.StubServer;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * 社区（J30-J37）：从主标签页的社区标签开始，对着服务器替身
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class BbsTest {

	private static final long WAIT = 20000;

	private StubServer server;
	private Device device;

	@Before
	public void setUp() {
		server = TestSupport.startServer();
		CommonApplication.logout();
		device = new Device();
	}

	/** 打开主标签页，点社区标签，等首页的热门帖子出现 */
	private Activity openBbs() throws Exception {
		Activity tabs = device.open(new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class));
		((RadioButton) tabs.findViewById(R.id.radio_tab_bbs)).performClick();
		waitForText("江阴哪家刀鱼馄饨最正宗");
		return device.screen();
	}

	/** 等屏幕上出现 text */
	private void waitForText(final String text) throws Exception {
		TestSupport.waitUntil(text, new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				device.settle(20);
				return device.texts().contains(text);
			}
		});
	}

	/** 点列表里文字为 text 的一行 */
	private void tapRow(ListView list, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (Device.textsOf(row).contains(text)) {
				int position = list.getPositionForView(row);
				list.performItemClick(row, position, list.getItemIdAtPosition(position));
				return;
			}
		}
		throw new AssertionError("no row " + text + " in " + Device.textsOf(list));
	}

	@Test
	public void communityHomeShowsEventsHotTopicsAndBlocks() throws Exception {
		Activity bbs = openBbs();
		waitForText("亲子育儿");
		assertFalse(device.texts().contains("澄江杂谈"));
		assertTrue(device.texts().contains("城东有好的早教中心吗"));
		assertFalse(device.texts().contains("鹅鼻嘴公园夜景"));
		ViewPager events = (ViewPager) bbs.findViewById(R.id.board_pager);
		assertEquals(2, events.getAdapter().getCount());
		((AdViewPagerAdapter) events.getAdapter()).getItemView(0).performClick();
		device.waitFor(WAIT, BiammingWebView.class);
		assertEquals(server.base() + "page/bbsevent?eventkey=E1", device.current().getIntent().getStringExtra("url"));
		device.open(new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class));
		((RadioButton) device.current().findViewById(R.id.radio_tab_bbs)).performClick();
		waitForText("江阴美食");
		bbs = device.screen();
		bbs.findViewById(R.id.bbs_more_broad).performClick();
		device.waitFor(WAIT, BBSAllBlockActivity.class);
		waitForText("澄江杂谈");
		tapRow((ListView) device.current().findViewById(R.id.block_list), "澄江杂谈");
		device.waitFor(WAIT, BBSLocalDiscountActivity.class);
		waitForText("江阴大小事，随便聊聊");
	}

	@Test
	public void blockListsItsTopicsBySortAndOpensOne() throws Exception {
		Activity bbs = openBbs();
		waitForText("江阴美食");
		GridView grid = (GridView) bbs.findViewById(R.id.bbs_hot_broad_grid);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Activity block = device.waitFor(WAIT, BBSLocalDiscountActivity.class);
		waitForText("吃在江阴，好店好菜大家分享");
		waitForText("马蹄酥哪家好吃");
		List<String> texts = device.texts();
		assertTrue(texts.contains("3"));
		assertTrue(texts.indexOf("江阴哪家刀鱼馄饨最正宗") < texts.indexOf("周末去华西村吃农家菜"));
		assertTrue(texts.indexOf("周末去华西村吃农家菜") < texts.indexOf("马蹄酥哪家好吃"));
		block.findViewById(R.id.tie_new).performClick();
		device.settle(300);
		waitForText("马蹄酥哪家好吃");
		texts = device.texts();
		assertTrue(texts.lastIndexOf("马蹄酥哪家好吃") < texts.lastIndexOf("周末去华西村吃农家菜"));
		block.findViewById(R.id.tie_hot).performClick();
		device.settle(300);
		waitForText("周末去华西村吃农家菜");
		assertFalse(device.texts().contains("马蹄酥哪家好吃"));
		ListView list = ((PullToRefreshListView) block.findViewById(R.id.local_discount_list)).getRefreshableView();
		tapRow(list, "周末去华西村吃农家菜");
		device.waitFor(WAIT, BBSHotDetailInfo.class);
		waitForText("红烧河鲜确实好吃");
		assertTrue(device.texts().contains("上周末去了一趟，菜价实惠，推荐红烧河鲜"));
	}
}
