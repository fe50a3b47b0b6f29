/*
 * Robolectric tests that drive the goods page against a stub server and check what it shows, what
 * it starts and what it writes to the server's tables. Each test gets a fresh server from
 * TestSupport, a logged-out application and a new Device. The page is opened either from the main
 * tab's goods grid or by an intent carrying goodsKey through openGoods. Results are read from
 * visible texts, from TestSupport.nextStarted, and from toasts, dialogs and popups through
 * Robolectric shadows. Tests that need a user set CommonApplication.USER_KEY directly, after setUp
 * has logged out.
 */
package com.norsalia.jj.client.activity.mainpage.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norsalia.jj.client.TestSupport;
import com.norsalia.jj.client.activity.ChooseLoginRegistPage;
import com.norsalia.jj.client.activity.MainTabActivity;
import com.norsalia.jj.client.activity.mainpage.bianming.BiammingWebView;
import com.norsalia.jj.client.activity.mainpage.user.ConsultListActivity;
import com.norsalia.jj.client.activity.mainpage.user.GoConsultActivity;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.view.ImagePagerActivity;
import com.norsalia.jj.client.main.R;
import com.norsalia.jy.base.common.view.PullToRefreshListView;
import com.norsalia.stub.device.Device;
import com.norsalia.stub.server.StubServer;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.List;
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
 * 商品页、收藏、全部评价、咨询：从首页的商品或程序打开商品页时带的 goodsKey 开始，对着服务器替身
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsItemDetailTest {

	/**
	 * Kept so tests can edit the stub database before the UI reads it, and can read it after the
	 * UI writes to it.
	 */
	private StubServer server;
	private Device device;

	@Before
	public void setUp() {
		server = TestSupport.startServer();
		// Logging out before the Device is created makes every test start without a user, whatever
		// an earlier test left in the static key.
		CommonApplication.logout();
		device = new Device();
	}

	/** 程序打开商品页：带 goodsKey，等页面填好 */
	private Activity openGoods(String goodsKey) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsItemDetail.class);
		intent.putExtra("goodsKey", goodsKey);
		Activity page = device.open(intent);
		// Returns only once a visible text contains the sold-count prefix, for example "已售326" in
		// good_sale_num for G30001, so callers see a filled page and not the empty layout.
		waitForText("已售");
		return page;
	}

	/** 跟着程序打开的界面走，直到最前面的界面上有含 part 的文字 */
	private void waitForText(String part) throws Exception {
		// The deadline is taken once, and the texts are checked before the deadline on every pass,
		// so a match found on the last poll still passes.
		long end = System.currentTimeMillis() + TestSupport.TIMEOUT;
		while (true) {
			for (String text : device.texts()) {
				if (text.contains(part)) {
					return;
				}
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + part + " on " + device.current());
			}
			// Between polls the device settles for 20, so pending work can land and change the
			// front screen.
			device.settle(20);
		}
	}

	private void waitForToast(final String text) throws Exception {
		TestSupport.waitUntil("toast " + text, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Only the latest toast is compared, so an expected toast that a later toast has
				// replaced no longer matches.
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	@Test
	public void homeGoodsOpensItsPageWithEverythingFromTheServer() throws Exception {
		device.open(new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class));
		// The settle gives the home grid time to be filled before its first child is read.
		device.settle(1500);
		GridView grid = (GridView) device.screen().findViewById(R.id.main_page_goods_gird);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Activity page = device.waitFor(TestSupport.TIMEOUT, GoodsItemDetail.class);
		// This waits for the name of the liked goods shown lower on the page, not for the title,
		// so the later request for that grid has also arrived before the texts are snapshotted.
		waitForText("红富士苹果5斤");
		// The snapshot is taken once, and the review assertions below read from it.
		List<String> texts = device.texts();
		assertEquals("阳山水蜜桃6只装", TestSupport.text(page, R.id.item_title));
		assertEquals("¥39.90", TestSupport.text(page, R.id.good_now_price));
		assertEquals("¥49.90", TestSupport.text(page, R.id.good_old_price));
		assertEquals("已售326", TestSupport.text(page, R.id.good_sale_num));
		assertEquals("留言/咨询（2）", TestSupport.text(page, R.id.message_text));
		assertEquals("(4)", TestSupport.text(page, R.id.apprise_num));
		// The limit label is trimmed before comparing, because the check is only about its words.
		assertEquals("限购期间每个ID限购5份", TestSupport.text(page, R.id.goods_limit).trim());
		assertEquals("满30元免配送费，下单后1小时内送达", TestSupport.text(page, R.id.dispatch_txt));
		assertEquals("王五生鲜超市", TestSupport.text(page, R.id.current_shop_name));
		assertEquals("商家自送", TestSupport.text(page, R.id.dispatch_style));
		// 前三条评价，新的在前；匿名的不显示昵称
		assertTrue(texts.contains("桃子很甜，汁水很多，包装也很好"));
		assertTrue(texts.contains("有两个有点软了，其他都不错"));
		assertTrue(texts.contains("匿名用户"));
		assertFalse(texts.contains("第二次买了，还是那么好吃"));

		// Each click is paired with the next started intent, so the assertions follow the order of
		// the clicks.
		page.findViewById(R.id.shopping_icon).performClick();
		assertEquals("S20001", TestSupport.nextStarted(ShopDetailInfo_New.class).getStringExtra("shopKey"));
		page.findViewById(R.id.imagetext_detail_layout).performClick();
		assertTrue(TestSupport.nextStarted(BiammingWebView.class).getStringExtra("url").contains("goodsTuwen?goodskey=G30001"));
		page.findViewById(R.id.product_parameters_layout).performClick();
		assertTrue(TestSupport.nextStarted(BiammingWebView.class).getStringExtra("url").contains("goodsCanshu?goodskey=G30001"));
		page.findViewById(R.id.standard_layout).performClick();
		assertTrue(TestSupport.nextStarted(BiammingWebView.class).getStringExtra("url").contains("goodsGuige?goodskey=G30001"));
		((ViewPager) page.findViewById(R.id.goods_img_viewpager)).getChildAt(0).performClick();
		assertTrue(TestSupport.nextStarted(ImagePagerActivity.class).getStringArrayExtra("image_urls")[0].endsWith("pic/G30001.png"));
		page.findViewById(R.id.pleased_rate).performClick();
		assertEquals("G30001", TestSupport.nextStarted(ShopMoreApprise.class).getStringExtra("goodskey"));
		// Still logged out here, so the cart leads to the login choice page instead of a cart.
		page.findViewById(R.id.shop_cart).performClick();
		TestSupport.nextStarted(ChooseLoginRegistPage.class);
		GridView like = (GridView) page.findViewById(R.id.like_goods_grid);
		assertEquals(1, like.getAdapter().getCount());
		like.performItemClick(like.getChildAt(0), 0, 0);
		waitForText("已售215");
		// The tapped liked goods opens a second GoodsItemDetail on top, so the current activity is
		// a new instance with the other goods' title.
		assertNotSame(page, device.current());
		assertEquals("红富士苹果5斤", TestSupport.text(device.current(), R.id.item_title));
	}

	@Test
	public void offShelfGoodsShowsNoticeAndCloses() throws Exception {
		// Hides G30003 in the stub table before the page asks for it, so the server reports it as
		// off the shelf.
		server.db().first("goods", "goodskey", "G30003").put("isshow", "0");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsItemDetail.class);
		intent.putExtra("goodsKey", "G30003");
		final Activity page = device.open(intent);
		// The wait requires a showing dialog that has the content text view, so a loading dialog
		// without that view is not taken for the notice.
		TestSupport.waitUntil("notice", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
						&& ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content_text) != null;
			}
		});
		Dialog notice = ShadowDialog.getLatestDialog();
		assertEquals("该商品已下架", ((TextView) notice.findViewById(R.id.dialog_content_text)).getText().toString());
		notice.findViewById(R.id.ok_btn).performClick();
		// Confirming the notice must finish the page rather than leave it open with no goods.
		assertTrue(page.isFinishing());
	}

	@Test
	public void collectThenUncollectFlipsTheLabelAndTheStore() throws Exception {
		CommonApplication.USER_KEY = "U10001";
		Activity page = openGoods("G30001");
		TextView collect = collectLabel(page);
		assertEquals("收藏", collect.getText().toString());
		collect.performClick();
		waitForToast("收藏成功");
		assertEquals("取消收藏", collect.getText().toString());
		// The favourite row stores the name and a plain price such as "39.90", without the
		// currency sign the page shows.
		Map<String, String> row = favourite("U10001", "G30001");
		assertNotNull(row);
		assertEquals("阳山水蜜桃6只装", row.get("goodsname"));
		assertEquals("39.90", row.get("price"));

		// Settles before reopening the popup, so the first collect request has fully finished.
		device.settle(500);
		collectLabel(page).performClick();
		// Cancelling asks for confirmation first; the newest dialog is that confirmation.
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("是否取消收藏？", ((TextView) confirm.findViewById(R.id.cancel_collect_dialog_content)).getText().toString());
		confirm.findViewById(R.id.cancel_collect_dialog_ok).performClick();
		waitForToast("取消收藏成功");
		assertEquals("收藏", collect.getText().toString());
		assertNull(favourite("U10001", "G30001"));
	}

	@Test
	public void collectLoggedOutAsksToLogIn() throws Exception {
		Activity page = openGoods("G30001");
		collectLabel(page).performClick();
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		TestSupport.nextStarted(ChooseLoginRegistPage.class);
	}

	/** 点标题栏右边的图标，弹窗里的 收藏/取消收藏 */
	private static TextView collectLabel(Activity page) {
		// Each call clicks the title icon again, so each call opens a fresh popup and returns its
		// label.
		page.findViewById(R.id.title_right_img).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		return (TextView) popup.getContentView().findViewById(R.id.collect_text);
	}

	/**
	 * Scans the user's favourites for a row whose type is goods and whose objkey matches, and
	 * returns null when there is none.
	 */
	private Map<String, String> favourite(String userKey, String goodsKey) {
		for (Map<String, String> row : server.db().select("favourites", "userkey", userKey)) {
			if ("goods".equals(row.get("type")) && goodsKey.equals(row.get("objkey"))) {
				return row;
			}
		}
		return null;
	}

	@Test
	public void allAppraisalsPageInWithPullUp() throws Exception {
		// Adds 14 copies of review AP80004 with unique keys; the day digit i % 9 + 1 stays between
		// 1 and 9 (i = 9 gives 1, i = 14 gives 6).
		for (int i = 1; i <= 14; i++) {
			Map<String, String> row = new LinkedHashMap<String, String>(server.db().first("appraisals", "appraisekey", "AP80004"));
			row.put("appraisekey", "AP8010" + i);
			row.put("appraisecontext", "老顾客评价" + i);
			row.put("addtime", "2015-06-0" + (i % 9 + 1) + " 10:00:00");
			server.db().insert("appraisals", row);
		}
		Activity page = openGoods("G30001");
		// The goods started with 4 reviews, so 4 + 14 = 18 appears in the count once the page has
		// reloaded.
		waitForText("(18)");
		page.findViewById(R.id.apprise_layout).performClick();
		final Activity more = device.waitFor(TestSupport.TIMEOUT, ShopMoreApprise.class);
		final PullToRefreshListView refresh = (PullToRefreshListView) more.findViewById(R.id.shop_apprise_view);
		final ListView list = refresh.getRefreshableView();
		TestSupport.waitUntil("first page", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The count here includes header and footer views, so this only waits until at
				// least a first page could be present.
				return list.getAdapter() != null && list.getAdapter().getCount() >= 15;
			}
		});
		assertEquals("18人评论", TestSupport.text(more, R.id.comment_num));
		// Without header and footer views, the first page holds exactly 15 of the 18 reviews.
		assertEquals(15, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		// 手指一次次往上滑，滑到底时加载下一页
		for (int n = 0; n < 40 && !refresh.isPullLoading(); n++) {
			long down = SystemClock.uptimeMillis();
			float x = refresh.getWidth() / 2f;
			float from = refresh.getHeight() * 0.8f;
			// One swipe goes down at 80% of the height, makes ten moves of 20 px every 50 ms, then
			// lifts 200 px higher after 550 ms.
			refresh.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, from, 0));
			for (int i = 1; i <= 10; i++) {
				refresh.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 50, MotionEvent.ACTION_MOVE, x, from - i * 20, 0));
			}
			refresh.dispatchTouchEvent(MotionEvent.obtain(down, down + 550, MotionEvent.ACTION_UP, x, from - 200, 0));
			// Advances the main looper by 500 ms, so scrolling and any load started by the swipe
			// can run before the next swipe.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		}
		TestSupport.waitUntil("second page", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// 15 + 3 = 18: the second page adds the remaining three reviews.
				return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 18;
			}
		});
	}

	@Test
	public void questionIsListedAfterSending() throws Exception {
		CommonApplication.USER_KEY = "U10001";
		Activity page = openGoods("G30001");
		page.findViewById(R.id.leave_message_layout).performClick();
		final Activity consults = device.waitFor(TestSupport.TIMEOUT, ConsultListActivity.class);
		waitForText("请问今天下单明天能送到吗？");
		consults.findViewById(R.id.want_consult_button).performClick();
		Activity ask = device.waitFor(TestSupport.TIMEOUT, GoConsultActivity.class);
		ask.findViewById(R.id.consult_sure).performClick();
		// Sending with the box still empty only toasts, and leaves the ask page open.
		assertEquals("请输入需要咨询的内容", ShadowToast.getTextOfLatestToast());
		((EditText) ask.findViewById(R.id.want_consult_edt)).setText("有礼盒包装吗？");
		ask.findViewById(R.id.consult_sure).performClick();
		waitForToast("发表留言成功！");
		assertTrue(ask.isFinishing());
		// The stored consult row carries the logged-in user's key.
		assertEquals("U10001", server.db().first("consults", "msginfo", "有礼盒包装吗？").get("userkey"));
		// After the ask page finishes, the consult list shows the new question.
		waitForText("有礼盒包装吗？");
	}
}
