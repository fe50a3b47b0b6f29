/*
 * Follows the order screens reached from the account tab: the per-state counts, the order list
 * behind each entry, and the order detail's cancel, confirm-receipt, delivery and pay actions.
 * openAccount logs in and waits for the counts. openOrder goes further through an entry's list
 * into a detail page, using tapItem to click the row that shows a goods name. Confirm dialogs are
 * answered with tapDialog on the latest dialog, and state changes are checked both on screen and
 * in the server's orders table.
 */
package com.norsalia.jj.client.activity.mainpage.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.norsalia.jj.client.TestSupport;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.main.R;
import com.norsalia.jj.client.main.wxapi.pay.PaySuccessActivity;
import com.norsalia.stub.device.Device;
import com.norsalia.stub.server.StubServer;

import java.util.List;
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
 * 我的订单、一张订单及其操作：从“我的”标签的订单入口开始（屏幕高一些，订单列表一屏放得下）
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class MyOrdersTest {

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

	/** 张三登录，打开“我的”标签，等订单数显示 */
	private Activity openAccount() throws Exception {
		Activity tabs = TestSupport.launchLoggedIn(device, "zhangsan", "123456");
		tabs.findViewById(R.id.radio_tab_account).performClick();
		final Activity account = device.screen();
		// The unpaid count view becomes visible only once the counts are in, so it marks the tab
		// as loaded.
		TestSupport.waitUntil("order counts", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return account.findViewById(R.id.wait_pay_num).getVisibility() == View.VISIBLE;
			}
		});
		return account;
	}

	/** 显示 text 的那一行所在的 AdapterView 上点这一行 */
	private static void tapItem(View root, String text) {
		View view = TestSupport.findText(root, text);
		// Climbs to the direct child of the AdapterView, then takes the position and id from the
		// list itself, so they match the row actually clicked; a text that is not shown makes the
		// climb throw.
		while (!(view.getParent() instanceof AdapterView)) {
			view = (View) view.getParent();
		}
		AdapterView<?> list = (AdapterView<?>) view.getParent();
		int position = list.getPositionForView(view);
		list.performItemClick(view, position, list.getItemIdAtPosition(position));
	}

	/** 订单列表里显示 shopName 的那一行订单 */
	private static View orderRow(View root, String shopName) {
		View view = TestSupport.findText(root, shopName);
		// Same climb as tapItem; the returned row lets a test press a button inside that one
		// order.
		while (!(view.getParent() instanceof AdapterView)) {
			view = (View) view.getParent();
		}
		return view;
	}

	/** 点最新对话框里的按钮 */
	private static void tapDialog(int id) {
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
	}

	@Test
	public void waitingPaymentHoldsTheUnpaidOrdersAndCancellingClosesOne() throws Exception {
		Activity account = openAccount();
		assertEquals("2", TestSupport.text(account, R.id.wait_pay_num));
		assertEquals("1", TestSupport.text(account, R.id.wait_send_num));
		assertEquals("2", TestSupport.text(account, R.id.wait_receive_num));
		assertEquals("1", TestSupport.text(account, R.id.wait_apprise_num));
		assertEquals("1", TestSupport.text(account, R.id.refund_num));
		account.findViewById(R.id.wait_pay_layout).performClick();
		final Activity orders = device.waitFor(5000, MyOrderListActivity_New.class);
		// Page 0 of the pager holds the unpaid list; texts are read from that page only, so orders
		// on other pages cannot satisfy the checks.
		final View waiting = ((ViewPager) orders.findViewById(R.id.fav_vpager)).getChildAt(0);
		TestSupport.waitUntil("unpaid orders", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return Device.textsOf(waiting).contains("江阴粮油副食店");
			}
		});
		List<String> shown = Device.textsOf(waiting);
		assertTrue(shown.contains("王五生鲜超市"));
		assertFalse(shown.contains("澄江酒水行"));
		assertFalse(shown.contains("好邻居日用百货"));
		// Cancel is pressed on the row of the given shop, so only that order is affected and the
		// other unpaid order stays listed.
		orderRow(waiting, "王五生鲜超市").findViewById(R.id.cancel_order).performClick();
		assertEquals("是否取消此订单？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.cancel_collect_dialog_content)).getText()
				.toString());
		tapDialog(R.id.cancel_collect_dialog_ok);
		TestSupport.waitUntil("order gone", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !Device.textsOf(waiting).contains("王五生鲜超市");
			}
		});
		assertEquals("撤销订单成功", ShadowToast.getTextOfLatestToast());
		assertTrue(Device.textsOf(waiting).contains("江阴粮油副食店"));
		// The cancelled order OD90011 is expected stored with status "5".
		assertEquals("5", server.db().first("orders", "ordercode", "OD90011").get("orderstatus"));
	}

	@Test
	public void eachEntryListsOnlyTheOrdersOfItsState() throws Exception {
		Activity account = openAccount();
		account.findViewById(R.id.wait_send_layout).performClick();
		Activity send = device.waitFor(5000, WaitingSendActivity.class);
		TestSupport.waitForText(device, "江阴粮油副食店");
		assertFalse(device.texts().contains("王五生鲜超市"));
		// Finishing the entry screen and waiting for the main tabs again puts the account tab back
		// on screen before its next entry is pressed.
		send.finish();
		device.waitFor(5000, com.norsalia.jj.client.activity.MainTabActivity.class);
		account.findViewById(R.id.wait_receive_layout).performClick();
		Activity receive = device.waitFor(5000, WaitingReceiveActivity.class);
		TestSupport.waitForText(device, "好邻居日用百货");
		assertTrue(device.texts().contains("王五生鲜超市"));
		assertFalse(device.texts().contains("江阴粮油副食店"));
		receive.finish();
		device.waitFor(5000, com.norsalia.jj.client.activity.MainTabActivity.class);
		account.findViewById(R.id.refund_layout).performClick();
		device.waitFor(5000, WaitingReturnActivity.class);
		TestSupport.waitForText(device, "王五生鲜超市");
		// The apple order is listed under refunds while it also waits for receipt, which the
		// open-refund receipt test relies on.
		assertTrue(device.texts().contains("红富士苹果5斤"));
		assertFalse(device.texts().contains("好邻居日用百货"));
	}

	/** 从“我的”的一个订单入口进列表，点商品打开订单详情，等详情显示 */
	private Activity openOrder(int entry, Class<? extends Activity> list, String goodsName) throws Exception {
		openAccount().findViewById(entry).performClick();
		final Activity orders = device.waitFor(5000, list);
		TestSupport.waitForText(device, goodsName);
		tapItem(orders.getWindow().getDecorView(), goodsName);
		final Activity detail = device.waitFor(5000, ShoppingOrderDetailActivity_NEW.class);
		TestSupport.waitUntil("order detail", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The detail is taken as loaded once its state text is non-empty.
				return TestSupport.text(detail, R.id.order_state).length() > 0;
			}
		});
		return detail;
	}

	@Test
	public void confirmingReceiptFinishesTheOrder() throws Exception {
		Activity detail = openOrder(R.id.wait_receive_layout, WaitingReceiveActivity.class, "薰衣草洗衣液2kg");
		assertEquals("待收货", TestSupport.text(detail, R.id.order_state));
		assertEquals("OD90017", TestSupport.text(detail, R.id.order_num));
		assertEquals("江阴市虹桥北路18号2幢301室", TestSupport.text(detail, R.id.receive_user_address));
		// Confirming asks in a dialog; after OK the success page shows and the stored status
		// becomes "4".
		detail.findViewById(R.id.confirm_receive_button).performClick();
		tapDialog(R.id.sure_receive_dialog_ok);
		Activity done = device.waitFor(5000, PaySuccessActivity.class);
		assertEquals("确认收货成功", ShadowToast.getTextOfLatestToast());
		TestSupport.waitForText(device, "待评价");
		assertTrue(device.texts().contains("交易完成"));
		assertEquals("4", server.db().first("orders", "ordercode", "OD90017").get("orderstatus"));
		// The review button leads to the to-review list, which now includes this order's shop.
		done.findViewById(R.id.review_order).performClick();
		device.waitFor(5000, WaitingAppriseActivity_NEW.class);
		TestSupport.waitForText(device, "好邻居日用百货");
	}

	@Test
	public void receiptWaitsForTheOpenRefundAndDeliveryIsShown() throws Exception {
		Activity detail = openOrder(R.id.wait_receive_layout, WaitingReceiveActivity.class, "红富士苹果5斤");
		// This order's confirm button is disabled, so the press opens no dialog and the stored
		// status stays "2".
		assertFalse(detail.findViewById(R.id.confirm_receive_button).isEnabled());
		detail.findViewById(R.id.confirm_receive_button).performClick();
		assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("2", server.db().first("orders", "ordercode", "OD90014").get("orderstatus"));
		TestSupport.waitForText(device, "商品已发出，正在配送");
		// The delivery row opens the dispatch page with a url that carries the order code.
		detail.findViewById(R.id.pick_goods_layout).performClick();
		Activity dispatch = device.waitFor(5000, DispatchStatusActivity.class);
		assertTrue(dispatch.getIntent().getStringExtra("url").contains("codeValue=OD90014"));
	}

	@Test
	public void payingChecksTheGoodsFirst() throws Exception {
		Activity detail = openOrder(R.id.wait_pay_layout, MyOrderListActivity_New.class, "新鲜上海青500g");
		assertEquals("待付款", TestSupport.text(detail, R.id.order_state));
		// Each press checks the order's goods again: hidden goods are refused first, naming them,
		// then an SKU with zero stock, naming its goods; only with both restored does payment open
		// for OD90011.
		server.db().first("goods", "goodskey", "G30004").put("isshow", "0");
		detail.findViewById(R.id.buy_button).performClick();
		device.settle(500);
		assertEquals("新鲜上海青500g已下架", ShadowToast.getTextOfLatestToast());
		server.db().first("goods", "goodskey", "G30004").put("isshow", "1");
		server.db().first("skus", "skukey", "K30005").put("stocknumber", "0");
		detail.findViewById(R.id.buy_button).performClick();
		device.settle(500);
		assertEquals("本地土豆2.5kg库存不足", ShadowToast.getTextOfLatestToast());
		server.db().first("skus", "skukey", "K30005").put("stocknumber", "100");
		detail.findViewById(R.id.buy_button).performClick();
		Activity pay = device.waitFor(5000, ShoppingPaymentType.class);
		assertEquals("OD90011", pay.getIntent().getStringExtra("orderValue"));
	}
}
