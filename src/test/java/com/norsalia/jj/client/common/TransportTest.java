/*
 * Each test starts the stub server and sends a login built like the app's own, expecting result
 * code "0" with account, user key and a non-empty secret key on success, and a different code with
 * the error text on a wrong password.
 */
package com.norsalia.jj.client.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.norsalia.jj.client.TestSupport;
import com.norsalia.jj.client.common.analysis.LoginInfoAnslysis;
import com.norsalia.jj.client.model.HeadModel;
import com.norsalia.jj.client.model.UserModel;
import com.norsalia.jy.base.utils.FileUtils;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 一次完整的请求：XmlUtils 生成登录报文，CommonApplication.getInfo 发给服务器替身，LoginInfoAnslysis 解析应答。
 */
@RunWith(RobolectricTestRunner.class)
public class TransportTest {

	@Before
	public void setUp() {
		TestSupport.startServer();
	}

	@Test
	public void loginRoundTrip() throws Exception {
		UserModel user = login("zhangsan", "123456");
		assertEquals("0", user.getResultCode());
		assertEquals("zhangsan", user.getAccountName());
		assertEquals("U10001", user.getUserKey());
		assertFalse(user.getSecretKey() == null || user.getSecretKey().equals(""));
	}

	@Test
	public void loginWithWrongPasswordFails() throws Exception {
		UserModel user = login("zhangsan", "wrong");
		assertFalse("0".equals(user.getResultCode()));
		assertEquals("用户名或密码错误", user.getResuleDesc());
	}

	/** 与 LoginView 相同的登录请求 */
	private static UserModel login(String account, String password) throws Exception {
		HeadModel headModel = new HeadModel(XFJYUtils.INTERFACE_USER_LOGIN_MODULAR, XFJYUtils.INTERFACE_USER_LOGIN);
		Map<String, Object> bodyParams = new HashMap<String, Object>();
		bodyParams.put("account", account);
		bodyParams.put("verifytype", "0");
		// The password is sent only as its md5 hex digest, never as plain text.
		bodyParams.put("password", FileUtils.getInstance().md5(password));
		bodyParams.put("logintype", "2");
		// Coordinates are sent as empty strings rather than left out.
		bodyParams.put("loginlongitude", "");
		bodyParams.put("loginlatitude", "");
		bodyParams.put("mac", CommonApplication.MAC_ADDRESS);
		String xml = XmlUtils.createXML(headModel, bodyParams, true, true, null, null);
		String answer = CommonApplication.getInfo(xml, true);
		return new LoginInfoAnslysis(answer).getLoginInfo();
	}
}
