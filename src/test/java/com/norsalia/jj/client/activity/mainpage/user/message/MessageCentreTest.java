/*
 * Drives the message centre on a Robolectric device from a logged-out start: the first tap on the
 * home message icon must land on the login screen, and after logging in and going back, the same
 * tap opens the message type list. Each test then opens one type's list, reads, deletes or follows
 * messages, and checks unread counts, the home red dot, toasts, dialogs and the screen or intent
 * each message leads to. Screen changes are awaited with device.waitFor and other conditions with
 * TestSupport.waitUntil, so work that finishes later still reaches the assertions. The fields are
 * rebuilt for every test, and newsDot is set only once openMessageCentre has run.
 */
package com.norsalia.jj.client.activity.mainpage.user.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norsalia.jj.client.TestSupport;
import com.norsalia.jj.client.activity.ChooseLoginRegistPage;
import com.norsalia.jj.client.activity.MainTabActivity;
import com.norsalia.jj.client.activity.mainpage.bbs.BBSHotDetailInfo;
import com.norsalia.jj.client.activity.mainpage.shop.JumpToGoodsShopWebView;
import com.norsalia.jj.client.activity.mainpage.shopping.ShoppingOrderDetailActivity_NEW;
import com.norsalia.jj.client.activity.mainpage.shopping.ShoppingPaymentType;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.main.R;
import com.norsalia.jy.base.common.view.PullToRefreshListView;
import com.norsalia.stub.device.Device;
import com.norsalia.stub.server.StubServer;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * 消息中心：首页的消息图标，没登录时先登录；消息类别、各类消息、读消息、删除消息
 */
@RunWith(RobolectricTestRunner.class)
public class MessageCentreTest {

	/**
	 * Timeout in milliseconds for every device.waitFor in this class; waitUntil passes no limit,
	 * so TestSupport decides its own.
	 */
	private static final long WAIT = 20000;

	private StubServer server;
	private Device device;
	/**
	 * Red dot on the home screen, captured while home is in front so tests can still watch it
	 * after leaving the message screens; null until openMessageCentre runs.
	 */
	private View newsDot;

	@Before
	public void setUp() {
		server = TestSupport.startServer();
		// Logging out before building the device keeps openMessageCentre's first tap on the login
		// path; without it a session left from an earlier test would skip the login screen and the
		// wait for it would time out.
		CommonApplication.logout();
		device = new Device();
	}

	/** 从首页点消息图标：没登录时程序打开登录页，登录后回到首页再点，打开消息类别 */
	private Activity openMessageCentre(String account, String password) throws Exception {
		// Home is opened directly by intent; when the host is a TabActivity, device.screen()
		// returns the current tab's content, which is where the icon and dot are looked up.
		device.open(new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class));
		Activity home = device.screen();
		// The icon view is kept and clicked again after login, which works because the home screen
		// stays beneath the login screen and comes back to the front.
		final View news = home.findViewById(R.id.search_title_news);
		newsDot = home.findViewById(R.id.news_number);
		news.performClick();
		Activity login = device.waitFor(WAIT, ChooseLoginRegistPage.class);
		((EditText) login.findViewById(R.id.account_name_txt)).setText(account);
		((EditText) login.findViewById(R.id.password_edit_txt)).setText(password);
		login.findViewById(R.id.login_btn).performClick();
		// Login counts as done once the front screen starts finishing, which is the login screen
		// closing itself.
		waitUntil("logged in", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return device.current().isFinishing();
			}
		});
		// back() steps the device until the finished login screen is off the top and home is
		// current again, so the second tap finds a logged-in user.
		device.back();
		news.performClick();
		return device.waitFor(WAIT, MessageTypeActivity.class);
	}

	private static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
		TestSupport.waitUntil(what, condition);
	}

	/** 等列表显示 count 行（不算列表的头尾） */
	private static void waitForRows(final ListView list, final int count) throws Exception {
		waitUntil(count + " rows", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Header and footer views are subtracted from the adapter count: for example a
				// count of 4 with one header and one footer gives 2 rows. Requiring that many
				// attached children as well ensures getChildAt can reach every row the caller then
				// reads.
				return list.getAdapter() != null && list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == count
						&& list.getChildCount() >= count;
			}
		});
	}

	/**
	 * The id must name a TextView inside row; otherwise the cast or the lookup throws.
	 */
	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** 消息类别列表中名为 name 的一行 */
	private static View typeRow(Activity types, String name) {
		ListView list = (ListView) types.findViewById(R.id.message_type_list);
		// Only attached children are scanned, so a type scrolled out of view is reported as
		// missing.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (text(list.getChildAt(i), R.id.message_type_name).equals(name)) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no message type " + name);
	}

	/** 点消息类别 name，等列表界面显示 rows 条消息 */
	private ListView openType(Activity types, String name, Class<? extends Activity> screen, int rows) throws Exception {
		ListView list = (ListView) types.findViewById(R.id.message_type_list);
		View row = typeRow(types, name);
		// The child index is passed as the adapter position, which holds only while the list shows
		// its first row at the top; the id is passed as 0.
		list.performItemClick(row, list.indexOfChild(row), 0);
		Activity messages = device.waitFor(WAIT, screen);
		// Message screens wrap their list in a PullToRefreshListView, so rows are counted on its
		// inner ListView.
		ListView items = ((PullToRefreshListView) messages.findViewById(R.id.listView)).getRefreshableView();
		waitForRows(items, rows);
		return items;
	}

	private static void tapItem(ListView list, int position) {
		// Child index, position and id are all the same number here, which matches the adapter
		// only while the first row is at the top.
		list.performItemClick(list.getChildAt(position), position, position);
	}

	@Test
	public void readingAMessageLowersTheUnreadCounts() throws Exception {
		final Activity types = openMessageCentre("lisi", "654321");
		waitUntil("the red dot", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return newsDot.getVisibility() == View.VISIBLE;
			}
		});
		// The account used here is expected to show three message types, with one unread system
		// message whose title heads the type row.
		waitForRows((ListView) types.findViewById(R.id.message_type_list), 3);
		assertEquals("1", text(typeRow(types, "系统消息"), R.id.message_type_count));
		assertEquals("10元优惠券已到账", text(typeRow(types, "系统消息"), R.id.message_type_title));
		assertEquals("暂无消息", text(typeRow(types, "社区消息"), R.id.message_type_title));
		ListView list = openType(types, "系统消息", UserSystemMessage.class, 2);
		assertEquals("10元优惠券已到账", text(list.getChildAt(0), R.id.title_txt));
		// The test expects the is_look view hidden on the first row and shown on the second,
		// matching one unread message in this type.
		assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.is_look).getVisibility());
		assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.is_look).getVisibility());
		tapItem(list, 0);
		final Activity detail = device.waitFor(WAIT, UserSystemMessageDetail.class);
		// The detail screen fills in after it opens, so the title is polled before the content
		// text is checked.
		waitUntil("the message", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text(detail.getWindow().getDecorView(), R.id.title_txt).equals("10元优惠券已到账");
			}
		});
		assertTrue(text(detail.getWindow().getDecorView(), R.id.content_txt).contains("下单时自动抵扣"));
		// Two backs leave the detail and the system list, returning to the type list, where the
		// count view is expected to become GONE after the read.
		device.back();
		device.back();
		waitUntil("the count gone", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return typeRow(types, "系统消息").findViewById(R.id.message_type_count).getVisibility() == View.GONE;
			}
		});
		// A third back returns home, where the red dot is expected to disappear because no unread
		// message is left.
		device.back();
		waitUntil("the red dot gone", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return newsDot.getVisibility() == View.GONE;
			}
		});
	}

	@Test
	public void deleteButtonRemovesTheMessage() throws Exception {
		Activity types = openMessageCentre("zhangsan", "123456");
		waitForRows((ListView) types.findViewById(R.id.message_type_list), 3);
		ListView list = openType(types, "系统消息", UserSystemMessage.class, 2);
		// The long-click listener is called directly with row 0; the delete_icon on that row is
		// expected to respond once it has run.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
		list.getChildAt(0).findViewById(R.id.delete_icon).performClick();
		assertEquals("确定要删除该消息？", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.custom_dialog_content));
		ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_ok).performClick();
		waitForRows(list, 1);
		assertEquals("消息删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals("周末水果节开始啦", text(list.getChildAt(0), R.id.title_txt));

		// 已经不在服务器上的消息
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
		list.getChildAt(0).findViewById(R.id.delete_icon).performClick();
		// The message with messageid 3 is removed from the server's table after the dialog opens
		// and before confirming, so the delete request is expected to end with the failure toast.
		server.db().table("messages").remove(server.db().first("messages", "messageid", "3"));
		ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_ok).performClick();
		waitUntil("the refusal", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "消息删除失败".equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	@Test
	public void communityAndDeliveryMessagesOpenTheirScreens() throws Exception {
		final Activity types = openMessageCentre("zhangsan", "123456");
		waitForRows((ListView) types.findViewById(R.id.message_type_list), 3);
		assertEquals("1", text(typeRow(types, "社区消息"), R.id.message_type_count));
		ListView list = openType(types, "社区消息", BbsMessageActivity.class, 2);
		assertTrue(Device.textsOf(list.getChildAt(0)).contains("李四回复了您在《江阴哪家刀鱼馄饨最正宗》中的回复"));
		tapItem(list, 0);
		// Tapping a community reply opens the topic screen, and the topic key it receives is read
		// from that screen's intent.
		assertEquals("TP90001", device.waitFor(WAIT, BBSHotDetailInfo.class).getIntent().getStringExtra("topic_key"));
		TestSupport.waitForText(device, "江阴哪家刀鱼馄饨最正宗");
		device.back();
		tapItem(list, 1);
		// The activity intent is taken with TestSupport.nextStarted rather than waiting on the
		// device; the wait on the type list afterwards expects the next back to land there.
		Intent page = TestSupport.nextStarted(JumpToGoodsShopWebView.class);
		assertEquals(server.base() + "page/message?messageid=6&infoType=6", page.getStringExtra("url"));
		assertEquals("社区活动：晒晒家乡特产", page.getStringExtra("title"));
		device.back();
		waitUntil("the count gone", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return typeRow(types, "社区消息").findViewById(R.id.message_type_count).getVisibility() == View.GONE;
			}
		});

		// Three delivery reminders are expected: an order detail, a web page with a delivery
		// notice, and a web page with a payment link.
		list = openType(types, "发货提醒", DeliveryRemindActivity.class, 3);
		tapItem(list, 0);
		assertEquals("OD90001", TestSupport.nextStarted(ShoppingOrderDetailActivity_NEW.class).getStringExtra("ordercode"));
		tapItem(list, 1);
		Activity web = device.waitFor(WAIT, JumpToGoodsShopWebView.class);
		// The page body is fetched from the web view's last loaded address rather than read from
		// rendered output.
		assertTrue(Device.page((WebView) web.findViewById(R.id.web_view)).contains("<p>您购买的红富士苹果5斤已送达，请确认收货</p>"));
		device.back();
		tapItem(list, 2);
		web = device.waitFor(WAIT, JumpToGoodsShopWebView.class);
		Device.tapLink((WebView) web.findViewById(R.id.web_view), "去付款");
		assertEquals("OD90011", device.waitFor(WAIT, ShoppingPaymentType.class).getIntent().getStringExtra("orderValue"));
		// Following the payment link is expected both to open the payment screen with the order
		// code and to close the web screen.
		assertTrue(web.isFinishing());
		TestSupport.waitForText(device, "应付金额：¥31.60");
	}
}
