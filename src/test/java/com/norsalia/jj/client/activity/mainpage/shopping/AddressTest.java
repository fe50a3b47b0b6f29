package com.norsalia.jj.client.activity.mainpage.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.norsalia.jj.client.TestSupport;
import com.norsalia.jj.client.activity.mainpage.user.ChooseStreetActivity;
import com.norsalia.jj.client.activity.mainpage.user.StreetSearchActivity;
import com.norsalia.jj.client.activity.mainpage.user.UserAddress;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.main.R;
import com.norsalia.jy.base.common.view.PullToRefreshListView;
import com.norsalia.stub.device.Device;
import com.norsalia.stub.server.StubServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * 收货地址：从“我的”标签的收货地址进入，新增（选配送区域）、修改、删除、设为默认
 */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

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

	/** 张三登录，“我的”标签 → 收货地址，等列表出来 */
	private Activity openAddresses() throws Exception {
		Activity tabs = TestSupport.launchLoggedIn(device, "zhangsan", "123456");
		tabs.findViewById(R.id.radio_tab_account).performClick();
		device.settle(300);
		device.screen().findViewById(R.id.user_address_text).performClick();
		final Activity addresses = device.waitFor(5000, UserAddress.class);
		TestSupport.waitUntil("addresses", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return device.texts().contains("张三");
			}
		});
		return addresses;
	}

	/** 点显示 text 的那一行 */
	private void tapRow(String text) {
		((View) TestSupport.findText(device.current().getWindow().getDecorView(), text).getParent()).performClick();
	}

	/** 在列表界面上点显示 text 的一项 */
	private void tapItem(int listId, final String text) throws Exception {
		final ListView list = (ListView) device.current().findViewById(listId);
		TestSupport.waitUntil(text, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return TestSupport.findText(list, text) != null;
			}
		});
		for (int i = 0; i < list.getChildCount(); i++) {
			if (TestSupport.findText(list.getChildAt(i), text) != null) {
				list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
				return;
			}
		}
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	@Test
	public void addedAddressWithItsAreaIsListed() throws Exception {
		Activity addresses = openAddresses();
		addresses.findViewById(R.id.add_address_btn).performClick();
		Activity add = device.waitFor(5000, AddReceiveAddress.class);
		type(add, R.id.receive_name_edit, "王小明");
		type(add, R.id.receive_phone_edit, "13912345678");
		add.findViewById(R.id.receive_area_text).performClick();
		device.waitFor(5000, AreaList_New.class);
		tapItem(R.id.town_list, "城东街道");
		device.waitFor(5000, StreetList.class);
		tapItem(R.id.provice_list, "朝阳社区");
		device.waitFor(5000, AddReceiveAddress.class);
		assertEquals("城东街道朝阳社区", ((TextView) add.findViewById(R.id.receive_area_text)).getText().toString());
		type(add, R.id.receive_detail_edit, "朝阳路1号");
		type(add, R.id.receive_code_edit, "2144");
		add.findViewById(R.id.save_btn).performClick();
		assertEquals("邮政编码为6位数字", ShadowToast.getTextOfLatestToast());
		type(add, R.id.receive_code_edit, "214431");
		add.findViewById(R.id.save_btn).performClick();
		device.waitFor(5000, UserAddress.class);
		TestSupport.waitUntil("new address", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return device.texts().contains("王小明");
			}
		});
		assertEquals("地址添加成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(device.texts().contains("江阴市朝阳路1号"));
		Map<String, String> added = server.db().first("addresses", "username", "王小明");
		assertEquals("AR0301", added.get("street"));
		assertEquals("1", added.get("isdefault"));
	}

	@Test
	public void streetSearchListsOnlyThePlacesOfTheLastWordTyped() throws Exception {
		openAddresses().findViewById(R.id.add_address_btn).performClick();
		device.waitFor(5000, AddReceiveAddress.class).findViewById(R.id.receive_street_text).performClick();
		device.waitFor(5000, ChooseStreetActivity.class).findViewById(R.id.search_input_edit).performClick();
		Activity search = device.waitFor(5000, StreetSearchActivity.class);
		type(search, R.id.search_input_edit, "虹");
		type(search, R.id.search_input_edit, "虹桥");
		device.settle(300);
		ListView places = ((PullToRefreshListView) search.findViewById(R.id.location_list)).getRefreshableView();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < places.getAdapter().getCount(); i++) {
			names.add(((PoiInfo) places.getAdapter().getItem(i)).name);
		}
		assertEquals(Arrays.asList("虹桥", "虹桥小区", "虹桥路", "虹桥广场"), names);
	}

	@Test
	public void editedAddressIsSavedAndListed() throws Exception {
		openAddresses();
		tapRow("张小三");
		Activity manage = device.waitFor(5000, ShoppingAddressManage.class);
		type(manage, R.id.name, "");
		manage.findViewById(R.id.save_btn).performClick();
		assertEquals("请输入收货人姓名", ShadowToast.getTextOfLatestToast());
		type(manage, R.id.name, "张老三");
		type(manage, R.id.mobile_number, "");
		manage.findViewById(R.id.save_btn).performClick();
		assertEquals("请输入收货人电话", ShadowToast.getTextOfLatestToast());
		type(manage, R.id.mobile_number, "13900000009");
		manage.findViewById(R.id.save_btn).performClick();
		device.waitFor(5000, UserAddress.class);
		TestSupport.waitUntil("edited address", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return device.texts().contains("张老三");
			}
		});
		assertEquals("13900000009", server.db().first("addresses", "addresskey", "AD50002").get("usertel"));
		assertEquals("AR0201", server.db().first("addresses", "addresskey", "AD50002").get("street"));
	}

	@Test
	public void anotherAddressBecomesTheDefault() throws Exception {
		openAddresses();
		tapRow("张小三");
		Activity manage = device.waitFor(5000, ShoppingAddressManage.class);
		((CheckBox) manage.findViewById(R.id.default_address_check)).setChecked(true);
		manage.findViewById(R.id.save_btn).performClick();
		device.waitFor(5000, UserAddress.class);
		TestSupport.waitUntil("new default", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return device.texts().contains("【默认】江阴市南闸路66号");
			}
		});
		assertEquals("设置默认地址成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("1", server.db().first("addresses", "addresskey", "AD50001").get("isdefault"));
	}

	@Test
	public void onlyAnAddressThatIsNotTheDefaultIsDeleted() throws Exception {
		openAddresses();
		tapRow("张三");
		Activity manage = device.waitFor(5000, ShoppingAddressManage.class);
		manage.findViewById(R.id.delete).performClick();
		assertEquals("不允许删除默认收货地址", ShadowToast.getTextOfLatestToast());
		manage.findViewById(R.id.title_left_img).performClick();
		device.waitFor(5000, UserAddress.class);
		tapRow("张小三");
		manage = device.waitFor(5000, ShoppingAddressManage.class);
		manage.findViewById(R.id.delete).performClick();
		device.waitFor(5000, UserAddress.class);
		TestSupport.waitUntil("deleted", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !device.texts().contains("张小三");
			}
		});
		assertEquals("地址删除成功！", ShadowToast.getTextOfLatestToast());
		assertNull(server.db().first("addresses", "addresskey", "AD50002"));
	}
}
