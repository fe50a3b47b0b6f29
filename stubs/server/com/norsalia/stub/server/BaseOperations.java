/*
 * Stand-in for the app's backend server: start-up operations (protocol.md B.1): the server
 * credentials (SJ1) and one configuration value (S1 "base"/"getParameterValue"), both read
 * from the parameters table; the welcome picture (S3, table welcome), the newest version of
 * a version type (S4, table versions) and the push devices (S6 register, S7 bind to a user;
 * table devices).
 */
package com.norsalia.stub.server;

import com.norsalia.jj.client.common.XFJYUtils;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 启动、参数、版本、推送设备。
 */
public class BaseOperations {

	static void register(StubServer server) {
		// SJ1 服务器用户名与密码
		server.json(StubServer.jsonName(XFJYUtils.queryParameterUrl()), new StubServer.JsonHandler() {
			@Override
			public Map<String, ?> answer(Map<String, String> query, Store db) {
				Map<String, String> json = new LinkedHashMap<String, String>();
				json.put("paramterUser", value(db, "paramterUser"));
				json.put("paramterPas", value(db, "paramterPas"));
				return json;
			}
		});
		// S1 读取一个参数值
		server.xml("base", "getParameterValue", new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				String value = value(db, request.param("parameterkey"));
				if (value == null) {
					return Answer.fail("000002", "参数不存在：" + request.param("parameterkey"));
				}
				return Answer.ok("info", Answer.row("parameterkey", request.param("parameterkey"), "parametervalue", value));
			}
		});
		// S3 启动页图片：最后一行有效，没有时不带记录
		server.xml(XFJYUtils.U_COVER_MODULAY, XFJYUtils.INTERFACE_QUERY_WELCOME, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				List<Map<String, String>> rows = db.table("welcome");
				return rows.isEmpty() ? Answer.ok() : Answer.ok("info", Answer.pick(rows.get(rows.size() - 1), "dataname", "picurl", "dataurl"));
			}
		});
		// S4 最新版本：该 versiontype 的最后一行，没有时不带记录
		server.xml(XFJYUtils.INTERFACE_VERSION_MODULAY, XFJYUtils.INTERFACE_QUERY_VERSION_DETAIL, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				List<Map<String, String>> rows = db.select("versions", "versiontype", request.param("versiontype"));
				return rows.isEmpty() ? Answer.ok() : Answer.ok("info", Answer.pick(rows.get(rows.size() - 1), "versioncode", "isdownload",
						"versionurl", "versiondesc", "addtime", "status"));
			}
		});
		// S6 登记推送设备
		server.xml(XFJYUtils.REGISTER_MODULAY, XFJYUtils.REGISTER_INFO, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				if (request.param("deviceToken").length() == 0) {
					return Answer.fail("000001", "参数缺失");
				}
				device(db, request.param("deviceToken")).put("devicetype", request.param("deviceType"));
				return Answer.ok();
			}
		});
		// S7 推送设备绑定用户
		server.xml(XFJYUtils.REGISTER_MODULAY, XFJYUtils.BIND_INFO, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				if (request.param("deviceToken").length() == 0 || request.param("userKey").length() == 0) {
					return Answer.fail("000001", "参数缺失");
				}
				Map<String, String> device = device(db, request.param("deviceToken"));
				device.put("devicetype", request.param("deviceType"));
				device.put("userkey", request.param("userKey"));
				return Answer.ok();
			}
		});
	}

	/** 推送设备的行，没有时新建 */
	static Map<String, String> device(Store db, String token) {
		Map<String, String> device = db.first("devices", "devicetoken", token);
		if (device == null) {
			device = new LinkedHashMap<String, String>();
			device.put("devicetoken", token);
			device.put("devicetype", "");
			device.put("userkey", "");
			db.insert("devices", device);
		}
		return device;
	}

	/** parameters 表中的参数值，没有时为 null */
	static String value(Store db, String key) {
		Map<String, String> row = db.first("parameters", "parameterkey", key);
		return row == null ? null : row.get("parametervalue");
	}
}
