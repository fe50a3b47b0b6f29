/*
 * Checks the cart tab against the stub server: goods grouped under shop headers, the running total
 * as rows are checked and their quantity raised, deletion through a confirm dialog, and checkout
 * into the order confirmation page. Each test logs in and goes through openCart, which opens the
 * tab and waits until the list has rows or shows its empty view. row then climbs from a goods name
 * to its whole list row, so a test can press that row's checkbox, plus or delete button. Server
 * tables are read after UI steps to confirm what was stored or removed.
 */
package com.norsalia.jj.client.activity.mainpage.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewParent;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.norsalia.jj.client.TestSupport;
import com.norsalia.jj.client.activity.mainpage.shopping.model.ShoppingCartGoodsModel;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.main.R;
import com.norsalia.stub.device.Device;
import com.norsalia.stub.server.StubServer;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * 购物车：购物车标签按店铺分组列出商品，勾选、加减数量改合计，删除，结算到确认订单
 */
@RunWith(RobolectricTestRunner.class)
public class CartTest {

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

	/** 登录后打开购物车标签，等列表出来 */
	private Activity openCart(String account, String password) throws Exception {
		Activity tabs = TestSupport.launchLoggedIn(device, account, password);
		// The tab id is used as it stands; the screen it brings up is asserted to be the cart.
		tabs.findViewById(R.id.radio_tab_news).performClick();
		device.settle(300);
		final Activity cart = device.screen();
		assertTrue(cart instanceof ShoppingCartExpandableList);
		// Either outcome ends the wait, the empty view or at least one list child, so the same
		// helper serves the empty-cart test too.
		TestSupport.waitUntil("cart answer", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return cart.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE
						|| ((PullToRefreshExpandableListView) cart.findViewById(R.id.shopping_goods_list)).getRefreshableView().getChildCount() > 0;
			}
		});
		return cart;
	}

	/** 列表里显示 goodsName 的那一行 */
	private static View row(Activity cart, String goodsName) {
		// Climbs until the parent is the ExpandableListView, so the returned view is the whole
		// row; if the text is not shown, findText gives null and the climb throws.
		View view = TestSupport.findText(cart.getWindow().getDecorView(), goodsName);
		ViewParent parent = view.getParent();
		while (!(parent instanceof ExpandableListView)) {
			view = (View) parent;
			parent = view.getParent();
		}
		return view;
	}

	private static String total(Activity cart) {
		return ((TextView) cart.findViewById(R.id.total_price)).getText().toString();
	}

	@Test
	public void cartListsGoodsPerShopAndChecksOutTheCheckedOnes() throws Exception {
		Activity cart = openCart("zhangsan", "123456");
		assertTrue(device.texts().contains("王五生鲜超市"));
		ExpandableListView list = ((PullToRefreshExpandableListView) cart.findViewById(R.id.shopping_goods_list)).getRefreshableView();
		// Selecting group 1 scrolls the second shop into view so its header and goods are rendered
		// for device.texts(); group 0 is selected again before looking up the peach row.
		list.setSelectedGroup(1);
		device.settle(100);
		assertTrue(device.texts().contains("江阴粮油副食店"));
		assertTrue(device.texts().contains("江阴马蹄酥"));
		list.setSelectedGroup(0);
		device.settle(100);
		View peach = row(cart, "阳山水蜜桃6只装");
		peach.findViewById(R.id.child_check_box).performClick();
		// Checking only the 6-count row gives its price, 39.90; one plus click makes the quantity
		// 2 and the total 2 × 39.90 = 79.80.
		assertEquals("39.90", total(cart));
		// The row is looked up again instead of reusing peach, so the click reaches whichever view
		// shows that goods after the check.
		row(cart, "阳山水蜜桃6只装").findViewById(R.id.edit_num_up).performClick();
		assertEquals("79.80", total(cart));
		cart.findViewById(R.id.buy_button).performClick();
		Activity order = device.waitFor(5000, ShoppingOrderSureActivity_NEW.class);
		@SuppressWarnings("unchecked")
		ArrayList<ShoppingCartGoodsModel> goods = (ArrayList<ShoppingCartGoodsModel>) order.getIntent().getSerializableExtra("goodsList");
		assertEquals(1, goods.size());
		assertEquals("2", goods.get(0).getNum());
		// Cart checkout sends orderType 1; the default 0 is the opposite, so a missing extra
		// fails. Only the checked row is in goodsList, with num as the string "2".
		assertEquals(1, order.getIntent().getIntExtra("orderType", 0));
		assertTrue(device.texts().contains("阳山水蜜桃6只装"));
		assertTrue(device.texts().contains("合计:¥79.80"));
	}

	@Test
	public void deleteAsksThenRemovesTheRow() throws Exception {
		Activity cart = openCart("zhangsan", "123456");
		// The badge must first show the two starting rows, so the later wait for 1 shows that
		// exactly one was removed.
		waitForBadge("2");
		// The edit control is found in the shop header's parent view and pressed before the row's
		// delete button.
		View head = TestSupport.findText(cart.getWindow().getDecorView(), "王五生鲜超市");
		((View) head.getParent()).findViewById(R.id.edit_text).performClick();
		device.settle(100);
		row(cart, "阳山水蜜桃6只装").findViewById(R.id.delete_button).performClick();
		assertEquals("是否删除该商品?", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_content)).getText().toString());
		ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_ok).performClick();
		device.settle(1000);
		// Only the peach row goes: the other shop's goods stay, and cart row CT70001 is gone from
		// the server.
		assertTrue(!device.texts().contains("阳山水蜜桃6只装"));
		assertTrue(device.texts().contains("江阴马蹄酥"));
		assertNull(server.db().first("carts", "cartcode", "CT70001"));
		waitForBadge("1");
	}

	/** 等标签上的购物车数是 count */
	private void waitForBadge(final String count) throws Exception {
		TestSupport.waitUntil("cart badge " + count, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Reads the badge from whichever activity is current and compares it as a string,
				// polling until it matches.
				return count.equals(TestSupport.text(device.current(), R.id.cart_number));
			}
		});
	}

	@Test
	public void checkoutWithNothingCheckedAsksToCheck() throws Exception {
		Activity cart = openCart("zhangsan", "123456");
		cart.findViewById(R.id.buy_button).performClick();
		// With nothing checked, checkout only shows this toast and opens no order page.
		assertEquals("请先勾选需要购买的商品", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void emptyCartShowsTheEmptyView() throws Exception {
		// This account has no cart rows, so openCart returns once the empty view shows.
		Activity cart = openCart("lisi", "654321");
		assertEquals(View.VISIBLE, cart.findViewById(R.id.empty_layout).getVisibility());
	}
}
