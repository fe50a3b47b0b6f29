/*
 * Robolectric tests for shop screens against the StubServer. They cover the new shop page with its
 * goods, collect menu and category chips. They also cover the all-goods screen with price sort,
 * category filter and in-shop search, and the older shop page with comments, picture upload,
 * collect and error reports. Changes are checked both on screen and in the server's tables through
 * server.db(). Most waits go through until, which settles the device 50 ms per pass for up to
 * WAIT; untilShown and untilToast build on it. Gallery answers the photo picker with one PNG the
 * test writes.
 */
package com.norsalia.jj.client.activity.mainpage.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.norsalia.jj.client.TestSupport;
import com.norsalia.jj.client.activity.ChooseLoginRegistPage;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.main.R;
import com.norsalia.jj.client.activity.mainpage.shop.model.AllGoodsModel;
import com.norsalia.jj.client.activity.mainpage.shop.model.ShopModel;
import com.norsalia.jy.base.common.view.PullToRefreshGridView;
import com.norsalia.jy.base.common.view.PullToRefreshListView;
import com.norsalia.stub.device.Device;
import com.norsalia.stub.server.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * 店铺、店铺的全部商品、旧的店铺页：点评、报错、收藏，对着服务器替身
 */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

	/**
	 * Thirty seconds, used both for screen waits and for polling in until.
	 */
	private static final long WAIT = 30000;

	private StubServer server;
	private Device device;

	@Before
	public void setUp() {
		server = TestSupport.startServer();
		CommonApplication.logout();
		device = new Device();
	}

	/** lisi 收藏的 type/objkey，没有时为 null */
	private Map<String, String> favourite(String type, String objkey) {
		// Returns the first favourites row of user U10002 whose type and objkey both match, or
		// null. The old shop page stores collects with type "merchant" and the new page with
		// "shop".
		for (Map<String, String> row : server.db().select("favourites", "userkey", "U10002")) {
			if (row.get("type").equals(type) && row.get("objkey").equals(objkey)) {
				return row;
			}
		}
		return null;
	}

	/** 跑设备直到条件成立 */
	private void until(String what, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + WAIT;
		// Unlike TestSupport.waitUntil, this advances with device.settle instead of idle and
		// sleep, and a timeout lists the texts on screen.
		while (!Boolean.TRUE.equals(condition.call())) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what + ", showing " + device.texts());
			}
			device.settle(50);
		}
	}

	/** 跑设备直到屏幕上显示 texts */
	private void untilShown(final String... texts) throws Exception {
		until(String.join(", ", texts), new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Every text must be on screen at the same time; their order and any other texts
				// do not matter.
				for (String text : texts) {
					if (!device.texts().contains(text)) {
						return false;
					}
				}
				return true;
			}
		});
	}

	/** 跑设备直到最新的提示是 text */
	private void untilToast(final String text) throws Exception {
		until("toast " + text, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Only the latest toast is compared, so a toast with the same text from an earlier
				// step also satisfies it.
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** 点界面上的 id，跑设备直到显示 screen */
	private Activity tap(int id, Class<?> screen) throws Exception {
		// Clicks on device.current(), the activity in front, then waits until screen is shown.
		device.current().findViewById(id).performClick();
		return device.waitFor(WAIT, screen);
	}

	/** 全部商品网格中按顺序的商品名称 */
	private static List<String> allGoods(Activity screen) {
		// The grid sits inside a PullToRefreshGridView; getRefreshableView gives the inner
		// GridView. A missing adapter gives an empty list.
		GridView grid = ((PullToRefreshGridView) screen.findViewById(R.id.all_goods_girdview)).getRefreshableView();
		List<String> names = new ArrayList<String>();
		for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
			names.add(((AllGoodsModel) grid.getAdapter().getItem(i)).getGoodsName());
		}
		return names;
	}

	/** 标题栏菜单（分享/收藏）里的收藏 */
	private static TextView collectMenu(Activity screen) {
		// Each call opens the title-bar menu again and returns the collect item from the newest
		// popup.
		screen.findViewById(R.id.title_right_img).performClick();
		PopupWindow menu = shadowOf((Application) RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return (TextView) menu.getContentView().findViewById(R.id.collect_text);
	}

	@Test
	public void shopPageListsItsGoodsAndCollectFlips() throws Exception {
		TestSupport.launchLoggedIn(device, "lisi", "654321");
		// ad3 gets a click listener only once the home recommendations load; clicking earlier
		// would do nothing.
		until("home recommendations", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return device.screen().findViewById(R.id.ad3).hasOnClickListeners();
			}
		});
		device.screen().findViewById(R.id.ad3).performClick();
		final Activity shop = device.waitFor(WAIT, ShopDetailInfo_New.class);
		untilShown("王五生鲜超市", "阳山水蜜桃6只装", "进口香蕉3斤", "新鲜上海青500g", "红富士苹果5斤", "￥29.80", "已售:215", "应季鲜果", "根茎菜");
		// A goods item of a different shop must not be listed.
		assertFalse(device.texts().contains("东北大米10kg"));
		shop.findViewById(R.id.recomment_layout1).performClick();
		// The first recommended item starts GoodsItemDetail; only its start intent is read.
		Intent goods = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(GoodsItemDetail.class.getName(), goods.getComponent().getClassName());
		assertEquals("G30001", goods.getStringExtra("goodsKey"));

		final TextView collect = collectMenu(shop);
		// The page must first settle to the not-collected label before the click that collects.
		until("not collected", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return collect.getText().toString().equals("收藏");
			}
		});
		collect.performClick();
		untilToast("收藏成功");
		assertEquals("取消收藏", collect.getText().toString());
		assertNotNull(favourite("shop", "S20001"));
		device.settle(500); // 收藏后页面再查一次是否已收藏
		collect.performClick();
		// Cancelling asks in a dialog; its OK removes the server row and turns the label back.
		ShadowDialog.getLatestDialog().findViewById(R.id.cancel_collect_dialog_ok).performClick();
		untilToast("取消收藏成功");
		assertEquals("收藏", collect.getText().toString());
		assertNull(favourite("shop", "S20001"));

		// The shop-detail row opens ShoppingDetailInfo with the address, comment count and scores.
		tap(R.id.shop_detail, ShoppingDetailInfo.class);
		untilShown("王五生鲜超市", "江阴市澄江街道虹桥北路88号", "2", "4.4", "4.6");

		TextView chip = null;
		// Walks the category chips by index until one's type_name is the in-season-fruit category;
		// clicking it opens GoodsListByShop for that category alone.
		for (int i = 0; chip == null; i++) {
			TextView name = (TextView) ((android.view.ViewGroup) shop.findViewById(R.id.shop_type_layout)).getChildAt(i).findViewById(R.id.type_name);
			chip = name.getText().toString().equals("应季鲜果") ? name : null;
		}
		chip.performClick();
		device.waitFor(WAIT, GoodsListByShop.class);
		untilShown("应季鲜果", "阳山水蜜桃6只装", "红富士苹果5斤");
		assertFalse(device.texts().contains("进口香蕉3斤"));
		// With the server stopped, the pull refresh fails, and the refresh and loading dialog must
		// still end.
		server.stop();
		TestSupport.pullDown((PullToRefreshGridView) device.current().findViewById(R.id.goods_grid_refresh_view));
	}

	@Test
	public void allGoodsOfAShopSortByPriceFilterByTypeAndSearch() throws Exception {
		// Opened directly with the shopKey extra while logged out.
		device.open(new Intent(RuntimeEnvironment.getApplication(), ShopDetailInfo_New.class).putExtra("shopKey", "S20001"));
		untilShown("王五生鲜超市");
		final Activity all = tap(R.id.all_goods, AllGoodsActivity_New.class);
		// All five goods of this shop must be in the grid before sorting.
		until("all goods", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return allGoods(all).size() == 5;
			}
		});
		untilShown("阳山水蜜桃6只装", "红富士苹果5斤");
		all.findViewById(R.id.price_layout).performClick();
		// The wait keys only on the first name; the full order is asserted after it.
		until("sorted by price", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return allGoods(all).get(0).equals("新鲜上海青500g");
			}
		});
		assertEquals(java.util.Arrays.asList("新鲜上海青500g", "本地土豆2.5kg", "进口香蕉3斤", "红富士苹果5斤", "阳山水蜜桃6只装"), allGoods(all));

		ListView types = (ListView) tap(R.id.classify_btn, AllClassifyActivity.class).findViewById(R.id.goods_type_list);
		untilShown("生鲜果蔬");
		// getView(0, null, types) builds the first row straight from the adapter, so it works
		// whether or not the list has laid out children.
		View fresh = types.getAdapter().getView(0, null, types);
		assertEquals("生鲜果蔬", ((TextView) fresh.findViewById(R.id.type_name)).getText().toString());
		GridView children = (GridView) fresh.findViewById(R.id.two_type_grid);
		assertEquals(2, children.getAdapter().getCount());
		// Position 1 of the child grid is the second subcategory; clicking it opens another
		// AllGoodsActivity_New holding only those goods.
		children.performItemClick(null, 1, 1);
		Activity vegetables = device.waitFor(WAIT, AllGoodsActivity_New.class);
		untilShown("新鲜上海青500g");
		assertEquals(java.util.Arrays.asList("新鲜上海青500g", "本地土豆2.5kg"), allGoods(vegetables));

		// The search starts from device.current(), the filtered screen, and the results open in a
		// further AllGoodsActivity_New.
		Activity search = tap(R.id.search_input_edit, ShopSearchActivity.class);
		((EditText) search.findViewById(R.id.search_input_edit)).setText("苹果");
		Activity found = tap(R.id.search_btn, AllGoodsActivity_New.class);
		untilShown("红富士苹果5斤");
		assertEquals(java.util.Arrays.asList("红富士苹果5斤"), allGoods(found));
	}

	/** 手机相册：一张图片 */
	public static class Gallery extends ContentProvider {
		/**
		 * Static, so the test can set the file before Robolectric creates the provider.
		 */
		static File picture;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			// Every query, whatever its uri or projection, returns one row whose DATA column is
			// the picture's absolute path; picture must be set before the first query.
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			cursor.addRow(new Object[] { picture.getAbsolutePath() });
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return "image/png";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}

	/** 在搜索页按商家搜索 word，点结果中的 name，跑设备直到它的旧店铺页显示 */
	private Activity openShop(final Activity search, String word, final String name) throws Exception {
		((EditText) search.findViewById(R.id.search_input_edit)).setText(word);
		search.findViewById(R.id.search_name).performClick();
		shadowOf((Application) RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.shop_text)
				.performClick();
		final ListView shops = ((PullToRefreshListView) search.findViewById(R.id.shop_list_refresh_view)).getRefreshableView();
		// A one-element array lets the anonymous Callable store the position; it ends as the last
		// matching index, and -1 means not yet found.
		final int[] at = { -1 };
		until(name + " found", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				for (int i = 0; shops.getAdapter() != null && i < shops.getAdapter().getCount(); i++) {
					Object shop = shops.getAdapter().getItem(i);
					at[0] = shop instanceof ShopModel && ((ShopModel) shop).getShopName().equals(name) ? i : at[0];
				}
				return at[0] >= 0;
			}
		});
		// The activity in front is recorded before the click, because a second call can run while
		// an earlier ShopDetailInfo is still open; only a different ShopDetailInfo ends the wait.
		final Activity before = device.current();
		shops.performItemClick(null, at[0], at[0]);
		until("shop page", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return device.current() != before && device.current() instanceof ShopDetailInfo;
			}
		});
		return device.current();
	}

	@Test
	public void oldShopPageTakesACommentWithAPictureAReportAndACollect() throws Exception {
		Gallery.picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "peach.png");
		FileOutputStream out = new FileOutputStream(Gallery.picture);
		Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		Robolectric.setupContentProvider(Gallery.class, "media");
		TestSupport.launchLoggedIn(device, "lisi", "654321");
		device.screen().findViewById(R.id.search_input_edit).performClick();
		Activity search = device.waitFor(WAIT, SearchActivity.class);
		final Activity drinks = openShop(search, "酒水", "澄江酒水行");
		// This shop has no comments yet, and its score must show as zero.
		untilShown("澄江酒水行", "江阴市南闸街道南闸路30号", "0个评论", "王五生鲜超市");
		until("shop picture", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ((ImageView) drinks.findViewById(R.id.business_img)).getDrawable() != null;
			}
		});
		until("no grade", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return TestSupport.text(drinks, R.id.score_num).equals("0分");
			}
		});
		// The old page has its own collect image in the title; its state is read from the drawable
		// resource, and bbs_yes_collect means collected.
		drinks.findViewById(R.id.title_collect_img).performClick();
		until("collected", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shadowOf(((ImageView) drinks.findViewById(R.id.title_collect_img)).getDrawable()).getCreatedFromResId() == R.drawable.bbs_yes_collect;
			}
		});
		assertNotNull(favourite("merchant", "S20003"));
		drinks.findViewById(R.id.title_collect_img).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.cancel_collect_dialog_ok).performClick();
		untilToast("取消收藏成功");
		assertNull(favourite("merchant", "S20003"));

		openShop(search, "王五", "王五生鲜超市");
		untilShown("王五生鲜超市", "江阴市澄江街道虹桥北路88号", "水果很新鲜,老板很热情", "价格实惠,就是周末人多", "2个评论", "4.5分", "江阴粮油副食店");
		final Activity write = tap(R.id.user_write_comment, ShopWriteComment.class);
		// Choosing a photo from the dialog starts ACTION_GET_CONTENT for a result. The test
		// answers with RESULT_OK and a media URI that Gallery resolves.
		write.findViewById(R.id.add_pic1).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_choose_photo_text).performClick();
		Intent pick = shadowOf(write).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		shadowOf(write).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		// The image view only gets a drawable once the picture has been handled, so the wait keys
		// on that.
		until("picture uploaded", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ((ImageView) write.findViewById(R.id.add_pic1)).getDrawable() != null;
			}
		});
		((RatingBar) write.findViewById(R.id.ratingBar)).setRating(4);
		((EditText) write.findViewById(R.id.contentText)).setText("蔬菜新鲜送货准时");
		// The rating of 4 is stored as "4.0", and the uploaded picture's URL lies under the server
		// base.
		write.findViewById(R.id.send_btn).performClick();
		untilToast("评论发表成功");
		assertTrue(write.isFinishing());
		Map<String, String> comment = server.db().first("shopcomments", "commentcontent", "蔬菜新鲜送货准时");
		assertEquals("4.0", comment.get("grade"));
		assertTrue(comment.get("affixurl"), comment.get("affixurl").startsWith(server.base() + "pic/up"));
		// Blanks the nickname in the server's users table, so the reopened page must show a
		// comment from a user with no nickname without printing "null".
		server.db().first("users", "userkey", "U10002").put("nickname", "");
		openShop(search, "王五", "王五生鲜超市");
		untilShown("蔬菜新鲜送货准时", "价格实惠,就是周末人多", "3个评论");
		assertFalse("a user without a nickname shows no \"null\"", device.texts().contains("null"));

		// The problem dialog offers report kinds; shop-closed asks for confirmation and opens
		// ShopErrorSubmit, and the stored reporttype is "3".
		device.current().findViewById(R.id.problem_layout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.shop_closed).performClick();
		assertEquals("确定店铺已关?", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.update_dialog_content)).getText().toString());
		ShadowDialog.getLatestDialog().findViewById(R.id.update_dialog_ok).performClick();
		Activity report = device.waitFor(WAIT, ShopErrorSubmit.class);
		((EditText) report.findViewById(R.id.error_edit)).setText("店铺已经关门了");
		report.findViewById(R.id.send_error_msg_btn).performClick();
		untilToast("商家错误信息举报成功");
		Map<String, String> row = server.db().first("shopreports", "reporter", "U10002");
		assertEquals("3", row.get("reporttype"));
		assertEquals("店铺已经关门了", row.get("reportdesc"));
	}

	@Test
	public void loggedOutCollectOfAShopAsksToLogIn() throws Exception {
		Activity shop = device.open(new Intent(RuntimeEnvironment.getApplication(), ShopDetailInfo_New.class).putExtra("shopKey", "S20001"));
		untilShown("王五生鲜超市");
		// While logged out, collect shows a toast and opens the login screen instead.
		collectMenu(shop).performClick();
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		device.waitFor(WAIT, ChooseLoginRegistPage.class);
	}

	@Test
	public void emptySearchWordInAShopIsRefused() throws Exception {
		// An empty word shows a toast, and the screen stays open.
		Activity search = device.open(new Intent(RuntimeEnvironment.getApplication(), ShopSearchActivity.class).putExtra("shopKey", "S20001"));
		search.findViewById(R.id.search_btn).performClick();
		assertEquals("输入要搜索的关键字", ShadowToast.getTextOfLatestToast());
		assertFalse(search.isFinishing());
	}

	@Test
	public void emptyCommentIsRefused() throws Exception {
		Activity write = device.open(new Intent(RuntimeEnvironment.getApplication(), ShopWriteComment.class).putExtra("flag", "1")
				.putExtra("type", "merchant").putExtra("commentobjectkey", "S20001").putExtra("name", "王五生鲜超市"));
		((EditText) write.findViewById(R.id.contentText)).setText("  ");
		write.findViewById(R.id.send_btn).performClick();
		assertEquals("请填写评论内容", ShadowToast.getTextOfLatestToast());
		assertFalse(write.isFinishing());
	}

	@Test
	public void emptyReportIsRefused() throws Exception {
		Activity shop = device.open(new Intent(RuntimeEnvironment.getApplication(), ShopDetailInfo.class).putExtra("shopKey", "S20002"));
		untilShown("江阴粮油副食店");
		shop.findViewById(R.id.problem_layout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.info_problem).performClick();
		Activity report = device.waitFor(WAIT, ShopErrorSubmit.class);
		report.findViewById(R.id.send_error_msg_btn).performClick();
		assertEquals("错误信息不能为空", ShadowToast.getTextOfLatestToast());
		// An empty description is refused before any request, so shopreports stays empty.
		assertTrue(server.db().table("shopreports").isEmpty());
	}
}
