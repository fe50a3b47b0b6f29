/*
 * Stand-in for the app's backend server: the message centre (protocol.md B.13). The message
 * types (MS1, table messagetypes, each with the user's unread count and newest message), the
 * messages of a type (MS2, table messages, newest first, paged), one message (MS3, which also
 * marks it read), marking a message read (MS4) and deleting it (MS5). The unread count of the
 * home page (MJ2) is HomeOperations' and counts the same rows.
 */
package com.norsalia.stub.server;

import com.norsalia.jj.client.common.XFJYUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 消息中心：消息类别、消息列表、消息详情、标为已读、删除。
 */
public class MessageOperations {

	static void register(StubServer server) {
		// MS1 消息类别：未读数、最新一条消息的标题与时间
		server.xml(XFJYUtils.QUERY_MESSAGE_TYPE_MODULAR, XFJYUtils.QUERY_MESSAGE_TYPE_LIST, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				if (request.param("userkey").length() == 0) {
					return Answer.fail("000001", "参数缺失");
				}
				List<Map<String, Object>> types = new ArrayList<Map<String, Object>>();
				for (Map<String, String> type : Store.sortBy(db.table("messagetypes"), "sort")) {
					List<Map<String, String>> messages = messages(db, request.param("userkey"), type.get("sendway"), type.get("typeid"));
					int count = 0;
					for (Map<String, String> message : messages) {
						if ("0".equals(message.get("islookup"))) {
							count++;
						}
					}
					Map<String, Object> row = Answer.pick(type, "typeid", "name", "picurl", "sort", "sendway");
					row.put("count", String.valueOf(count));
					if (!messages.isEmpty()) {
						row.put("title", messages.get(0).get("title"));
						row.put("sendtime", messages.get(0).get("sendtime"));
					}
					types.add(row);
				}
				return Answer.ok("info", types);
			}
		});
		// MS2 一个类别的消息（分页，新的在前）
		server.xml(XFJYUtils.QUERY_MESSAGE_TYPE_MODULAR, XFJYUtils.QUERY_SYSTEM_MESSAGE_LIST, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				if (request.param("userkey").length() == 0 || request.param("sendway").length() == 0) {
					return Answer.fail("000001", "参数缺失");
				}
				List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
				for (Map<String, String> message : request.page(messages(db, request.param("userkey"), request.param("sendway"),
						request.param("typeid")))) {
					Map<String, String> type = db.first("messagetypes", "typeid", message.get("typeid"));
					Map<String, Object> row = Answer.pick(message, "typeid", "content", "picurl", "title", "sendtime", "sendway",
							"islookup", "pcurl", "wapurl", "connectid", "messageid");
					row.put("name", type == null ? "" : type.get("name"));
					rows.add(row);
				}
				return Answer.ok("info", rows);
			}
		});
		// MS3 消息详情，同时标为已读（解析类读的是 resultCode）
		server.xml(XFJYUtils.QUERY_MESSAGE_TYPE_MODULAR, XFJYUtils.QUERY_SYSTEM_MESSAGE_DETAIL, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				Map<String, String> message = message(db, request);
				if (message == null) {
					return Answer.fail("130001", "消息不存在").head("resultCode", "130001");
				}
				message.put("islookup", "1");
				return Answer.ok("info", Answer.pick(message, "title", "id=messageid", "content", "picurl", "sendtime", "connectid",
						"pcurl", "wapurl")).head("resultCode", Answer.OK);
			}
		});
		// MS4 标为已读
		server.xml(XFJYUtils.QUERY_MESSAGE_TYPE_MODULAR, XFJYUtils.CHANGE_MESSAGE_STATUS, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				Map<String, String> message = message(db, request);
				if (message == null) {
					return Answer.fail("130001", "消息不存在");
				}
				message.put("islookup", "1");
				return Answer.ok();
			}
		});
		// MS5 删除消息
		server.xml(XFJYUtils.QUERY_MESSAGE_TYPE_MODULAR, XFJYUtils.DELETE_SYSTEM_MESSAGE, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				Map<String, String> message = message(db, request);
				if (message == null) {
					return Answer.fail("130001", "消息不存在");
				}
				db.table("messages").remove(message);
				return Answer.ok();
			}
		});
	}

	/** 用户在一个发送渠道（和类别，typeid 为空时不限）的消息，新的在前 */
	static List<Map<String, String>> messages(Store db, String userkey, String sendway, String typeid) {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Map<String, String> message : db.select("messages", "userkey", userkey)) {
			if (message.get("sendway").equals(sendway) && (typeid.length() == 0 || typeid.equals(message.get("typeid")))) {
				rows.add(message);
			}
		}
		rows = Store.sortBy(rows, "sendtime");
		Collections.reverse(rows);
		return rows;
	}

	/** 请求的 id 与 userkey 所指的消息，没有时为 null */
	static Map<String, String> message(Store db, Request request) {
		for (Map<String, String> message : db.select("messages", "messageid", request.param("id"))) {
			if (message.get("userkey").equals(request.param("userkey"))) {
				return message;
			}
		}
		return null;
	}
}
