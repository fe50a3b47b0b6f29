/*
 * Robolectric tests drive the shopping flow from the cart tab through order confirmation to
 * payment, and check both the screens and the rows the StubServer stores. setUp gives each test a
 * fresh server, a logged-out application and a new Device. checkout logs in, ticks the named cart
 * goods and waits for the confirmation screen to show a default address; submit then presses buy
 * and waits for the payment-type screen. Each test then reads the server's orders, ordergoods,
 * carts, goods or payments tables to confirm what the app sent.
 */
package com.norsalia.jj.client.activity.mainpage.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.norsalia.jj.client.TestSupport;
import com.norsalia.jj.client.activity.mainpage.user.UserAddress;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.main.R;
import com.norsalia.jj.client.main.wxapi.pay.PaySuccessActivity;
import com.norsalia.stub.device.Device;
import com.norsalia.stub.server.StubServer;

import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * 确认并提交订单、选择收货地址、微信支付：从购物车结算开始
 */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {

	private StubServer server;
	private Device device;

	@Before
	public void setUp() {
		server = TestSupport.startServer();
		// Resets the login before anything launches, so every test starts logged out whatever an
		// earlier test left behind.
		CommonApplication.logout();
		device = new Device();
	}

	@After
	public void tearDown() throws Exception {
		TestSupport.quiet(device);
	}

	/** 张三登录，在购物车标签勾选这些商品、结算，等确认订单界面显示默认地址 */
	private Activity checkout(String... goodsNames) throws Exception {
		Activity tabs = TestSupport.launchLoggedIn(device, "zhangsan", "123456");
		tabs.findViewById(R.id.radio_tab_news).performClick();
		// The tab click switches screens, so the cart activity is fetched from the device rather
		// than reused from tabs.
		final Activity cart = device.screen();
		final ExpandableListView list = ((PullToRefreshExpandableListView) cart.findViewById(R.id.shopping_goods_list)).getRefreshableView();
		// The cart list fills after it loads, and searching for goods rows before then would find
		// nothing.
		TestSupport.waitUntil("cart", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getChildCount() > 0;
			}
		});
		// Name i is looked for after selecting group i, so goodsNames must follow the cart's group
		// order, one good per group.
		for (int i = 0; i < goodsNames.length; i++) {
			// Selecting the group scrolls it into view, and settle lets its rows be laid out
			// before the text search.
			list.setSelectedGroup(i);
			device.settle(100);
			View row = TestSupport.findText(cart.getWindow().getDecorView(), goodsNames[i]);
			ViewParent parent = row.getParent();
			// Climbs from the matched text view to the list's direct child, the row that owns the
			// checkbox; text that is not inside the list ends in an exception once the parent
			// chain runs out.
			while (parent != list) {
				row = (View) parent;
				parent = row.getParent();
			}
			row.findViewById(R.id.child_check_box).performClick();
		}
		cart.findViewById(R.id.buy_button).performClick();
		final Activity order = device.waitFor(5000, ShoppingOrderSureActivity_NEW.class);
		// The receiver fields are read right after return, so the wait holds until the default
		// address row is visible.
		TestSupport.waitUntil("default address", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return order.findViewById(R.id.receive_user_info_layout).getVisibility() == View.VISIBLE;
			}
		});
		return order;
	}

	/** 提交订单，等支付方式界面 */
	private Activity submit(Activity order) throws Exception {
		order.findViewById(R.id.buy_button).performClick();
		return device.waitFor(5000, ShoppingPaymentType.class);
	}

	/** 一次提交中一个店铺的订单 */
	private Map<String, String> order(String orderValue, String shopKey) {
		// One submission stores one orders row per shop, all sharing the same ordervalue; the
		// shopkey picks one of them, and null comes back when no shop matches.
		for (Map<String, String> order : server.db().select("orders", "ordervalue", orderValue)) {
			if (order.get("shopkey").equals(shopKey)) {
				return order;
			}
		}
		return null;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void submitStoresTheOrderAndTakesItOutOfTheCart() throws Exception {
		Activity order = checkout("阳山水蜜桃6只装", "江阴马蹄酥");
		assertEquals("张三", text(order, R.id.receive_user_name));
		assertEquals("江阴市虹桥北路18号2幢301室", text(order, R.id.receive_user_address));
		// The peach shop's share of this total is the 39.90 checked on its order row below.
		assertEquals("合计:¥89.90", text(order, R.id.bottom_total_price));
		((EditText) ((View) TestSupport.findText(order.getWindow().getDecorView(), "王五生鲜超市").getParent())
				.findViewById(R.id.remark_edit)).setText("请放门卫");
		// The remark was typed into the block found by the shop's name; it must end up on the
		// S20001 order row.
		Activity pay = submit(order);
		// The orderValue extra links the payment screen to the server rows checked below.
		String orderValue = pay.getIntent().getStringExtra("orderValue");
		assertEquals("订单编号：" + orderValue, text(pay, R.id.pay_order_code));
		// Two goods from two shops give two order rows under one ordervalue.
		assertEquals(2, server.db().select("orders", "ordervalue", orderValue).size());
		Map<String, String> peach = order(orderValue, "S20001");
		// Status "0" is what an order holds before payment; the pay test sees it turn to "1" once
		// paid.
		assertEquals("0", peach.get("orderstatus"));
		assertEquals("39.90", peach.get("transactionamount"));
		assertEquals("请放门卫", peach.get("remark"));
		assertEquals("张三", peach.get("consigneename"));
		// The S20002 order's goods row records a purchase count of 2.
		assertEquals("2", server.db().first("ordergoods", "ordercode", order(orderValue, "S20002").get("ordercode")).get("purchasenum"));
		// After submission the user has no cart rows left at all.
		assertTrue(server.db().select("carts", "userkey", "U10001").isEmpty());
	}

	@Test
	public void goodsNotDeliveredToTheAddressIsRefused() throws Exception {
		Activity order = checkout("阳山水蜜桃6只装");
		order.findViewById(R.id.address_layout).performClick();
		Activity addresses = device.waitFor(5000, UserAddress.class);
		// Lets the address list load before its row is searched for by name.
		device.settle(500);
		((View) TestSupport.findText(addresses.getWindow().getDecorView(), "张小三").getParent()).performClick();
		// Choosing an address closes the list and returns to the same confirmation screen, whose
		// address field is then read.
		device.waitFor(5000, ShoppingOrderSureActivity_NEW.class);
		assertEquals("江阴市南闸路66号", text(order, R.id.receive_user_address));
		order.findViewById(R.id.buy_button).performClick();
		device.settle(1000);
		assertEquals("阳山水蜜桃6只装不支持配送到该地址", ShadowToast.getTextOfLatestToast());
		// The count stays at the user's existing 9 orders, so the refused submit stored nothing.
		assertEquals(9, server.db().select("orders", "userkey", "U10001").size());
	}

	@Test
	public void offShelfGoodsIsRefused() throws Exception {
		Activity order = checkout("阳山水蜜桃6只装");
		// Goods are taken off the shelf only after checkout, so the refusal must come at submit
		// time, not from the cart.
		server.db().first("goods", "goodskey", "G30001").put("isshow", "0");
		order.findViewById(R.id.buy_button).performClick();
		device.settle(1000);
		assertEquals("商品阳山水蜜桃6只装已下架", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void noAddressAsksToChooseOne() throws Exception {
		// Without addresses there is no default address, and checkout would wait forever for the
		// address row; checkoutWithoutAddress is used instead.
		server.db().table("addresses").clear();
		Activity order = checkoutWithoutAddress();
		order.findViewById(R.id.buy_button).performClick();
		// The toast is read straight after the click with no settle.
		assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
	}

	/** 没有默认地址时的结算 */
	private Activity checkoutWithoutAddress() throws Exception {
		Activity tabs = TestSupport.launchLoggedIn(device, "zhangsan", "123456");
		tabs.findViewById(R.id.radio_tab_news).performClick();
		// A fixed pause stands in for checkout's wait on the list rows.
		device.settle(1500);
		Activity cart = device.screen();
		// Ticks every cart good at once instead of picking rows by name.
		cart.findViewById(R.id.bottom_all_select).performClick();
		cart.findViewById(R.id.buy_button).performClick();
		Activity order = device.waitFor(5000, ShoppingOrderSureActivity_NEW.class);
		device.settle(500);
		assertEquals("选择收货地址", text(order, R.id.receive_address_text));
		return order;
	}

	@Test
	public void weChatPayIsCancelledUnlessTheTestSaysPaid() throws Exception {
		Activity pay = submit(checkout("阳山水蜜桃6只装"));
		final String orderValue = pay.getIntent().getStringExtra("orderValue");
		device.settle(500);
		assertEquals("应付金额：¥39.90", text(pay, R.id.pay_total_money));
		// The first press comes before answerNextPayPaid, so it is cancelled: the payment screen
		// stays in front and the order stays at "0".
		pay.findViewById(R.id.wechat_pay_btn).performClick();
		device.settle(500);
		assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
		assertEquals(pay, device.current());
		assertEquals("0", server.db().first("orders", "ordercode", orderValue).get("orderstatus"));
		assertEquals("1", server.db().first("payments", "ordercode", orderValue).get("status"));

		// After this call the next press ends on PaySuccessActivity and the order's status becomes
		// "1".
		TestSupport.answerNextPayPaid(server);
		pay.findViewById(R.id.wechat_pay_btn).performClick();
		Activity success = device.waitFor(5000, PaySuccessActivity.class);
		// The order details on the success screen appear later than the screen itself, so the wait
		// is for the paid text.
		TestSupport.waitUntil("order shown", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return device.texts().contains("已支付");
			}
		});
		assertTrue(device.texts().contains("支付成功"));
		assertTrue(device.texts().contains("江阴市虹桥北路18号2幢301室"));
		assertEquals("1", server.db().first("orders", "ordercode", orderValue).get("orderstatus"));
		// Reviewing the order leads to the order list screen.
		success.findViewById(R.id.review_order).performClick();
		device.waitFor(5000, MyOrderListActivity.class);
	}
}
