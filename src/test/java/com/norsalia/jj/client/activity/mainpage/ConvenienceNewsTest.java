/*
 * Opens screens by class name against the stub server: the news list and an article with comments
 * and likes, the convenience grid with weather and one service page, and bus lines found by line
 * number and by station. The helpers poll for texts or a toast, settling the device between
 * checks. Rows are found by searching each row's view tree for an exact text, because their
 * positions depend on what the server returns. type and tap always act on the current activity, so
 * they follow each navigation.
 */
package com.norsalia.jj.client.activity.mainpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.norsalia.jj.client.TestSupport;
import com.norsalia.jj.client.activity.ChooseLoginRegistPage;
import com.norsalia.jj.client.activity.mainpage.bianming.BiammingWebView;
import com.norsalia.jj.client.activity.mainpage.bianming.BianmingActivity;
import com.norsalia.jj.client.activity.mainpage.bianming.BusLineActivity;
import com.norsalia.jj.client.activity.mainpage.bianming.BusLineDetailActivity;
import com.norsalia.jj.client.activity.mainpage.bianming.BusLineSearchActivity;
import com.norsalia.jj.client.activity.mainpage.bianming.BusStationDetailActivity;
import com.norsalia.jj.client.activity.mainpage.news.MoreCommentActivity;
import com.norsalia.jj.client.activity.mainpage.news.NewsActivity;
import com.norsalia.jj.client.activity.mainpage.news.NewsDetailActivity;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.main.R;
import com.norsalia.stub.device.Device;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * 没有入口、由宿主按类名打开的界面：新闻、便民服务和天气、公交查询，对着服务器替身
 */
@RunWith(RobolectricTestRunner.class)
public class ConvenienceNewsTest {

	/**
	 * Timeout in milliseconds for each waitFor on a new activity.
	 */
	private static final long WAIT = 20000;

	private Device device;

	@Before
	public void setUp() {
		TestSupport.startServer();
		// With no user logged in, the first comment tap has to go through the login screen.
		CommonApplication.logout();
		device = new Device();
	}

	/** 宿主按类名打开界面 */
	private Activity open(Class<? extends Activity> screen) throws Exception {
		return device.open(new Intent(RuntimeEnvironment.getApplication(), screen));
	}

	/** 等屏幕上出现这些文字 */
	private void waitForTexts(final String... texts) throws Exception {
		// Each poll settles 20 ms and succeeds only when every given text is on screen; a single
		// missing text keeps the wait going.
		TestSupport.waitUntil("texts on " + device.current().getClass().getSimpleName(), new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				device.settle(20);
				List<String> shown = device.texts();
				for (String text : texts) {
					if (!shown.contains(text)) {
						return false;
					}
				}
				return true;
			}
		});
	}

	private void waitForToast(final String text) throws Exception {
		TestSupport.waitUntil("toast " + text, new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				device.settle(20);
				// Only the latest toast counts, so an older toast with the same text no longer
				// matches once another toast has followed it.
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	private void type(int id, String text) {
		((TextView) device.current().findViewById(id)).setText(text);
	}

	private void tap(int id) {
		device.current().findViewById(id).performClick();
	}

	/** 点列表（或网格）里显示 text 的那一项 */
	private void tapItem(AdapterView<?> list, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (contains(list.getChildAt(i), text)) {
				// Child indexes count only the laid-out rows, so the first visible position is
				// added; child 2 with first visible position 4 gives adapter position 6.
				int position = list.getFirstVisiblePosition() + i;
				// Calls the list's item click listener with the row, its position and its adapter
				// id, as a real tap would.
				list.performItemClick(list.getChildAt(i), position, list.getItemIdAtPosition(position));
				return;
			}
		}
		// Only laid-out rows are searched, so an item scrolled out of view ends here.
		throw new AssertionError("no item " + text);
	}

	/** 评论列表里 text 那条评论的点赞数 */
	private TextView praiseOf(ViewGroup list, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (contains(list.getChildAt(i), text)) {
				// The like count sits in the matched row's zan_num view.
				return (TextView) list.getChildAt(i).findViewById(R.id.zan_num);
			}
		}
		throw new AssertionError("no comment " + text);
	}

	/**
	 * Depth-first search for a TextView whose whole text equals text; a partial match does not
	 * count.
	 */
	private static boolean contains(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return true;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (contains(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void newsArticleTakesACommentAndALike() throws Exception {
		Activity news = open(NewsActivity.class);
		waitForTexts("江阴滨江公园樱花节开幕", "城区公交新开3路夜班车", "128人已评论");
		// The top news pager must hold two items.
		assertEquals(2, ((ViewPager) news.findViewById(R.id.news_top_pager)).getAdapter().getCount());
		// The refresh view wraps its list, so findList digs out the ListView before the article is
		// tapped.
		tapItem(findList(news.findViewById(R.id.news_refresh_view)), "江阴滨江公园樱花节开幕");
		Activity detail = device.waitFor(WAIT, NewsDetailActivity.class);
		waitForTexts("江阴滨江公园樱花节开幕", "周末带孩子去看樱花", "去年去过,人很多,建议早点去", "2条评论");

		tap(R.id.send_comment_btn);
		// As a guest, sending shows the login toast and opens the login screen.
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		device.waitFor(WAIT, ChooseLoginRegistPage.class);
		type(R.id.account_name_txt, "zhangsan");
		type(R.id.password_edit_txt, "123456");
		tap(R.id.login_btn);
		// After login the app returns to the article, which becomes the current activity for type
		// and tap.
		device.waitFor(WAIT, NewsDetailActivity.class);

		tap(R.id.send_comment_btn);
		// With the input empty, this tap only shows a toast and sends nothing.
		assertEquals("请输入你的评论内容", ShadowToast.getTextOfLatestToast());
		type(R.id.comment_input_edit, "樱花开得正好");
		tap(R.id.send_comment_btn);
		waitForToast("评论发送成功");
		// The comment count goes from 2 to 3 once the new comment is back from the server.
		waitForTexts("樱花开得正好", "3条评论");

		ViewGroup comments = (ViewGroup) detail.findViewById(R.id.hot_comment_list);
		assertEquals("0", praiseOf(comments, "周末带孩子去看樱花").getText().toString());
		praiseOf(comments, "周末带孩子去看樱花").performClick();
		TestSupport.waitUntil("like", new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				device.settle(20);
				// Looks up the list again from the current activity on each poll, since a reload
				// may rebuild the rows and leave earlier views stale.
				return "1".equals(praiseOf((ViewGroup) device.current().findViewById(R.id.hot_comment_list), "周末带孩子去看樱花").getText()
						.toString());
			}
		});

		tap(R.id.more_commentNum);
		device.waitFor(WAIT, MoreCommentActivity.class);
		waitForTexts("更多评论", "樱花开得正好", "去年去过,人很多,建议早点去");
	}

	/** PullToRefreshListView 里的列表 */
	private static ListView findList(View view) {
		// Returns the first ListView in depth-first order, or null if the tree holds none.
		if (view instanceof ListView) {
			return (ListView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				ListView list = findList(((ViewGroup) view).getChildAt(i));
				if (list != null) {
					return list;
				}
			}
		}
		return null;
	}

	@Test
	public void convenienceServicesShowTheWeatherAndOpenAService() throws Exception {
		Activity bianming = open(BianmingActivity.class);
		// The grid entries and the weather come from separate answers, so all of them are awaited
		// together.
		waitForTexts("水电煤缴费", "家电维修", "家政保洁", "多云 东南风3-4级", "29 ~ 22℃", "小雨", "热", "适宜", "中等");
		tapItem((AdapterView<?>) bianming.findViewById(R.id.bianming_grid_list), "家电维修");
		Activity web = device.waitFor(WAIT, BiammingWebView.class);
		assertTrue(device.texts().contains("家电维修"));
		// The URL last loaded into the web view carries the key of the tapped service.
		assertTrue(shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl().contains("convekey=CV82002"));
		// Device.page gives the content of the loaded page, which must hold the service's
		// description.
		assertTrue(Device.page((WebView) web.findViewById(R.id.web_view)).contains("<p>空调、洗衣机上门维修</p>"));
	}

	@Test
	public void busLinesByNumberAndByStation() throws Exception {
		Activity bus = open(BusLineActivity.class);
		waitForTexts("公交查询", "汽车站", "人民中路", "滨江公园", "南闸街道");
		tap(R.id.search_btn);
		// An empty search only shows a toast.
		assertEquals("请输入查询内容", ShadowToast.getTextOfLatestToast());
		type(R.id.search_edit, "3");
		tap(R.id.search_btn);
		Activity search = device.waitFor(WAIT, BusLineSearchActivity.class);
		waitForTexts("路线查询", "汽车站");
		// The search result leaves out the station that only the start screen's grid shows.
		assertTrue(!device.texts().contains("南闸街道"));
		tapItem((AdapterView<?>) search.findViewById(R.id.line_list), "汽车站");
		device.waitFor(WAIT, BusStationDetailActivity.class);
		waitForTexts("3路", "汽车站", "人民中路", "滨江公园");
		tap(R.id.start_time);
		// Tapping start_time shows the timetable times.
		waitForTexts("06:00", "06:20", "12:30", "22:30");

		// Two back taps return to the bus start screen, whose grid is still reached through bus.
		tap(R.id.title_left_img);
		device.waitFor(WAIT, BusLineSearchActivity.class);
		tap(R.id.title_left_img);
		device.waitFor(WAIT, BusLineActivity.class);
		// The second path: a station in the grid, then its lines, then the stops of one line.
		tapItem((AdapterView<?>) bus.findViewById(R.id.bus_station_grid), "南闸街道");
		Activity station = device.waitFor(WAIT, BusLineDetailActivity.class);
		waitForTexts("南闸街道", "12路");
		tapItem((AdapterView<?>) station.findViewById(R.id.line_detail_view), "12路");
		device.waitFor(WAIT, BusStationDetailActivity.class);
		waitForTexts("12路", "南闸街道", "人民中路", "汽车站");
	}
}
