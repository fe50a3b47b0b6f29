/*
 * Stand-in for the app's backend server: start-up operations (protocol.md B.1): the server
 * credentials (SJ1) and one configuration value (S1 "base"/"getParameterValue"), both read
 * from the parameters table.
 */
package com.norsalia.stub.server;

import com.norsalia.jj.client.common.XFJYUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 启动、参数、版本。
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
	}

	/** parameters 表中的参数值，没有时为 null */
	static String value(Store db, String key) {
		Map<String, String> row = db.first("parameters", "parameterkey", key);
		return row == null ? null : row.get("parametervalue");
	}
}
