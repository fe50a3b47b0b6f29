/*
 * Stand-in for the app's backend server: delivery addresses and delivery areas (protocol.md
 * B.8). Table addresses holds the users' addresses (isdefault "0" = the user's default one,
 * "1" = another one); A1 lists a user's addresses (only the default one when isdefault is
 * sent), A2 adds one (the first address of a user becomes the default), A3 edits (a field sent
 * empty keeps its stored value), A4 deletes
 * (not the default one), A5 makes one the default. Table areas holds the delivery towns
 * (supareakey "0") and their streets; A8 answers them all.
 */
package com.norsalia.stub.server;

import com.norsalia.jj.client.common.XFJYUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 收货地址、配送区域。
 */
public class AddressOperations {

	/** A1 的应答字段 */
	static final String[] ANSWER_FIELDS = { "addresskey", "userkey", "username", "useraddress", "usertel", "isdefault", "provice", "city",
			"area", "usercode", "provicename", "cityname", "areaname", "town", "townname", "street", "streetname" };

	/** 地址中由用户填写的字段（A2/A3 的请求参数） */
	static final String[] ADDRESS_FIELDS = { "username", "useraddress", "usertel", "provice", "city", "area", "usercode", "provicename",
			"cityname", "areaname", "town", "townname", "street", "streetname" };

	/** 默认地址的 isdefault */
	static final String DEFAULT = "0";

	static void register(StubServer server) {
		// A1 用户的收货地址（分页）；带 isdefault 时只有默认地址
		server.xml(XFJYUtils.ADDRESS_MODULAY, XFJYUtils.QUERY_ADDRESS_LIST, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
				for (Map<String, String> address : db.select("addresses", "userkey", request.param("userkey"))) {
					if (!request.params.containsKey("isdefault") || DEFAULT.equals(address.get("isdefault"))) {
						rows.add(address);
					}
				}
				return Answer.ok("info", Answer.pick(request.page(rows), ANSWER_FIELDS));
			}
		});
		// A2 新增地址：用户的第一个地址是默认地址
		server.xml(XFJYUtils.ADDRESS_MODULAY, XFJYUtils.ADD_ADDRESS, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				String userKey = request.param("userkey");
				if (userKey.length() == 0 || request.param("username").length() == 0 || request.param("usertel").length() == 0) {
					return Answer.fail("000001", "收货人信息不完整");
				}
				Map<String, String> address = new LinkedHashMap<String, String>();
				address.put("addresskey", db.newId("AD"));
				address.put("userkey", userKey);
				address.put("isdefault", db.select("addresses", "userkey", userKey).isEmpty() ? DEFAULT : "1");
				copy(request, address);
				db.insert("addresses", address);
				return Answer.ok();
			}
		});
		// A3 修改地址
		server.xml(XFJYUtils.ADDRESS_MODULAY, XFJYUtils.UPDATE_ADDRESS, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				Map<String, String> address = db.first("addresses", "addresskey", request.param("addresskey"));
				if (address == null || !address.get("userkey").equals(request.param("userkey"))) {
					return Answer.fail("000002", "地址不存在");
				}
				copy(request, address);
				return Answer.ok();
			}
		});
		// A4 删除地址：默认地址不能删除
		server.xml(XFJYUtils.ADDRESS_MODULAY, XFJYUtils.DELETE_ADDRESS, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				Map<String, String> address = db.first("addresses", "addresskey", request.param("addresskey"));
				if (address == null) {
					return Answer.fail("000002", "地址不存在");
				}
				if (DEFAULT.equals(address.get("isdefault"))) {
					return Answer.fail("000003", "不允许删除默认收货地址");
				}
				db.table("addresses").remove(address);
				return Answer.ok();
			}
		});
		// A5 设为默认地址
		server.xml(XFJYUtils.ADDRESS_MODULAY, XFJYUtils.MODIFY_DEFAULT_ADDRESS, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				Map<String, String> chosen = db.first("addresses", "addresskey", request.param("addresskey"));
				if (chosen == null || !chosen.get("userkey").equals(request.param("userkey"))) {
					return Answer.fail("000002", "地址不存在");
				}
				for (Map<String, String> address : db.select("addresses", "userkey", request.param("userkey"))) {
					address.put("isdefault", address.get("addresskey").equals(request.param("addresskey")) ? DEFAULT : "1");
				}
				return Answer.ok();
			}
		});
		// A8 配送的镇和街道（客户端按 supareakey 组成两级）
		server.xml(XFJYUtils.U_GOODS_MODULAY, XFJYUtils.INTERFACE_PEISONG_LIST, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				return Answer.ok("info", Answer.pick(db.table("areas"), "areakey", "supareakey", "areaname", "remark", "status"));
			}
		});
	}

	/** 请求中带着的地址字段写进地址行；修改时空着的字段保留原来的值 */
	private static void copy(Request request, Map<String, String> address) {
		for (String field : ADDRESS_FIELDS) {
			if (request.params.containsKey(field) && (request.param(field).length() > 0 || !address.containsKey(field))) {
				address.put(field, request.param(field));
			}
		}
	}
}
