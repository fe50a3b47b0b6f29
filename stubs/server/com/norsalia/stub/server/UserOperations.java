/*
 * Stand-in for the app's backend server: user operations (protocol.md B.2). Login checks the
 * stored account (or phone) and md5 password and hands out a fresh secret key; the user info
 * (U6) answers the users row of the userkey. Is an account taken (UJ1), the SMS code (U3: a
 * fresh code per phone in the answer, kept in table smscodes), register (U2: checks the kept
 * code and stores a new users row) and the forgotten password (U4: stores the new md5).
 */
package com.norsalia.stub.server;

import com.norsalia.jj.client.common.XFJYUtils;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

/**
 * 用户：登录、用户信息、账号是否存在、短信验证码、注册、重置密码。
 */
public class UserOperations {

	private static final Random RANDOM = new Random();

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
		// UJ1 账号是否已存在：count 为 0 时不存在
		server.json(StubServer.jsonName(XFJYUtils.userAccountUrl("")), new StubServer.JsonHandler() {
			@Override
			public Map<String, ?> answer(Map<String, String> query, Store db) {
				String account = query.get("account");
				Map<String, String> json = new LinkedHashMap<String, String>();
				json.put("resultcode", Answer.OK);
				json.put("count", account != null && account.length() > 0 && user(db, account) != null ? "1" : "0");
				return json;
			}
		});
		// U3 短信验证码：smstype 0 注册（账号已存在时 080001），1 找回密码；每个手机号一个新的验证码
		server.xml(XFJYUtils.INTERFACE_SEND_SMS_MODULAR, XFJYUtils.INTERFACE_SEND_SMS, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				String telephone = request.param("telephone");
				if (telephone.length() == 0) {
					return Answer.fail("000001", "参数缺失");
				}
				if ("0".equals(request.param("smstype")) && user(db, telephone) != null) {
					return Answer.fail("080001", "账号已存在");
				}
				Map<String, String> sms = db.first("smscodes", "telephone", telephone);
				if (sms == null) {
					sms = db.insert("smscodes", new LinkedHashMap<String, String>());
					sms.put("telephone", telephone);
				}
				sms.put("smstype", request.param("smstype"));
				sms.put("code", String.valueOf(100000 + RANDOM.nextInt(900000)));
				sms.put("sendtime", Store.now());
				return Answer.ok("info", Answer.row("code", sms.get("code"), "telephone", telephone, "status", "0", "sendtime", sms.get("sendtime")));
			}
		});
		// U2 注册：手机号为账号，验证码须是该手机号最后收到的
		server.xml(XFJYUtils.INTERFACE_USER_REGIST_MODULAR, XFJYUtils.INTERFACE_USER_REGIST, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				String account = request.param("account");
				if (account.length() == 0 || request.param("password").length() == 0) {
					return Answer.fail("000001", "参数缺失");
				}
				if (user(db, account) != null) {
					return Answer.fail("010002", "账号已存在");
				}
				Map<String, String> sms = db.first("smscodes", "telephone", account);
				if (sms == null || !sms.get("code").equals(request.param("code"))) {
					return Answer.fail("000010", "非法的验证码");
				}
				Map<String, String> user = new LinkedHashMap<String, String>();
				user.put("account", account);
				user.put("password", request.param("password"));
				user.put("userkey", db.newId("U"));
				user.put("phone", account);
				user.put("shopkey", "");
				user.put("secretkey", db.newId("SK"));
				user.put("secrettype", "1");
				user.put("provice", request.param("provice"));
				user.put("city", request.param("city"));
				user.put("area", request.param("area"));
				db.insert("users", user);
				db.table("smscodes").remove(sms);
				return Answer.ok("info", Answer.row("regstatus", Answer.OK, "account", account, "secretkey", user.get("secretkey")));
			}
		});
		// U4 找回密码：按手机号（或账号）改存的 md5 密码
		server.xml(XFJYUtils.INTERFACE_USER_CENTER_MODULAY, XFJYUtils.RESET_PASS, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				if (request.param("password").length() == 0) {
					return Answer.fail("000001", "参数缺失");
				}
				Map<String, String> user = user(db, request.param("account"));
				if (user == null) {
					return Answer.fail("010003", "用户不存在");
				}
				user.put("password", request.param("password"));
				return Answer.ok();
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
