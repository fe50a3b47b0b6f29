/*
 * Drives the community tab of the main tab activity against the stub server. It covers events, hot
 * topics and blocks on the community home; a block's topic list and its sort buttons; posting
 * topics and replies, with the points toasts; likes, collecting and reporting; friends and private
 * messages; check-in and signature; and sharing for points up to the day's limit. Most tests call
 * login, which writes account U10001's static keys into CommonApplication instead of using the
 * login screen. Helpers poll with device.settle and idle the main looper, and find rows by their
 * texts. The h2400dp qualifier gives a tall screen, so more list rows are laid out at once.
 */
package com.norsalia.jj.client.activity.mainpage.bbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.webkit.WebView;
import android.view.View;
import android.support.v4.view.ViewPager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.norsalia.jj.client.TestSupport;
import com.norsalia.jj.client.activity.ChooseLoginRegistPage;
import com.norsalia.jj.client.activity.MainTabActivity;
import com.norsalia.jj.client.activity.mainpage.adapter.AdViewPagerAdapter;
import com.norsalia.jj.client.activity.mainpage.bianming.BiammingWebView;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.main.R;
import com.norsalia.jj.client.main.wxapi.WXEntryActivity;
import com.norsalia.jy.base.common.view.PullToRefreshListView;
import com.norsalia.stub.device.Device;
import com.norsalia.stub.server.StubServer;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * 社区：从主标签页的社区标签开始，对着服务器替身
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp")
public class BbsTest {

	/**
	 * Timeout in milliseconds for each waitFor on a new activity.
	 */
	private static final long WAIT = 20000;

	/**
	 * Kept to check the rows that posts, replies, reports, friends, messages and points leave in
	 * the server's tables.
	 */
	private StubServer server;
	private Device device;

	@Before
	public void setUp() {
		server = TestSupport.startServer();
		CommonApplication.logout();
		device = new Device();
	}

	/** 打开主标签页，点社区标签，等首页的热门帖子出现 */
	private Activity openBbs() throws Exception {
		// The community screen shows after the main tab opens and its bbs radio button is tapped;
		// waiting for the hot topic's title means the first community answer has arrived.
		Activity tabs = device.open(new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class));
		((RadioButton) tabs.findViewById(R.id.radio_tab_bbs)).performClick();
		waitForText("江阴哪家刀鱼馄饨最正宗");
		return device.screen();
	}

	/** 已登录为张三（U10001） */
	private void login() {
		// Sets the four static fields directly, skipping the login screen; setUp's logout runs
		// again before the next test.
		CommonApplication.USER_KEY = "U10001";
		CommonApplication.USER_NAME = "zhangsan";
		CommonApplication.SECRER_KEY = "SK10001";
		CommonApplication.SECRET_TYPE = "1";
	}

	/** 最新的提示（积分提示是带自己视图的 Toast） */
	private static String toast() {
		// Null when no toast was shown yet.
		Toast toast = ShadowToast.getLatestToast();
		if (toast == null) {
			return null;
		}
		// A toast with its own view is read from that view's dialog_content_text; a plain toast,
		// or a view without that id, falls back to the toast's text.
		View points = toast.getView() == null ? null : toast.getView().findViewById(R.id.dialog_content_text);
		return points != null ? ((TextView) points).getText().toString() : ShadowToast.getTextOfLatestToast();
	}

	/** 等最新的提示为 text */
	private void waitForToast(final String text) throws Exception {
		TestSupport.waitUntil("toast " + text, new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				device.settle(20);
				// Only the newest toast counts, so a test resets ShadowToast before it expects the
				// same text a second time.
				return text.equals(toast());
			}
		});
	}

	/** 从社区首页打开版块 江阴美食 */
	private Activity openBlock() throws Exception {
		Activity bbs = openBbs();
		waitForText("江阴美食");
		GridView grid = (GridView) bbs.findViewById(R.id.bbs_hot_broad_grid);
		// Clicks grid item 0 with position and id 0; the wait on the block's description checks
		// that the right block opened.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Activity block = device.waitFor(WAIT, BBSLocalDiscountActivity.class);
		waitForText("吃在江阴，好店好菜大家分享");
		return block;
	}

	/** 从社区首页的热门帖子打开 江阴哪家刀鱼馄饨最正宗 */
	private Activity openTopic() throws Exception {
		Activity bbs = openBbs();
		tapRow((ListView) bbs.findViewById(R.id.hot_post_list), "江阴哪家刀鱼馄饨最正宗");
		Activity topic = device.waitFor(WAIT, BBSHotDetailInfo.class);
		waitForText("清明前后刀鱼最鲜，求推荐城里的老字号\n最好能堂吃");
		// The replies live in the ListView inside the PullToRefreshListView.
		final ListView list = ((PullToRefreshListView) topic.findViewById(R.id.comment_list)).getRefreshableView();
		TestSupport.waitUntil("replies", new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				device.settle(20);
				// Waits until the adapter holds more than two items, so the replies have been
				// added.
				return list.getAdapter().getCount() > 2;
			}
		});
		// Part mode, because replies show half-width commas, so the line is matched as a substring
		// of all the screen texts.
		waitForText("人民路上那家老店不错,汤头鲜", true);
		return topic;
	}

	/** 往下滑帖子详情，等新的回复 text 出现 */
	private void waitForNewReply(Activity topic, final String text) throws Exception {
		final ListView list = list(topic);
		TestSupport.waitUntil(text, new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				// Scrolls by half the list's height on each poll, so a reply added at the end
				// comes among the laid-out rows that textsOf reads.
				list.scrollListBy(list.getHeight() / 2);
				// Idles the main looper for 20 ms, so the scroll and any pending answers are
				// handled before the check.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
				return Device.textsOf(list).toString().contains(text);
			}
		});
	}

	/** 帖子详情的回复列表 */
	private static ListView list(Activity topic) {
		return ((PullToRefreshListView) topic.findViewById(R.id.comment_list)).getRefreshableView();
	}

	/** 帖子详情里文字为 text 的那条回复 */
	private View replyRow(Activity topic, String text) {
		ListView list = list(topic);
		// Only laid-out rows are searched, so a reply scrolled out of view ends in the
		// AssertionError.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (Device.textsOf(list.getChildAt(i)).contains(text)) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no reply " + text);
	}

	/** 等屏幕上出现 text */
	private void waitForText(String text) throws Exception {
		waitForText(text, false);
	}

	/** 等屏幕上出现 text（part 为 true 时是文字的一部分：回复里的全角标点显示为半角）；新加的行要等界面重新布局 */
	private void waitForText(final String text, final boolean part) throws Exception {
		TestSupport.waitUntil(text, new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				// Both settles and idles the main looper, so newly added rows are laid out before
				// the texts are read.
				device.settle(10);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
				// Whole-text mode needs an exact entry in the list; part mode looks for a
				// substring in the list's toString.
				return part ? device.texts().toString().contains(text) : device.texts().contains(text);
			}
		});
	}

	/** 点列表里文字为 text 的一行 */
	private void tapRow(ListView list, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (Device.textsOf(row).contains(text)) {
				// getPositionForView gives the adapter position, including any header rows ahead
				// of the data, which is what performItemClick expects.
				int position = list.getPositionForView(row);
				list.performItemClick(row, position, list.getItemIdAtPosition(position));
				return;
			}
		}
		// On failure, the message lists every text in the list.
		throw new AssertionError("no row " + text + " in " + Device.textsOf(list));
	}

	@Test
	public void communityHomeShowsEventsHotTopicsAndBlocks() throws Exception {
		Activity bbs = openBbs();
		waitForText("亲子育儿");
		// The home shows only some blocks and topics; a hidden block is later found on the
		// all-blocks screen.
		assertFalse(device.texts().contains("澄江杂谈"));
		assertTrue(device.texts().contains("城东有好的早教中心吗"));
		assertFalse(device.texts().contains("鹅鼻嘴公园夜景"));
		ViewPager events = (ViewPager) bbs.findViewById(R.id.board_pager);
		// The events pager must hold two items.
		assertEquals(2, events.getAdapter().getCount());
		((AdViewPagerAdapter) events.getAdapter()).getItemView(0).performClick();
		device.waitFor(WAIT, BiammingWebView.class);
		// The event URL is the server base plus event key E1.
		assertEquals(server.base() + "page/bbsevent?eventkey=E1", device.current().getIntent().getStringExtra("url"));
		assertTrue(Device.page((WebView) device.current().findViewById(R.id.web_view)).contains("<title>晒晒你家的年夜饭</title>"));
		// Opens the main tab again and taps the community tab, since the web view is now the
		// current activity.
		device.open(new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class));
		((RadioButton) device.current().findViewById(R.id.radio_tab_bbs)).performClick();
		waitForText("江阴美食");
		bbs = device.screen();
		bbs.findViewById(R.id.bbs_more_broad).performClick();
		device.waitFor(WAIT, BBSAllBlockActivity.class);
		waitForText("澄江杂谈");
		tapRow((ListView) device.current().findViewById(R.id.block_list), "澄江杂谈");
		device.waitFor(WAIT, BBSLocalDiscountActivity.class);
		waitForText("江阴大小事，随便聊聊");
	}

	@Test
	public void blockListsItsTopicsBySortAndOpensOne() throws Exception {
		Activity block = openBlock();
		waitForText("马蹄酥哪家好吃");
		List<String> texts = device.texts();
		assertTrue(texts.contains("3"));
		// The default order puts the three topics in this sequence.
		assertTrue(texts.indexOf("江阴哪家刀鱼馄饨最正宗") < texts.indexOf("周末去华西村吃农家菜"));
		assertTrue(texts.indexOf("周末去华西村吃农家菜") < texts.indexOf("马蹄酥哪家好吃"));
		block.findViewById(R.id.tie_new).performClick();
		device.settle(300);
		waitForText("马蹄酥哪家好吃");
		texts = device.texts();
		// lastIndexOf compares the latest occurrences; after tie_new these two swap order.
		assertTrue(texts.lastIndexOf("马蹄酥哪家好吃") < texts.lastIndexOf("周末去华西村吃农家菜"));
		block.findViewById(R.id.tie_hot).performClick();
		device.settle(300);
		waitForText("周末去华西村吃农家菜");
		// The hot sort leaves this topic out.
		assertFalse(device.texts().contains("马蹄酥哪家好吃"));
		ListView list = ((PullToRefreshListView) block.findViewById(R.id.local_discount_list)).getRefreshableView();
		tapRow(list, "周末去华西村吃农家菜");
		device.waitFor(WAIT, BBSHotDetailInfo.class);
		waitForText("红烧河鲜确实好吃");
		assertTrue(device.texts().contains("上周末去了一趟，菜价实惠，推荐红烧河鲜"));
	}

	@Test
	public void postATopicInABlock() throws Exception {
		login();
		Activity block = openBlock();
		block.findViewById(R.id.title_right_img).performClick();
		Activity send = device.waitFor(WAIT, SendTopic.class);
		assertTrue(device.texts().contains("江阴美食"));
		((EditText) send.findViewById(R.id.tie_title)).setText("澄江夜市哪里好逛");
		((EditText) send.findViewById(R.id.tie_content)).setText("想带孩子去逛逛\n求推荐");
		send.findViewById(R.id.title_right_text).performClick();
		waitForToast("恭喜您获得了5 个积分");
		assertTrue(send.isFinishing());
		// Robolectric does not deliver the finished SendTopic's result on its own, so it is handed
		// to the block, which then lists the new topic.
		shadowOf(block).receiveResult(send.getIntent(), shadowOf(send).getResultCode(), shadowOf(send).getResultIntent());
		// Texts are read from the block's decor view rather than from the current screen.
		final View blockScreen = block.getWindow().getDecorView();
		TestSupport.waitUntil("the new topic in the block", new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				device.settle(20);
				return Device.textsOf(blockScreen).contains("澄江夜市哪里好逛");
			}
		});
		// A newline in the content is stored as <br>.
		assertEquals("想带孩子去逛逛<br>求推荐", server.db().first("topics", "title", "澄江夜市哪里好逛").get("topiccontent"));
		// 回到社区首页：版块的今日帖数
		device.back();
		// Back on the community home, the block's count for today shows 1.
		waitForText("今 日:1");
	}

	@Test
	public void postNeedsTitleAndText() throws Exception {
		login();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SendTopic.class);
		intent.putExtra("blockKey", "P80001");
		intent.putExtra("blockName", "江阴美食");
		Activity send = device.open(intent);
		send.findViewById(R.id.title_right_text).performClick();
		assertEquals("请填写帖子标题", ShadowToast.getTextOfLatestToast());
		((EditText) send.findViewById(R.id.tie_title)).setText("澄江夜市哪里好逛");
		send.findViewById(R.id.title_right_text).performClick();
		assertEquals("请填写帖子内容", ShadowToast.getTextOfLatestToast());
		// Neither incomplete post reaches the server; topics still holds 7 rows.
		assertEquals(7, server.db().table("topics").size());
	}

	@Test
	public void readATopicAndReplyToItAndToAReply() throws Exception {
		login();
		Activity topic = openTopic();
		assertTrue(device.texts().contains("江阴哪家刀鱼馄饨最正宗"));
		waitForText("回复张三：谢谢,这周末去试试", true);
		// The second reply under this reply stays hidden until its parent's reply_layout is
		// tapped.
		assertFalse(device.texts().toString().contains("同意,去晚了就卖完了"));
		replyRow(topic, "人民路上那家老店不错,汤头鲜").findViewById(R.id.reply_layout).performClick();
		waitForText("同意,去晚了就卖完了", true);
		((EditText) topic.findViewById(R.id.comment_input_edit)).setText("城中那家也不错");
		topic.findViewById(R.id.send_comment_btn).performClick();
		waitForToast("恭喜获得2个积分");
		waitForNewReply(topic, "城中那家也不错");
		// The topic's reply count reads 3 after the new reply.
		assertEquals("3", ((TextView) topic.findViewById(R.id.reply_text)).getText().toString());
		waitForText("虹桥那边也有一家,周末要排队", true);
		// Tapping reply_txt on another user's reply fills the input with "@" and that user's name,
		// and makes the reply the parent.
		replyRow(topic, "虹桥那边也有一家,周末要排队").findViewById(R.id.reply_txt).performClick();
		EditText edit = (EditText) topic.findViewById(R.id.comment_input_edit);
		assertEquals("@王五:", edit.getText().toString());
		edit.append("哪天一起去");
		topic.findViewById(R.id.send_comment_btn).performClick();
		waitForToast("评论发送成功");
		waitForText("哪天一起去", true);
		// The stored parent key is the reply that was answered, RP91002.
		assertEquals("RP91002", server.db().first("replies", "content", "哪天一起去").get("supreplykey"));
		// A reply to a reply leaves the topic's reply count at 3.
		assertEquals("3", ((TextView) topic.findViewById(R.id.reply_text)).getText().toString());

		// 再点另一条回复下王五的子回复作答：回的是那条子回复，不是刚才回过的回复
		list(topic).setSelection(0);
		waitForText("人民路上那家老店不错,汤头鲜", true);
		replyRow(topic, "人民路上那家老店不错,汤头鲜").findViewById(R.id.reply_layout).performClick();
		waitForText("同意,去晚了就卖完了", true);
		tapRow((ListView) replyRow(topic, "人民路上那家老店不错,汤头鲜").findViewById(R.id.son_reply_list), "王五:");
		assertEquals("@王五:", edit.getText().toString());
		edit.append("早点去");
		topic.findViewById(R.id.send_comment_btn).performClick();
		waitForToast("评论发送成功");
		// The parent key is now RP91001, so the new tap replaced the target set earlier.
		assertEquals("RP91001", server.db().first("replies", "content", "早点去").get("supreplykey"));
	}

	@Test
	public void replyNeedsTextAndNotToMyself() throws Exception {
		login();
		Activity topic = openTopic();
		topic.findViewById(R.id.send_comment_btn).performClick();
		assertEquals("请输入你的评论内容", ShadowToast.getTextOfLatestToast());
		// Tapping reply_txt on one's own reply only shows a toast.
		replyRow(topic, "人民路上那家老店不错,汤头鲜").findViewById(R.id.reply_txt).performClick();
		assertEquals("不能回复您自己", ShadowToast.getTextOfLatestToast());
		// Neither attempt adds a row; replies still holds 6.
		assertEquals(6, server.db().table("replies").size());
	}

	@Test
	public void likeCollectAndReportATopic() throws Exception {
		login();
		Activity topic = openTopic();
		TextView likes = (TextView) topic.findViewById(R.id.zan_text);
		assertEquals("2", likes.getText().toString());
		topic.findViewById(R.id.zan_layout).performClick();
		// The like count goes from 2 to 3.
		waitForText("3");
		final ImageView liked = (ImageView) topic.findViewById(R.id.zan_img);
		TestSupport.waitUntil("the liked icon", new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				device.settle(20);
				// The icon's drawable must come from the yizan resource.
				return shadowOf(liked.getDrawable()).getCreatedFromResId() == R.drawable.yizan;
			}
		});
		topic.findViewById(R.id.zan_layout).performClick();
		// A second like is refused, and the count stays at 3.
		assertEquals("您已赞过,不能重复点赞", ShadowToast.getTextOfLatestToast());
		assertEquals("3", likes.getText().toString());
		topic.findViewById(R.id.title_right_img).performClick();
		// 弹出菜单里的 收藏
		TextView collect = ((View) ReflectionHelpers.getField(topic, "customView")).findViewById(R.id.collect_text);
		collect.performClick();
		waitForToast("收藏成功");
		assertEquals("取消收藏", collect.getText().toString());
		final Activity shown = topic;
		TestSupport.waitUntil("collected", new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				device.settle(20);
				// The private isCollected flag must become true once the server has answered.
				return ReflectionHelpers.<Boolean>getField(shown, "isCollected");
			}
		});
		collect.performClick();
		// Uncollecting asks for confirmation first.
		ShadowDialog.getLatestDialog().findViewById(R.id.cancel_collect_dialog_ok).performClick();
		waitForToast("取消收藏成功");
		assertEquals("收藏", collect.getText().toString());
		topic.findViewById(R.id.report_txt).performClick();
		Activity report = device.waitFor(WAIT, BBSReportActivity.class);
		((CheckBox) report.findViewById(R.id.guanggao_check)).setChecked(true);
		report.findViewById(R.id.title_right_text).performClick();
		waitForToast("谢谢您的举报，我们会即时处理！");
		// The report row for TP90001 is checked through its isadvertise column.
		assertEquals("0", server.db().first("reports", "topickey", "TP90001").get("isadvertise"));
	}

	@Test
	public void addTheAuthorAsFriendAndWriteToHim() throws Exception {
		login();
		Activity topic = openTopic();
		topic.findViewById(R.id.author_head_img).performClick();
		// Tapping the author's head opens a dialog with add-friend and private-message actions.
		ShadowDialog.getLatestDialog().findViewById(R.id.add_friends_text).performClick();
		waitForToast("好友添加成功");
		topic.findViewById(R.id.author_head_img).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.send_private_text).performClick();
		Activity write = device.waitFor(WAIT, SendPrivateMessage.class);
		((EditText) write.findViewById(R.id.private_message_edit)).setText("刀鱼馄饨我也想吃");
		write.findViewById(R.id.title_right_text).performClick();
		waitForToast("私信发送成功");
		// The message is addressed to the topic's author, U10002.
		assertEquals("U10002", server.db().first("privatemessages", "mymessage", "刀鱼馄饨我也想吃").get("touser"));
	}

	@Test
	public void reportNeedsATypeAndIAmNotMyOwnFriend() throws Exception {
		login();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BBSHotDetailInfo.class);
		intent.putExtra("topic_key", "TP90003");
		Activity topic = device.open(intent);
		waitForText("送外地朋友，想买正宗的江阴马蹄酥");
		topic.findViewById(R.id.author_head_img).performClick();
		// The logged-in user wrote TP90003, so adding its author as a friend is refused.
		assertEquals("您不能加自己为好友", ShadowToast.getTextOfLatestToast());
		topic.findViewById(R.id.report_txt).performClick();
		Activity report = device.waitFor(WAIT, BBSReportActivity.class);
		report.findViewById(R.id.title_right_text).performClick();
		assertEquals("请选择举报类型！！", ShadowToast.getTextOfLatestToast());
		// A report with no type chosen sends nothing; the reports table stays empty.
		assertTrue(server.db().table("reports").isEmpty());
	}

	/** 拉出社区的侧边菜单 */
	private static void openDrawer(Activity bbs) {
		((DrawerLayout) bbs.findViewById(R.id.drawer_layout)).openDrawer(Gravity.LEFT, false);
	}

	/** 点社区侧边菜单的一项 */
	private void menu(Activity bbs, int item) {
		((RadioButton) bbs.findViewById(item)).performClick();
	}

	/** 列表里含 text 的一行的 id 视图 */
	private static View inRow(ListView list, String text, int id) {
		// Searches only laid-out rows and returns the id view inside the first row that holds
		// text.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (Device.textsOf(list.getChildAt(i)).contains(text)) {
				return list.getChildAt(i).findViewById(id);
			}
		}
		throw new AssertionError("no row " + text);
	}

	@Test
	public void myPostsCollectionRecentFriendsAndMessages() throws Exception {
		login();
		Activity bbs = openBbs();
		// Each menu button switches the community screen's page, and each wait checks for content
		// from that page.
		menu(bbs, R.id.opretion_my_write);
		waitForText("马蹄酥哪家好吃");
		menu(bbs, R.id.opretion_my_collect);
		waitForText("周末去华西村吃农家菜");
		menu(bbs, R.id.opretion_my_near_look);
		waitForText("转让九成新婴儿推车");
		menu(bbs, R.id.opretion_my_friends);
		waitForText("赵六");
		assertTrue(device.texts().contains("王五"));
		ListView friends = ((PullToRefreshListView) bbs.findViewById(R.id.bbs_my_friends_list)).getRefreshableView();
		inRow(friends, "赵六", R.id.del_friend_img).performClick();
		// Confirms the delete in the dialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_ok).performClick();
		TestSupport.waitUntil("赵六 deleted", new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				device.settle(20);
				return !device.texts().contains("赵六");
			}
		});
		// One friend row is left for U10001 on the server.
		assertEquals(1, server.db().select("friends", "myuserkey", "U10001").size());
		menu(bbs, R.id.opretion_my_message);
		waitForText("马蹄酥礼盒已经备好了");
		assertTrue(device.texts().contains("明天店里到新鲜水蜜桃，要给你留吗"));
		// titleLayout is a static field of MainTabActivity; its manage button puts the inbox into
		// delete mode.
		TextView manage = (TextView) MainTabActivity.titleLayout.findViewById(R.id.title_right_text);
		assertEquals("管理", manage.getText().toString());
		manage.performClick();
		// Idles the main looper so the delete icons are laid out before the tap.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		ListView inbox = ((PullToRefreshListView) bbs.findViewById(R.id.message_lsit)).getRefreshableView();
		inRow(inbox, "马蹄酥礼盒已经备好了", R.id.delete_img).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_ok).performClick();
		TestSupport.waitUntil("the message deleted", new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				device.settle(20);
				return !device.texts().contains("马蹄酥礼盒已经备好了");
			}
		});
		// The deleted message, PM92002, is gone from the server.
		assertTrue(server.db().select("privatemessages", "messagekey", "PM92002").isEmpty());
		bbs.findViewById(R.id.send_message).performClick();
		waitForText("好的，帮我留两盒");
	}

	@Test
	public void myPagesAskAGuestToLogIn() throws Exception {
		Activity bbs = openBbs();
		menu(bbs, R.id.opretion_my_friends);
		// As a guest, the friends page opens the login screen.
		device.waitFor(WAIT, ChooseLoginRegistPage.class);
	}

	@Test
	public void checkInShowsPointsLevelAndSignature() throws Exception {
		login();
		Activity bbs = openBbs();
		openDrawer(bbs);
		waitForText("点击修改签名");
		assertTrue(device.texts().contains("(江阴居民)"));
		assertTrue(device.texts().contains("张三"));
		ImageView sign = (ImageView) MainTabActivity.titleLayout.findViewById(R.id.title_right_img);
		// Before check-in, the title icon is the not-signed drawable.
		assertEquals(R.drawable.bbs_not_sign, shadowOf(sign.getDrawable()).getCreatedFromResId());
		// 连点两下：第二次签到当天已没有积分
		sign.performClick();
		sign.performClick();
		waitForToast("签到成功,今日可获得积分已达上限");
		// The limit toast is now the latest one, so showedCustomToast checks that the earlier
		// points toast was shown.
		assertTrue(ShadowToast.showedCustomToast("恭喜您获得了5 个积分", R.id.dialog_content_text));
		assertEquals(R.drawable.bbs_yes_sign, shadowOf(sign.getDrawable()).getCreatedFromResId());
		bbs.findViewById(R.id.bbs_sign_text).performClick();
		Activity change = device.waitFor(WAIT, ChageUserSignActivity.class);
		((EditText) change.findViewById(R.id.sign_edit)).setText("爱吃马蹄酥");
		change.findViewById(R.id.sure_btn).performClick();
		TestSupport.waitUntil("the signature saved", new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				device.settle(20);
				// Continues once any toast appears or a signs row exists for U10001.
				return ShadowToast.getLatestToast() != null || server.db().first("signs", "userkey", "U10001") != null;
			}
		});
		// Opening the community again reloads the drawer, which must show the new signature and
		// keep the signed icon.
		openDrawer(openBbs());
		waitForText("爱吃马蹄酥");
		assertEquals(R.drawable.bbs_yes_sign, shadowOf(((ImageView) MainTabActivity.titleLayout.findViewById(R.id.title_right_img))
				.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void signatureMayNotBeEmpty() throws Exception {
		login();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChageUserSignActivity.class);
		intent.putExtra("signText", "点击修改签名");
		Activity change = device.open(intent);
		((EditText) change.findViewById(R.id.sign_edit)).setText("");
		change.findViewById(R.id.sure_btn).performClick();
		// An empty signature only shows a toast.
		assertEquals("签名不能为空", ShadowToast.getTextOfLatestToast());
	}

	/** 在帖子详情点 分享，选微信好友，等微信回到程序的 WXEntryActivity */
	private void shareTopic(Activity topic) throws Exception {
		((View) ReflectionHelpers.getField(topic, "customView")).findViewById(R.id.share_text).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.share_to_friend).performClick();
		// Sharing has finished once WXEntryActivity is the activity being waited for.
		device.waitFor(WAIT, WXEntryActivity.class);
	}

	@Test
	public void shareATopicToWeChatForPointsUntilTheDaysLimit() throws Exception {
		login();
		Activity topic = openTopic();
		shareTopic(topic);
		waitForToast("恭喜您获得了3 个积分");
		// Cleared so the next identical points toast counts as new.
		ShadowToast.reset();
		shareTopic(topic);
		waitForToast("恭喜您获得了3 个积分");
		ShadowToast.reset();
		shareTopic(topic);
		waitForToast("分享成功，今日积分获取已达上限");
		// Three shares leave only two points rows with creditkey 7.
		assertEquals(2, server.db().select("points", "creditkey", "7").size());
	}
}
