/*
 * Walks the group-buy flow against the stub server: from the home page's centre image into the
 * list, from a list row into the detail page, and from the detail's buy button into order
 * confirmation and payment. openList, openDetail and openOrder are layered, each calling the one
 * before it and waiting on a visible result, so a test can start at the depth it needs. Tests edit
 * the server's group-buy rows between clicks to drive the detail and order pages into refusal
 * states, then check the toast text and what was or was not stored.
 */
package com.norsalia.jj.client.activity.mainpage.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norsalia.jj.client.TestSupport;
import com.norsalia.jj.client.activity.ChooseLoginRegistPage;
import com.norsalia.jj.client.activity.MainTabActivity;
import com.norsalia.jj.client.activity.mainpage.shop.ShopDetailInfo_New;
import com.norsalia.jj.client.activity.mainpage.shop.ShopMoreApprise;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.main.R;
import com.norsalia.jy.base.common.view.PullToRefreshListView;
import com.norsalia.stub.device.Device;
import com.norsalia.stub.server.StubServer;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * 团购：首页中部图片 → 团购列表 → 团购详情：状态、收藏、配送区域、进店、全部评论；立即购买 → 确认订单 → 提交
 */
@RunWith(RobolectricTestRunner.class)
public class GroupBuyTest {

	/**
	 * Timeout in milliseconds for each device.waitFor, 20 000 ms.
	 */
	private static final long WAIT = 20000;

	private StubServer server;
	private Device device;

	@Before
	public void setUp() {
		server = TestSupport.startServer();
		CommonApplication.logout();
		device = new Device();
	}

	/** 从首页的中部图片进团购列表（没有登录打开程序时直接打开主页标签），等列表填好 */
	private ListView openList() throws Exception {
		// Logged out, nothing has opened the main tabs, so they are opened here; any other current
		// screen, such as a detail page from an earlier openDetail, also gets a new main tab
		// activity, while tabs already current are reused.
		if (!(device.current() instanceof MainTabActivity)) {
			device.open(new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class));
		}
		device.screen().findViewById(R.id.mainpage_centenr_ad_img).performClick();
		Activity list = device.waitFor(WAIT, GroupPurchaseListActivity.class);
		final ListView listView = ((PullToRefreshListView) list.findViewById(R.id.group_buy_goods_list)).getRefreshableView();
		TestSupport.waitUntil("group buy list", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The adapter is null until data arrives, so both the null check and a count above
				// zero are needed.
				return listView.getAdapter() != null && listView.getAdapter().getCount() > 0;
			}
		});
		return listView;
	}

	/** 在列表中点第 pos 个团购，等详情显示出团购名称和店铺 */
	private Activity openDetail(int pos) throws Exception {
		ListView listView = openList();
		// The row view is built from the adapter for pos instead of taken from the screen, and pos
		// also serves as the row id.
		listView.performItemClick(listView.getAdapter().getView(pos, null, listView), pos, pos);
		final Activity detail = device.waitFor(WAIT, GroupPurchaseDetailActivity.class);
		TestSupport.waitUntil("group buy detail", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Both the shop name and the title must be non-empty before the detail counts as
				// loaded.
				return TestSupport.text(detail, R.id.current_shop_name).length() > 0 && TestSupport.text(detail, R.id.item_title).length() > 0;
			}
		});
		device.settle(300);
		return detail;
	}

	/** 打开标题栏右边的菜单，返回其中的 收藏/取消收藏 */
	private static TextView menuCollect(Activity detail) {
		// Each call opens the menu anew, so the returned view belongs to the newest popup and
		// reflects the current collect state.
		detail.findViewById(R.id.title_right_img).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return (TextView) popup.getContentView().findViewById(R.id.collect_text);
	}

	@Test
	public void listShowsGroupBuysAndDetailShowsTheRunningOne() throws Exception {
		ListView listView = openList();
		assertTrue(device.texts().contains("阳山水蜜桃团购 12只装"));
		assertTrue(device.texts().contains("江阴马蹄酥团购 3盒装"));
		assertTrue(device.texts().contains("¥69.00"));
		assertTrue(device.texts().contains("已售128"));
		// 下拉刷新：重新读第一页，看得到新上的团购
		Map<String, String> added = new HashMap<String, String>(server.db().first("groupbuys", "groupkey", "GP80001"));
		// added is a copy of GP80001's row, so giving it a new key and name leaves the stored
		// GP80001 row as it was.
		added.put("groupkey", "GP80009");
		added.put("groupname", "红富士苹果团购 10斤");
		added.put("indexNum", "0");
		server.db().insert("groupbuys", added);
		((PullToRefreshListView) device.current().findViewById(R.id.group_buy_goods_list)).doPullRefreshing(false, 0);
		// After the refresh the new name must appear, and position 1 is then expected to open the
		// peach group buy.
		TestSupport.waitUntil("refreshed list", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return device.texts().contains("红富士苹果团购 10斤");
			}
		});
		listView.performItemClick(listView.getAdapter().getView(1, null, listView), 1, 1);
		Activity detail = device.waitFor(WAIT, GroupPurchaseDetailActivity.class);
		device.settle(2000);
		assertEquals("阳山水蜜桃团购 12只装", TestSupport.text(detail, R.id.item_title));
		assertTrue(TestSupport.text(detail, R.id.delay_time).startsWith("剩余"));
		assertEquals("王五生鲜超市", TestSupport.text(detail, R.id.current_shop_name));
		assertEquals("2个评论", TestSupport.text(detail, R.id.apprise_num));
		assertEquals("满30元免配送费，下单后1小时内送达", TestSupport.text(detail, R.id.peisong_text));
		// The detail price uses the full-width yen sign, unlike the list's "¥69.00".
		assertTrue(device.texts().contains("￥69.00"));
		Button buy = (Button) detail.findViewById(R.id.buy_button);
		// A running group buy leaves the button clickable with the buy label; the not-started,
		// ended and sold-out states are checked further down.
		assertTrue(buy.isClickable());
		assertEquals("立即购买", buy.getText().toString());
	}

	/** 登录后在运行中的团购上点 立即购买，等确认订单页显示默认收货地址 */
	private Activity openOrder() throws Exception {
		TestSupport.launchLoggedIn(device, "zhangsan", "123456");
		openDetail(0).findViewById(R.id.buy_button).performClick();
		final Activity order = device.waitFor(WAIT, ShoppingOrderSureActivity_NEW.class);
		TestSupport.waitUntil("default address", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The order page counts as ready once the default address's receiver name is
				// filled in.
				return TestSupport.text(order, R.id.receive_user_name).equals("张三");
			}
		});
		return order;
	}

	/** 点 提交，等提示 */
	private String submitRefused(Activity order) throws Exception {
		// Clearing the toast shadow first makes the wait below see only the toast from this
		// submit, not one left from an earlier step.
		ShadowToast.reset();
		order.findViewById(R.id.buy_button).performClick();
		TestSupport.waitUntil("toast", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowToast.getTextOfLatestToast() != null;
			}
		});
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void buyingAGroupBuyStoresAGroupBuyOrder() throws Exception {
		Activity order = openOrder();
		assertTrue(device.texts().contains("阳山水蜜桃团购 12只装"));
		assertTrue(device.texts().contains("王五生鲜超市"));
		// One unit at the group price gives the total 69.00.
		assertEquals("合计:¥69.00", TestSupport.text(order, R.id.bottom_total_price));
		order.findViewById(R.id.buy_button).performClick();
		Activity pay = device.waitFor(WAIT, ShoppingPaymentType.class);
		// The payment page's orderValue extra is the code of the stored order, which leads to the
		// order and then to its goods row.
		Map<String, String> stored = server.db().first("orders", "ordercode", pay.getIntent().getStringExtra("orderValue"));
		assertEquals("U10001", stored.get("userkey"));
		assertEquals("1", stored.get("tradetype"));
		assertEquals("GP80001", stored.get("groupkey"));
		Map<String, String> goods = server.db().first("ordergoods", "ordercode", stored.get("ordercode"));
		// The goods row stores the group key GP80001 as its goodskey, with purchase count 1.
		assertEquals("GP80001", goods.get("goodskey"));
		assertEquals("1", goods.get("purchasenum"));
	}

	@Test
	public void submittingIsRefusedOverTheLimitOutOfTimeOrNotDelivered() throws Exception {
		Activity order = openOrder();
		// Two plus clicks take the quantity from 1 to 3, over the limit of 2; one minus click
		// below brings it back to 2 for the next checks.
		order.findViewById(R.id.edit_num_up).performClick();
		order.findViewById(R.id.edit_num_up).performClick();
		assertEquals("超出限购数量,每次最多购买2个", submitRefused(order));
		order.findViewById(R.id.edit_num_down).performClick();
		Map<String, String> group = server.db().first("groupbuys", "groupkey", "GP80001");
		// The test edits the row map returned by first() and expects the next submit to follow it:
		// limiting areakeys to AR0301 refuses the default address.
		group.put("areakeys", "AR0301");
		assertEquals("该地址不支持配送", submitRefused(order));
		// With both the area and the time now failing, the time refusal is the one shown, so the
		// time check wins over the area check.
		group.put("endtime", "2015-12-31 23:59:59");
		assertEquals("不在团购时间", submitRefused(order));
		// Refused submits leave the user on the order page and store no order for this group buy.
		assertTrue(order == device.current());
		assertTrue(server.db().select("orders", "groupkey", "GP80001").isEmpty());
	}

	@Test
	public void shopAndAllCommentsOpenFromTheDetail() throws Exception {
		Activity detail = openDetail(0);
		detail.findViewById(R.id.shop_detail_layout).performClick();
		// The shop row opens the shop page keyed by the shop's key, and the comment count opens
		// all comments keyed by the group key.
		assertEquals("S20001", device.waitFor(WAIT, ShopDetailInfo_New.class).getIntent().getStringExtra("shopKey"));
		detail.findViewById(R.id.apprise_num).performClick();
		assertEquals("GP80001", device.waitFor(WAIT, ShopMoreApprise.class).getIntent().getStringExtra("goodskey"));
	}

	@Test
	public void notStartedEndedAndSoldOutGroupBuysCannotBeBought() throws Exception {
		// List positions 1, 2 and 3 are expected to hold a not-started, an ended and a sold-out
		// group buy; each leaves the buy button unclickable, and its label or countdown says why.
		Activity detail = openDetail(1);
		assertEquals("团购还未开始", TestSupport.text(detail, R.id.delay_time));
		assertFalse(detail.findViewById(R.id.buy_button).isClickable());
		detail = openDetail(2);
		assertEquals("团购已结束", TestSupport.text(detail, R.id.delay_time));
		assertEquals("团购已结束", TestSupport.text(detail, R.id.buy_button));
		assertFalse(detail.findViewById(R.id.buy_button).isClickable());
		detail = openDetail(3);
		assertEquals("库存不足", TestSupport.text(detail, R.id.buy_button));
		assertFalse(detail.findViewById(R.id.buy_button).isClickable());
	}

	@Test
	public void collectAndCancelCollect() throws Exception {
		// Login comes first; logged out, the same press opens the login chooser instead, as the
		// next test checks.
		TestSupport.launchLoggedIn(device, "zhangsan", "123456");
		Activity detail = openDetail(0);
		TextView collect = menuCollect(detail);
		assertEquals("收藏", collect.getText().toString());
		collect.performClick();
		device.settle(1000);
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		assertNotNull(server.db().first("favourites", "objkey", "GP80001"));
		// The menu is reopened so the label is read fresh; after the cancel dialog is confirmed,
		// this same view goes back to the collect label and the favourite row is gone.
		collect = menuCollect(detail);
		assertEquals("取消收藏", collect.getText().toString());
		collect.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.cancel_collect_dialog_ok).performClick();
		device.settle(1000);
		assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
		assertEquals("收藏", collect.getText().toString());
		assertNull(server.db().first("favourites", "objkey", "GP80001"));
	}

	@Test
	public void collectLoggedOutOpensLogin() throws Exception {
		menuCollect(openDetail(0)).performClick();
		device.waitFor(WAIT, ChooseLoginRegistPage.class);
	}

	@Test
	public void areaNotServedGreysTheBuyButton() throws Exception {
		Activity detail = openDetail(0);
		detail.findViewById(R.id.dispatch_txt).performClick();
		Activity areas = device.waitFor(WAIT, AreaList_New.class);
		final ListView towns = (ListView) areas.findViewById(R.id.town_list);
		TestSupport.waitUntil("towns", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Exactly three towns must be listed before index 2, the third, is picked.
				return towns.getAdapter().getCount() == 3;
			}
		});
		towns.performItemClick(towns.getAdapter().getView(2, null, towns), 2, 2);
		Activity streets = device.waitFor(WAIT, StreetList.class);
		assertTrue(device.texts().contains("朝阳社区"));
		ListView streetList = (ListView) streets.findViewById(R.id.provice_list);
		streetList.performItemClick(streetList.getAdapter().getView(0, null, streetList), 0, 0);
		device.waitFor(WAIT, GroupPurchaseDetailActivity.class);
		device.settle(1000);
		// The dispatch text joins the picked town and street names; that street is not served, so
		// a toast says so and the buy button is disabled.
		assertEquals("城东街道朝阳社区", TestSupport.text(detail, R.id.dispatch_txt));
		assertEquals("抱歉,该地区不支持购买", ShadowToast.getTextOfLatestToast());
		assertFalse(detail.findViewById(R.id.buy_button).isEnabled());
	}
}
