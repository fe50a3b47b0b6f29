/*
 * Robolectric tests that open web pages from the home tab against the StubServer and follow links
 * in them into the app's own screens. setUp reseeds the server, logs out and opens MainTabActivity
 * through a Device. It then blocks until the banner, top ad title, category grid and ad slot are
 * loaded, since each test taps one of them. openFromHome taps an element, waits for
 * JumpToGoodsShopWebView and checks both the title bar and the loaded HTML title. The tests then
 * click anchors with Device.tapLink and check which screen starts and with which extras.
 */
package com.norsalia.jj.client.activity.mainpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.norsalia.jj.client.TestSupport;
import com.norsalia.jj.client.activity.ChooseLoginRegistPage;
import com.norsalia.jj.client.activity.MainTabActivity;
import com.norsalia.jj.client.activity.mainpage.adapter.AdViewPagerAdapter;
import com.norsalia.jj.client.activity.mainpage.bbs.BBSHotDetailInfo;
import com.norsalia.jj.client.activity.mainpage.bbs.BBSLocalDiscountActivity;
import com.norsalia.jj.client.activity.mainpage.bianming.BiammingWebView;
import com.norsalia.jj.client.activity.mainpage.model.MainClassifyModel;
import com.norsalia.jj.client.activity.mainpage.shop.GoodsItemDetail;
import com.norsalia.jj.client.activity.mainpage.shop.JumpToGoodsShopWebView;
import com.norsalia.jj.client.activity.mainpage.shop.ShopDetailInfo;
import com.norsalia.jj.client.activity.mainpage.shop.ShopDetailInfo_New;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.main.R;
import com.norsalia.stub.device.Device;
import com.norsalia.stub.server.StubServer;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;

/**
 * 网页：首页的轮播、广告位、推荐图、分类打开的网页是服务器替身的页面，页面上的链接打开程序自己的界面
 */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

	/**
	 * Twenty seconds, double TestSupport.TIMEOUT; used for every device.waitFor on a screen change
	 * in this class.
	 */
	private static final long WAIT = 20000;

	private StubServer server;
	private Device device;
	private MainPage home;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.startServer();
		// Starting logged out means pages load without a user key; the login test later checks
		// that the key is added when the page reloads.
		CommonApplication.logout();
		device = new Device();
		device.open(new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class));
		// The cast requires device.screen() to be the MainPage shown in the first tab; another tab
		// in front gives a ClassCastException.
		home = (MainPage) device.screen();
		// All four parts must hold together, because the tests tap the banner, a category, ad0 and
		// the activity image. topAdTitle is read by reflection from MainPage, and its length shows
		// that the top ad has arrived.
		TestSupport.waitUntil("the banner", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// 轮播图、三个广告位（顶部广告的标题是打开网页时的标题）、分类和推荐图都已读到
				return ((ViewPager) home.findViewById(R.id.adv_pager)).getAdapter() != null
						&& ReflectionHelpers.<String>getField(home, "topAdTitle").length() > 0
						&& ((GridView) home.findViewById(R.id.goods_type_grid)).getCount() > 0
						&& home.findViewById(R.id.ad0).hasOnClickListeners();
			}
		});
	}

	/** 点首页上的一个图，等网页界面打开 */
	private WebView openFromHome(Runnable tap, String title) throws Exception {
		// tap runs on the test thread; the web activity only appears once device.waitFor drives
		// the device.
		tap.run();
		Activity web = device.waitFor(WAIT, JumpToGoodsShopWebView.class);
		// The title is checked twice, in the title bar and as the <title> of the HTML the WebView
		// loaded, so a wrong URL carrying the right title still fails.
		assertEquals(title, ((TextView) web.findViewById(R.id.title_text)).getText().toString());
		WebView view = (WebView) web.findViewById(R.id.web_view);
		assertTrue(Device.page(view).contains("<title>" + title + "</title>"));
		return view;
	}

	@Test
	public void bannerPageLinksToGoods() throws Exception {
		WebView web = openFromHome(new Runnable() {
			@Override
			public void run() {
				ViewPager banner = (ViewPager) home.findViewById(R.id.adv_pager);
				((AdViewPagerAdapter) banner.getAdapter()).getItemView(0).performClick();
			}
		}, "周末水果节 全场8折");
		// The web activity's intent carries the extras built from the banner item. A prefix check
		// is used on url, so parameters appended after infoType=6 are allowed.
		Intent opened = device.current().getIntent();
		assertTrue(opened.getStringExtra("url").startsWith(server.base() + "page/activity?activitykey=A40001&infoType=6"));
		assertEquals(1, opened.getIntExtra("flag", 0));
		assertEquals("A40001", opened.getStringExtra("activityKey"));
		assertEquals(server.base() + "pic/banner_A40001.png", opened.getStringExtra("sharePicUrl"));
		Device.tapLink(web, "阳山水蜜桃6只装 39.90元");
		// nextStarted only reads the start request, so the goods screen is not created and the web
		// page stays in front for later links.
		Intent goods = TestSupport.nextStarted(GoodsItemDetail.class);
		assertEquals("G30001", goods.getStringExtra("goodsKey"));
		// The activity key travels from the banner page through the link to the goods screen.
		assertEquals("A40001", goods.getStringExtra("activityKey"));
	}

	@Test
	public void otherLinksOpenTheirScreens() throws Exception {
		WebView web = openFromHome(new Runnable() {
			@Override
			public void run() {
				home.findViewById(R.id.mainpage_activity_img).performClick();
			}
		}, "江阴本地生活 送货上门");
		// Two shop links open two different screens: S20001 the new ShopDetailInfo_New and S20004
		// the older ShopDetailInfo.
		Device.tapLink(web, "王五生鲜超市");
		assertEquals("S20001", TestSupport.nextStarted(ShopDetailInfo_New.class).getStringExtra("shopKey"));
		Device.tapLink(web, "好邻居日用百货");
		assertEquals("S20004", TestSupport.nextStarted(ShopDetailInfo.class).getStringExtra("shopKey"));
		// Neither shop screen was created, so one back closes the web page itself.
		device.back();

		// The category is found by its name in the grid's adapter rather than by position, so the
		// order of seed categories does not matter; this Runnable is reused for two pages.
		Runnable specialities = new Runnable() {
			@Override
			public void run() {
				GridView types = (GridView) home.findViewById(R.id.goods_type_grid);
				for (int i = 0; i < types.getCount(); i++) {
					if (((MainClassifyModel) types.getItemAtPosition(i)).getClassifyname().equals("江阴特产")) {
						types.performItemClick(types.getChildAt(i), i, i);
					}
				}
			}
		};
		// A forum-board link opens BBSLocalDiscountActivity with the board key; waitForText then
		// proves that its content came back from the server.
		Device.tapLink(openFromHome(specialities, "江阴特产"), "社区：江阴美食");
		assertEquals("P80001", device.waitFor(WAIT, BBSLocalDiscountActivity.class).getIntent().getStringExtra("plateKey"));
		TestSupport.waitForText(device, "吃在江阴，好店好菜大家分享");
		device.back();
		Device.tapLink(openFromHome(specialities, "江阴特产"), "帖子：马蹄酥哪家好吃");
		// A post link opens BBSHotDetailInfo with topic_key, and the post body must load.
		assertEquals("TP90003", device.waitFor(WAIT, BBSHotDetailInfo.class).getIntent().getStringExtra("topic_key"));
		TestSupport.waitForText(device, "送外地朋友，想买正宗的江阴马蹄酥");
		device.back();

		web = openFromHome(new Runnable() {
			@Override
			public void run() {
				home.findViewById(R.id.ad0).performClick();
			}
		}, "周末水果节");
		// The ad0 slot opens the same web screen for the activity key D50001, with a shorter title
		// than the banner.
		assertTrue(device.current().getIntent().getStringExtra("url").contains("activitykey=D50001"));
	}

	@Test
	public void loginLinkReloadsThePageThenGoodsPagesOpenInBiammingWebView() throws Exception {
		WebView web = openFromHome(new Runnable() {
			@Override
			public void run() {
				((AdViewPagerAdapter) ((ViewPager) home.findViewById(R.id.adv_pager)).getAdapter()).getItemView(0).performClick();
			}
		}, "周末水果节 全场8折");
		// The login link opens ChooseLoginRegistPage on top of the web page.
		Device.tapLink(web, "登录领取水果节优惠券");
		Activity login = device.waitFor(WAIT, ChooseLoginRegistPage.class);
		((EditText) login.findViewById(R.id.account_name_txt)).setText("zhangsan");
		((EditText) login.findViewById(R.id.password_edit_txt)).setText("123456");
		login.findViewById(R.id.login_btn).performClick();
		// Success is judged by CommonApplication.USER_KEY becoming U10001, the key the server
		// gives this account.
		TestSupport.waitUntil("logged in", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "U10001".equals(CommonApplication.USER_KEY);
			}
		});
		device.back();
		// getLastLoadedUrl is the last URL passed to loadUrl. The & on both sides show that mobile
		// and userkey were inserted inside the query string on reload.
		String reloaded = shadowOf(web).getLastLoadedUrl();
		assertTrue(reloaded, reloaded.contains("&mobile=zhangsan&userkey=U10001&"));
		Device.tapLink(web, "阳山水蜜桃6只装 39.90元");
		// This time the goods screen is really created with waitFor, so its detail rows can be
		// clicked.
		Activity goods = device.waitFor(WAIT, GoodsItemDetail.class);
		goods.findViewById(R.id.imagetext_detail_layout).performClick();
		// The picture-and-text detail opens in BiammingWebView, not in the screen used from the
		// home page.
		Activity page = device.waitFor(WAIT, BiammingWebView.class);
		assertEquals("图文详情", ((TextView) page.findViewById(R.id.title_text)).getText().toString());
		web = (WebView) page.findViewById(R.id.web_view);
		assertTrue(Device.page(web).contains("<title>阳山水蜜桃6只装 图文详情</title>"));
		// A phone link in the page does not dial at once. It opens a confirm dialog, which is
		// dismissed here; the next link is confirmed and starts an intent with a tel: URI.
		Device.tapLink(web, "联系商家 0510-86000001");
		assertEquals("是否拨打：0510-86000001",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_content)).getText().toString());
		ShadowDialog.getLatestDialog().dismiss();
		Device.tapLink(web, "售后电话 0510-86000002");
		ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_ok).performClick();
		assertEquals("tel:0510-86000002", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData().toString());
		device.back();
		// After back returns to the goods screen, the product-parameter row opens another
		// BiammingWebView with its own title and page.
		goods.findViewById(R.id.product_parameters_layout).performClick();
		page = device.waitFor(WAIT, BiammingWebView.class);
		assertEquals("产品参数", ((TextView) page.findViewById(R.id.title_text)).getText().toString());
		assertTrue(Device.page((WebView) page.findViewById(R.id.web_view)).contains("<title>阳山水蜜桃6只装 产品参数</title>"));
	}
}
