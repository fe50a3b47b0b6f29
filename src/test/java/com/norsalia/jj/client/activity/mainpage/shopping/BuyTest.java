/*
 * Drives the goods page's spec popup on a simulated device against StubServer, checking both what
 * the popup shows and what lands in the server's carts table. Each test logs in and opens the
 * goods page for G30001 through openGoods, opens the popup with popup and picks attribute values
 * with choose. It then presses the popup's confirm button and waits with device.settle before
 * asserting. Tests read and edit server rows directly between UI steps, so where an edit falls
 * among the clicks decides what the popup sees.
 */
package com.norsalia.jj.client.activity.mainpage.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.norsalia.jj.client.TestSupport;
import com.norsalia.jj.client.activity.mainpage.shop.GoodsItemDetail;
import com.norsalia.jj.client.activity.mainpage.shopping.model.ShoppingCartGoodsModel;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.main.R;
import com.norsalia.stub.device.Device;
import com.norsalia.stub.server.StubServer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * 加入购物车、立即购买：商品页的选规格弹窗，选属性、数量，确定
 */
@RunWith(RobolectricTestRunner.class)
public class BuyTest {

	/**
	 * Set in setUp by TestSupport.startServer; tests read and edit its tables through db().
	 */
	private StubServer server;
	private Device device;

	@Before
	public void setUp() {
		server = TestSupport.startServer();
		// Logging out first keeps a login from an earlier test from carrying into this one; each
		// test logs in itself through TestSupport.launchLoggedIn.
		CommonApplication.logout();
		device = new Device();
	}

	@After
	public void tearDown() throws Exception {
		TestSupport.quiet(device);
	}

	/** 登录后程序打开商品页（带 goodsKey），等页面填好 */
	private Activity openGoods(String account, String password, String goodsKey) throws Exception {
		TestSupport.launchLoggedIn(device, account, password);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsItemDetail.class);
		intent.putExtra("goodsKey", goodsKey);
		final Activity page = device.open(intent);
		// The page counts as filled once the goods title text is found anywhere in its view tree;
		// the settle that follows gives queued work another 500 ms before the caller starts
		// clicking.
		TestSupport.waitUntil("goods page", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return TestSupport.findText(page.getWindow().getDecorView(), "阳山水蜜桃6只装") != null;
			}
		});
		device.settle(500);
		return page;
	}

	/** 点 加入购物车 / 立即购买（属性还没取到时提示“正在获取商品属性”，再点），返回弹出的选规格窗口的内容 */
	private View popup(final Activity page, final int button) throws Exception {
		// The click sits inside the polled condition, so every poll presses the button again,
		// which covers the press that only shows the fetching toast; requiring isShowing also
		// keeps a popup dismissed by an earlier confirm from counting.
		TestSupport.waitUntil("popup", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				page.findViewById(button).performClick();
				PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
				return popup != null && popup.isShowing();
			}
		});
		device.settle(300);
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** 在弹窗里选属性值 */
	private void choose(View popup, String... values) throws Exception {
		for (String value : values) {
			// A value not present in the popup makes findText give null, so this call throws and
			// the test fails at that value.
			TestSupport.findText(popup, value).performClick();
		}
		device.settle(500);
	}

	/**
	 * Throws ClassCastException if the view with this id is not a TextView.
	 */
	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void twoSkusAddedToTheCartAreListedThere() throws Exception {
		Activity page = openGoods("lisi", "654321", "G30001");
		View popup = popup(page, R.id.add_cart_btn);
		choose(popup, "12只装", "无锡阳山");
		// The 12-count SKU with its origin picked is priced ¥75.00, the same value later expected
		// in its cart row as "75.00".
		assertEquals("¥75.00", text(popup, R.id.goods_price));
		popup.findViewById(R.id.goto_pay).performClick();
		device.settle(1000);
		// The confirm closes the popup, so the next popup() call has to wait for a new window to
		// show.
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		// The badge counts cart rows, not units: the second add below has quantity 2 yet only
		// takes the badge from 1 to 2.
		assertEquals("1", text(page.getWindow().getDecorView(), R.id.cart_goods_number));
		popup = popup(page, R.id.add_cart_btn);
		choose(popup, "6只装");
		((EditText) popup.findViewById(R.id.goods_num)).setText("2");
		popup.findViewById(R.id.goto_pay).performClick();
		device.settle(1000);
		assertEquals("2", text(page.getWindow().getDecorView(), R.id.cart_goods_number));
		page.findViewById(R.id.shop_cart).performClick();
		Activity cart = device.waitFor(5000, ShoppingCartExpandableList.class);
		// Waits for the 12-count row's spec text, then selects the second child of the first group
		// to scroll the 6-count row into view so its spec text is rendered for device.texts().
		TestSupport.waitUntil("cart", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return device.texts().contains("规格:12只装,");
			}
		});
		((PullToRefreshExpandableListView) cart.findViewById(R.id.shopping_goods_list)).getRefreshableView().setSelectedChild(0, 1, true);
		device.settle(100);
		assertTrue(device.texts().contains("规格:6只装,"));
		// The rows are expected in the order they were added: first the 12-count SKU at 75.00,
		// then the 6-count SKU with num 2.
		List<Map<String, String>> rows = server.db().select("carts", "userkey", "U10002");
		assertEquals("K30015", rows.get(0).get("skukey"));
		assertEquals("75.00", rows.get(0).get("price"));
		assertEquals("K30001", rows.get(1).get("skukey"));
		assertEquals("2", rows.get(1).get("num"));
	}

	@Test
	public void buyNowOpensTheOrderWithThatItem() throws Exception {
		Activity page = openGoods("zhangsan", "123456", "G30001");
		View popup = popup(page, R.id.buy_button);
		choose(popup, "6只装", "无锡阳山");
		// One up click takes the quantity from 1 to 2, so the total is 2 × 39.90 = 79.80.
		popup.findViewById(R.id.num_up_img).performClick();
		popup.findViewById(R.id.goto_pay).performClick();
		Activity order = device.waitFor(5000, ShoppingOrderSureActivity_NEW.class);
		@SuppressWarnings("unchecked")
		ArrayList<ShoppingCartGoodsModel> goods = (ArrayList<ShoppingCartGoodsModel>) order.getIntent().getSerializableExtra("goodsList");
		assertEquals(1, goods.size());
		assertEquals("K30001", goods.get(0).getSkuKey());
		// The default 1 is the opposite of the expected 0, so a missing orderType extra fails the
		// check; buying now also leaves the cart at its two starting rows.
		assertEquals(0, order.getIntent().getIntExtra("orderType", 1));
		assertTrue(device.texts().contains("阳山水蜜桃6只装"));
		assertTrue(device.texts().contains("合计:¥79.80"));
		assertEquals(2, server.db().select("carts", "userkey", "U10001").size());
	}

	@Test
	public void popupRefusesWhatCannotBeBought() throws Exception {
		// Stock is set before the page opens: none for the 12-count SKU, three for the 6-count
		// SKU.
		server.db().first("skus", "skukey", "K30015").put("stocknumber", "0");
		server.db().first("skus", "skukey", "K30001").put("stocknumber", "3");
		Activity page = openGoods("zhangsan", "123456", "G30001");
		View popup = popup(page, R.id.add_cart_btn);
		// Only the count is picked and no origin, so confirm is refused with a prompt to pick the
		// origin.
		choose(popup, "6只装");
		popup.findViewById(R.id.goto_pay).performClick();
		device.settle(500);
		assertEquals("请选择产地", ShadowToast.getTextOfLatestToast());

		choose(popup, "12只装", "无锡阳山");
		Button ok = (Button) popup.findViewById(R.id.goto_pay);
		assertEquals("库存不足,无法购买", ok.getText().toString());
		assertFalse(ok.isEnabled());

		// Switching back to the 6-count SKU, which has stock, re-enables the same confirm button.
		choose(popup, "6只装");
		assertTrue(ok.isEnabled());
		// Five up clicks push past the per-purchase cap of 5, which the toast reports.
		for (int i = 0; i < 5; i++) {
			popup.findViewById(R.id.num_up_img).performClick();
		}
		assertEquals("抱歉,本商品每次最多购买5件", ShadowToast.getTextOfLatestToast());
		((EditText) popup.findViewById(R.id.goods_num)).setText("4");
		// A quantity of 4 is within the cap of 5, yet this press is refused with the per-account
		// limit toast.
		ok.performClick();
		device.settle(500);
		assertEquals("该账号超过购买数量", ShadowToast.getTextOfLatestToast());
		((EditText) popup.findViewById(R.id.goods_num)).setText("3");
		// Stock drops to 2 while 3 is entered; switching to the 12-count and back re-selects the
		// 6-count SKU after the change, and confirm then reports that 3 exceeds stock.
		server.db().first("skus", "skukey", "K30001").put("stocknumber", "2");
		choose(popup, "12只装");
		choose(popup, "6只装");
		ok.performClick();
		device.settle(500);
		assertEquals("购买的数量超过库存量，请重新选择", ShadowToast.getTextOfLatestToast());
		// None of the refused presses added a row: the account still has its two starting rows.
		assertEquals(2, server.db().select("carts", "userkey", "U10001").size());
	}
}
