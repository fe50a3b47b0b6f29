/*
 * Drives two order flows from the account tab: appraising a bought item, and applying for,
 * changing and withdrawing a refund on an item waiting to be sent. openAccount logs in and waits
 * until the order counts are shown. find and chooseInDialog then locate views by their text in the
 * current window or in the latest dialog's reason list. Each step checks the toast and the screen,
 * and then the stub server's appraisals or ordergoods rows.
 */
package com.norsalia.jj.client.activity.mainpage.shopping;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.norsalia.jj.client.TestSupport;
import com.norsalia.jj.client.activity.MainTabActivity;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.main.R;
import com.norsalia.stub.device.Device;
import com.norsalia.stub.server.StubServer;

import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * 评价买到的商品、申请和跟进退款：从“我的”标签的 待评价、待发货、退款/售后 开始（屏幕高一些）
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class AppraiseRefundTest {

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

	/** 张三登录，打开“我的”标签，等订单数显示 */
	private Activity openAccount() throws Exception {
		Activity tabs = TestSupport.launchLoggedIn(device, "zhangsan", "123456");
		tabs.findViewById(R.id.radio_tab_account).performClick();
		final Activity account = device.screen();
		TestSupport.waitUntil("order counts", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The pending-payment count becoming visible is taken as the order counts having
				// loaded; the other counts are read after this.
				return account.findViewById(R.id.wait_pay_num).getVisibility() == View.VISIBLE;
			}
		});
		return account;
	}

	private View find(String text) {
		// Searches the whole window of the current activity, so any view showing that text is
		// found, not only list rows.
		return TestSupport.findText(device.current().getWindow().getDecorView(), text);
	}

	/** 最新对话框的列表里点一项 */
	private void chooseInDialog(String text) throws Exception {
		// Settles first so the dialog's list is laid out, then climbs from the matched view to the
		// list's direct child. getPositionForView and performItemClick need that row view, not the
		// inner text view.
		device.settle(200);
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.reason_list);
		View item = TestSupport.findText(list, text);
		while (item.getParent() != list) {
			item = (View) item.getParent();
		}
		int position = list.getPositionForView(item);
		list.performItemClick(item, position, list.getItemIdAtPosition(position));
	}

	@Test
	public void appraisalIsStoredAndLeavesTheWaitingList() throws Exception {
		Activity account = openAccount();
		// Exactly one item waits for appraisal before the test.
		assertEquals("1", TestSupport.text(account, R.id.wait_apprise_num));
		account.findViewById(R.id.wait_apprise_layout).performClick();
		device.waitFor(5000, WaitingAppriseActivity_NEW.class);
		TestSupport.waitForText(device, "进口香蕉3斤");
		((View) find("进口香蕉3斤").getParent()).findViewById(R.id.goto_apprise).performClick();
		Activity apprise = device.waitFor(5000, ShoppingGoodsApprise.class);
		// Validation runs in a fixed order: empty content is refused first, then a zero rating
		// once content is filled.
		apprise.findViewById(R.id.submit).performClick();
		assertEquals("请填写评价内容", ShadowToast.getTextOfLatestToast());
		((EditText) apprise.findViewById(R.id.contentText)).setText("香蕉熟得刚好");
		apprise.findViewById(R.id.submit).performClick();
		assertEquals("评分不能为0", ShadowToast.getTextOfLatestToast());
		// Sets all four rating bars to 4, and the stored grade then reads "4.0".
		for (int id : new int[] { R.id.ratingBar, R.id.agree_ratingBar, R.id.attitude_ratingBar, R.id.speed_ratingBar }) {
			((RatingBar) apprise.findViewById(id)).setRating(4);
		}
		apprise.findViewById(R.id.submit).performClick();
		// A successful appraisal returns to the main tabs, where the toast and the stored row for
		// goods G30003 of order OD90005 are checked.
		device.waitFor(5000, MainTabActivity.class);
		assertEquals("增加商品评价信息成功！", ShadowToast.getTextOfLatestToast());
		Map<String, String> appraisal = server.db().first("appraisals", "appraisecontext", "香蕉熟得刚好");
		assertEquals("G30003", appraisal.get("goodskey"));
		assertEquals("OD90005", appraisal.get("ordercode"));
		assertEquals("4.0", appraisal.get("gradenum"));
		// The waiting-appraisal count is hidden (GONE) once nothing is left to appraise.
		TestSupport.waitUntil("no more to appraise", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return device.screen().findViewById(R.id.wait_apprise_num).getVisibility() == View.GONE;
			}
		});
	}

	@Test
	public void refundIsAppliedForChangedAndWithdrawn() throws Exception {
		Activity account = openAccount();
		account.findViewById(R.id.wait_send_layout).performClick();
		Activity send = device.waitFor(5000, WaitingSendActivity.class);
		TestSupport.waitForText(device, "东北大米10kg");
		((View) find("东北大米10kg").getParent()).performClick();
		final Activity detail = device.waitFor(5000, ShoppingOrderDetailActivity_NEW.class);
		TestSupport.waitForText(device, "申请退货/退款");
		find("申请退货/退款").performClick();
		Activity apply = device.waitFor(5000, ApplyReturnActivity.class);
		// The settle gives the form time to show the refundable maximum of 59.00 before it is
		// asserted.
		device.settle(500);
		assertEquals("最多可退￥59.00", TestSupport.text(apply, R.id.refund_max_text));
		apply.findViewById(R.id.apply_submit).performClick();
		// Submitting without a type is refused first. A later amount of 60 is refused against the
		// 59.00 maximum, and 59 is accepted.
		assertEquals("请选择申请类型", ShadowToast.getTextOfLatestToast());
		apply.findViewById(R.id.apply_type_text).performClick();
		chooseInDialog("仅退款");
		apply.findViewById(R.id.apply_reason_text).performClick();
		chooseInDialog("不想要了");
		((EditText) apply.findViewById(R.id.refund_explain_edit)).setText("买多了");
		((EditText) apply.findViewById(R.id.refund_money_edit)).setText("60");
		apply.findViewById(R.id.apply_submit).performClick();
		assertEquals("退款金额不能超过59.00元", ShadowToast.getTextOfLatestToast());
		((EditText) apply.findViewById(R.id.refund_money_edit)).setText("59");
		apply.findViewById(R.id.apply_submit).performClick();
		device.waitFor(5000, ShoppingOrderDetailActivity_NEW.class);
		assertEquals("退款申请提交成功", ShadowToast.getTextOfLatestToast());
		TestSupport.waitForText(device, "退款中");
		// Right after applying, the item's refundstatus is "0".
		assertEquals("0", server.db().first("ordergoods", "goodsordercode", "OG91008").get("refundstatus"));

		// Finishing the detail screen and the waiting-to-send list returns to the main tabs, and
		// the held account screen opens the refund list.
		detail.finish();
		device.waitFor(5000, WaitingSendActivity.class);
		send.finish();
		device.waitFor(5000, MainTabActivity.class);
		account.findViewById(R.id.refund_layout).performClick();
		device.waitFor(5000, WaitingReturnActivity.class);
		TestSupport.waitForText(device, "东北大米10kg");
		View goods = find("东北大米10kg");
		// Climbs until the parent is an AdapterView, so the click goes to the row at its adapter
		// position.
		while (!(goods.getParent() instanceof AdapterView)) {
			goods = (View) goods.getParent();
		}
		AdapterView<?> goodsList = (AdapterView<?>) goods.getParent();
		goodsList.performItemClick(goods, goodsList.getPositionForView(goods), 0);
		final Activity refund = device.waitFor(5000, WaitingReturnDetailActivity.class);
		TestSupport.waitForText(device, "待商家处理");
		assertEquals("仅退款", TestSupport.text(refund, R.id.apply_style));
		assertEquals("59.00元", TestSupport.text(refund, R.id.return_money_num));
		TestSupport.waitUntil("deadline", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The remaining-time text fills in after the detail loads, so it is polled rather
				// than read once.
				return TestSupport.text(refund, R.id.remain_time).contains("未处理，申请将自动达成");
			}
		});

		// Changing the request opens the apply form again. The type must be chosen again, and the
		// new amount of 30 is shown on the same detail screen as "30.00元".
		refund.findViewById(R.id.nodify_apply).performClick();
		Activity change = device.waitFor(5000, ApplyReturnActivity.class);
		device.settle(500);
		change.findViewById(R.id.apply_type_text).performClick();
		chooseInDialog("仅退款");
		((EditText) change.findViewById(R.id.refund_money_edit)).setText("30");
		change.findViewById(R.id.apply_submit).performClick();
		device.waitFor(5000, WaitingReturnDetailActivity.class);
		assertEquals("修改退款申请成功", ShadowToast.getTextOfLatestToast());
		TestSupport.waitUntil("changed amount", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return TestSupport.text(refund, R.id.return_money_num).equals("30.00元");
			}
		});

		refund.findViewById(R.id.cancel_return_money).performClick();
		// Withdrawing asks for confirmation. After OK the refund list is shown again, and the
		// item's refundstatus becomes "7".
		assertEquals("是否撤销退款？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.cancel_collect_dialog_content)).getText()
				.toString());
		ShadowDialog.getLatestDialog().findViewById(R.id.cancel_collect_dialog_ok).performClick();
		device.waitFor(5000, WaitingReturnActivity.class);
		assertEquals("撤销退款成功", ShadowToast.getTextOfLatestToast());
		assertEquals("7", server.db().first("ordergoods", "goodsordercode", "OG91008").get("refundstatus"));
	}
}
