/*
 * Stand-in for the app's backend server: user operations (protocol.md B.2). Login checks the
 * stored account (or phone) and md5 password and hands out a fresh secret key; the user info
 * (U6) answers the users row of the userkey.
 */
package com.norsalia.stub.server;

import com.norsalia.jj.client.common.XFJYUtils;

import java.util.Map;

/**
 * 用户：登录、用户信息。
 */
public class UserOperations {

	static void register(StubServer server) {
		// U1 登录
		server.xml(XFJYUtils.INTERFACE_USER_LOGIN_MODULAR, XFJYUtils.INTERFACE_USER_LOGIN, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				String account = request.param("account");
				if (account.length() == 0 || request.param("password").length() == 0) {
					return Answer.fail("000001", "参数缺失");
				}
				Map<String, String> user = user(db, account);
				if (user == null || !user.get("password").equalsIgnoreCase(request.param("password"))) {
					return Answer.fail("010001", "用户名或密码错误");
				}
				user.put("secretkey", db.newId("SK"));
				return Answer.ok("info", Answer.row("account", user.get("account"), "userkey", user.get("userkey"),
						"secretkey", user.get("secretkey"), "secrettype", user.get("secrettype"), "shopkey", user.get("shopkey")));
			}
		});
		// U6 用户信息
		server.xml(XFJYUtils.INTERFACE_USER_CENTER_MODULAY, XFJYUtils.INTERFACE_USER_INFO, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				Map<String, String> user = db.first("users", "userkey", request.param("userkey"));
				if (user == null) {
					return Answer.fail("010003", "用户不存在");
				}
				return Answer.ok("info", Answer.pick(user, "userkey", "username", "nickname", "headportrait", "sex", "birthday", "email",
						"phonenumber=phone", "address", "idcard"));
			}
		});
	}

	/** 按账号或手机号找用户，没有时为 null */
	static Map<String, String> user(Store db, String account) {
		Map<String, String> user = db.first("users", "account", account);
		return user != null ? user : db.first("users", "phone", account);
	}
}
