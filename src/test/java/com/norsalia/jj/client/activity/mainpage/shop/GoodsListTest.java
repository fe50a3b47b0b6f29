/*
 * Robolectric tests for category goods lists, shop lists, attribute filters and search, started
 * from the main tabs or the search screen against the StubServer. The private helpers walk the
 * current view tree: find locates visible text, list finds the first non-empty list, and names
 * reads goods or shop names from that list's adapter. waitForList first waits for the loading
 * dialog to close and then for those names to match exactly and in order. tap clicks a view that
 * has its own listener, or else the adapter row that contains it.
 */
package com.norsalia.jj.client.activity.mainpage.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norsalia.jj.client.TestSupport;
import com.norsalia.jj.client.activity.MainTabActivity;
import com.norsalia.jj.client.activity.mainpage.shop.model.GoodsModel_New;
import com.norsalia.jj.client.activity.mainpage.shop.model.GoodsVModel;
import com.norsalia.jj.client.activity.mainpage.shop.model.ShopModel;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.main.R;
import com.norsalia.jj.client.mainpage.type.AllTypeActivity;
import com.norsalia.jy.base.common.view.PullToRefreshBase;
import com.norsalia.stub.device.Device;
import com.norsalia.stub.server.StubServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * 分类商品与店铺、属性筛选、搜索：从主界面的标签和首页开始，对着服务器替身
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsListTest {

	/**
	 * A new Device for each test; the server is shared by the JVM and reseeded in setUp.
	 */
	private Device device;

	@Before
	public void setUp() {
		TestSupport.startServer();
		CommonApplication.logout();
		// 排序与筛选是 ShopItemList 的静态成员，程序里留到下次打开；每个测试从头开始
		ShopItemList.sortcol = "";
		ShopItemList.sortnum = "";
		ShopItemList.pListMaps.clear();
		device = new Device();
	}

	/** 跟着程序走，直到最前面的界面上有文字 text */
	private View waitForText(String text) throws Exception {
		// Searches device.current(), the activity in front, unlike waitForTextOnScreen, which
		// searches the visible tab's screen. On timeout the message lists every text on screen,
		// showing what appeared instead.
		long end = System.currentTimeMillis() + TestSupport.TIMEOUT;
		while (true) {
			View view = find(device.current().getWindow().getDecorView(), text);
			if (view != null) {
				return view;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + text + " on " + device.current() + ": " + device.texts());
			}
			// Each pass lets the device run 20 ms before searching again.
			device.settle(20);
		}
	}

	/** 用户点一下：有点击监听的直接点，列表或网格里的点它所在的那一项 */
	private static void tap(View view) {
		// A view's own click listener wins over the row click. For example, in a shop row the name
		// text and the address text can open different screens.
		if (view.hasOnClickListeners()) {
			view.performClick();
			return;
		}
		View item = view;
		// Climbs parents until the parent is an AdapterView, so item becomes the row view itself;
		// the view must lie inside a list or grid row.
		while (!(item.getParent() instanceof AdapterView)) {
			item = (View) item.getParent();
		}
		AdapterView<?> list = (AdapterView<?>) item.getParent();
		// getPositionForView maps the row to its adapter position, so the reported position is
		// right even when rows are recycled; the id comes from the adapter.
		int pos = list.getPositionForView(item);
		list.performItemClick(item, pos, list.getItemIdAtPosition(pos));
	}

	/** 在输入框里输入 text，按回车（Robolectric 里获得焦点要告诉界面） */
	private static void typeAndEnter(Activity activity, EditText box, String text) {
		// Focus comes first, then the text, then a single ACTION_DOWN Enter event; no key-up event
		// is sent.
		box.requestFocus();
		shadowOf(activity).setCurrentFocus(box);
		box.setText(text);
		box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
	}

	/** 看得见的、文字为 text 的 TextView */
	private static View find(View view, String text) {
		// Same search as TestSupport.findText: hidden subtrees are skipped, and the whole trimmed
		// text must match.
		if (!view.isShown()) {
			return null;
		}
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** 第一个看得见的、有数据的列表或网格 */
	private static AbsListView list(View view) {
		if (!view.isShown()) {
			return null;
		}
		// A list counts only with a non-null, non-empty adapter. So when a grid and a list view
		// both exist, the visible one holding data is chosen, which is how a switch from grid to
		// list is followed.
		if (view instanceof AbsListView && ((AbsListView) view).getAdapter() != null && !((AbsListView) view).getAdapter().isEmpty()) {
			return (AbsListView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				AbsListView found = list(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** 当前列表中的商品名（或店铺名），按列表顺序 */
	private List<String> names() {
		// Names come from the adapter rather than from row views, so rows not laid out are
		// included. Items of other types are skipped, and no list at all gives an empty result.
		AbsListView list = list(device.current().getWindow().getDecorView());
		List<String> names = new ArrayList<String>();
		if (list != null) {
			ListAdapter adapter = list.getAdapter();
			for (int i = 0; i < adapter.getCount(); i++) {
				Object item = adapter.getItem(i);
				if (item instanceof GoodsModel_New) {
					names.add(((GoodsModel_New) item).getGoodsName());
				} else if (item instanceof ShopModel) {
					names.add(((ShopModel) item).getShopName());
				}
			}
		}
		return names;
	}

	/** 等加载框关掉、列表变成 expected */
	private void waitForList(String... expected) throws Exception {
		long end = System.currentTimeMillis() + TestSupport.TIMEOUT;
		// Waiting for the dialog first keeps an old list from matching while a new load runs.
		// After a sort click, for example, the old order may already equal the expected one.
		while (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("still loading");
			}
			device.settle(20);
		}
		// The list phase gets a fresh TIMEOUT window, separate from the dialog phase.
		end = System.currentTimeMillis() + TestSupport.TIMEOUT;
		// The comparison is exact and ordered: [A, B] does not match [B, A] or [A].
		while (!names().equals(Arrays.asList(expected))) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("expected " + Arrays.asList(expected) + " but showing " + names());
			}
			device.settle(20);
		}
	}

	private Activity openTabs() throws Exception {
		Activity tabs = device.open(new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class));
		// The tab screen runs 300 ms before the tests search it.
		device.settle(300);
		return tabs;
	}

	@Test
	public void thirdLevelCategoryListsItsGoodsAndPriceSortReversesThem() throws Exception {
		openTabs().findViewById(R.id.radio_tab_bianming).performClick();
		// The convenience tab shows AllTypeActivity as its content, so device.screen() is checked
		// for it.
		assertTrue(device.screen() instanceof AllTypeActivity);
		tap(waitForTextOnScreen("粮油副食"));
		// The first-level category is opened, and one of its subcategories must appear, before the
		// test moves to the fresh-produce category and its in-season-fruit third level.
		waitForTextOnScreen("大米");
		tap(waitForTextOnScreen("生鲜果蔬"));
		tap(waitForTextOnScreen("应季鲜果"));
		Activity list = device.waitFor(TestSupport.TIMEOUT, ShopItemList.class);
		waitForList("阳山水蜜桃6只装", "红富士苹果5斤");
		// The first price click leaves the order as it was and the second reverses it. The sales
		// row then does the same, starting from the price-sorted order.
		list.findViewById(R.id.price_layout).performClick();
		waitForList("阳山水蜜桃6只装", "红富士苹果5斤");
		list.findViewById(R.id.price_layout).performClick();
		waitForList("红富士苹果5斤", "阳山水蜜桃6只装");
		list.findViewById(R.id.sale_layout).performClick();
		waitForList("红富士苹果5斤", "阳山水蜜桃6只装");
		list.findViewById(R.id.sale_layout).performClick();
		waitForList("阳山水蜜桃6只装", "红富士苹果5斤");
		// show_type_layout switches from grid to list, and the same order must show in the list
		// view.
		list.findViewById(R.id.show_type_layout).performClick();
		waitForList("阳山水蜜桃6只装", "红富士苹果5斤");
		AbsListView goods = list(list.getWindow().getDecorView());
		// Opens the first goods item; its sales count must load on the detail screen.
		goods.performItemClick(goods.getChildAt(0), 0, 0);
		device.waitFor(TestSupport.TIMEOUT, GoodsItemDetail.class);
		waitForText("已售326");
	}

	/** 标签页内容的文字：标签页界面的内容在当前标签的界面里 */
	private View waitForTextOnScreen(String text) throws Exception {
		// Used while the tabs are in front. Once ShopItemList or another screen opens on top,
		// waitForText is used instead.
		long end = System.currentTimeMillis() + TestSupport.TIMEOUT;
		while (true) {
			View view = find(device.screen().getWindow().getDecorView(), text);
			if (view != null) {
				return view;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + text + " on " + device.screen());
			}
			device.settle(20);
		}
	}

	@Test
	public void shopsRadioListsTheShopsOfTheCategory() throws Exception {
		openTabs();
		tap(waitForTextOnScreen("米面粮油"));
		Activity list = device.waitFor(TestSupport.TIMEOUT, ShopItemList.class);
		waitForList("东北大米10kg", "压榨花生油5L");
		// radio_shop turns the same screen from goods to shops, and names() then reads ShopModel
		// items.
		list.findViewById(R.id.radio_shop).performClick();
		waitForList("江阴粮油副食店");
		tap(waitForText("江阴粮油副食店"));
		assertEquals(ShopDetailInfo_New.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void failedLoadEndsTheRefreshAndTheLoadingInListAndGrid() throws Exception {
		openTabs();
		tap(waitForTextOnScreen("米面粮油"));
		Activity list = device.waitFor(TestSupport.TIMEOUT, ShopItemList.class);
		waitForList("东北大米10kg", "压榨花生油5L");
		// StubServer.start() returns the running shared server, so stop() takes it down for the
		// rest of this test; the next setUp starts it again.
		StubServer.start().stop();
		// Both the grid and the list refresh must end, and their dialogs must close, although
		// every request fails; otherwise pullDown times out.
		TestSupport.pullDown((PullToRefreshBase<?>) list.findViewById(R.id.goods_grid_refresh_view));
		list.findViewById(R.id.show_type_layout).performClick();
		TestSupport.pullDown((PullToRefreshBase<?>) list.findViewById(R.id.goods_list_refresh_view));
	}

	@Test
	public void filterLeavesOnlyTheGoodsWithTheChosenValue() throws Exception {
		openTabs();
		tap(waitForTextOnScreen("新鲜水果"));
		Activity list = device.waitFor(TestSupport.TIMEOUT, ShopItemList.class);
		waitForList("阳山水蜜桃6只装", "红富士苹果5斤", "进口香蕉3斤");
		// 筛选在分类的属性（G5）到了以后才打开：没打开就再点
		long end = System.currentTimeMillis() + TestSupport.TIMEOUT;
		// The loop gives up at TIMEOUT without failing; if the filter screen never opened, the
		// wait for the attribute label fails next.
		while (!(device.current() instanceof GoodsInfoSelectActivity) && System.currentTimeMillis() < end) {
			list.findViewById(R.id.select_filter_layout).performClick();
			device.settle(50);
		}
		// 属性 产地 的 全部
		View area = ((View) waitForText("产地").getParent()).findViewById(R.id.scale_vname);
		// The attribute's label and its value view share one parent row. Clicking the value opens
		// GoodsScaleActivity to choose a value.
		area.performClick();
		device.waitFor(TestSupport.TIMEOUT, GoodsScaleActivity.class);
		AbsListView values = list(device.current().getWindow().getDecorView());
		int pos = 0;
		// The value is found by its vName in the adapter, so the seed order of values does not
		// matter.
		while (!"山东烟台".equals(((GoodsVModel) values.getAdapter().getItem(pos)).getvName())) {
			pos++;
		}
		values.performItemClick(values.getChildAt(pos), pos, pos);
		// Choosing returns to the filter screen showing that value. Confirm then returns to
		// ShopItemList, where only the matching goods remain.
		device.waitFor(TestSupport.TIMEOUT, GoodsInfoSelectActivity.class);
		waitForText("山东烟台");
		device.current().findViewById(R.id.confirm_btn).performClick();
		device.waitFor(TestSupport.TIMEOUT, ShopItemList.class);
		waitForList("红富士苹果5斤");
	}

	@Test
	public void goodsSearchFindsTheWordAndKeepsItInTheHistory() throws Exception {
		openTabs();
		waitForTextOnScreen("阳山水蜜桃6只装");
		// Clicking the home search box opens SearchActivity.
		device.screen().findViewById(R.id.search_input_edit).performClick();
		Activity search = device.waitFor(TestSupport.TIMEOUT, SearchActivity.class);
		typeAndEnter(search, (EditText) search.findViewById(R.id.search_input_edit), "礼盒");
		waitForList("阳山水蜜桃6只装", "江阴马蹄酥");
		search.findViewById(R.id.price_layout).performClick();
		waitForList("阳山水蜜桃6只装", "江阴马蹄酥");
		search.findViewById(R.id.price_layout).performClick();
		waitForList("江阴马蹄酥", "阳山水蜜桃6只装");
		// cancel returns to the tabs; opening search again shows the earlier word in the history,
		// and tapping it repeats the search.
		search.findViewById(R.id.cancel).performClick();
		device.waitFor(TestSupport.TIMEOUT, MainTabActivity.class);
		device.screen().findViewById(R.id.search_input_edit).performClick();
		device.waitFor(TestSupport.TIMEOUT, SearchActivity.class);
		tap(waitForText("礼盒"));
		waitForList("阳山水蜜桃6只装", "江阴马蹄酥");
		// 什么也没找到：提示盖住上一个词的结果
		typeAndEnter(device.current(), (EditText) device.current().findViewById(R.id.search_input_edit), "无此商品");
		View none = (View) waitForText("没有找到相关内容").getParent();
		// The empty-result view is as tall as its parent, so it fills the area where the earlier
		// results were.
		assertEquals(((View) none.getParent()).getHeight(), none.getHeight());
	}

	@Test
	public void shopSearchListsTheShopAndAnEmptyWordToasts() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class);
		// Opened directly, logged out and without the tabs.
		Activity search = device.open(intent);
		EditText word = (EditText) search.findViewById(R.id.search_input_edit);
		// Enter with an empty box only shows a toast.
		typeAndEnter(search, word, "");
		assertEquals("输入要搜索的关键字", ShadowToast.getTextOfLatestToast());
		word.setText("生鲜");
		// search_name opens a popup for choosing what to search; shop_text picks shops.
		search.findViewById(R.id.search_name).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.shop_text).performClick();
		waitForList("王五生鲜超市");
		// 点这一行（店名另有点击，打开新版店铺页）
		tap(waitForText("地址:江阴市澄江街道虹桥北路88号"));
		// A row click on a shop result starts the older ShopDetailInfo.
		assertEquals(ShopDetailInfo.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}
}
