/*
 * Stand-in for the app's backend server: "my collection" of topics and shops (protocol.md U15
 * add, U16 remove, U17 the collected topics, SHJ7 is it collected). One table favourites for
 * every collect: userkey, type (bbs, merchant...), objkey, plus what the add carries (title,
 * smallkey = the topic's plate, authorkey, releasetime, picurl, address...).
 */
package com.norsalia.stub.server;

import com.norsalia.jj.client.common.XFJYUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 收藏：加入、取消、我收藏的帖子、是否已收藏。
 */
public class FavouriteOperations {

	static void register(StubServer server) {
		// U15 收藏（帖子 type bbs，商家 type merchant）；带 index 的是同一接口的“我的点评”（U14）
		server.xml(XFJYUtils.INTERFACE_USER_CENTER_MODULAY, XFJYUtils.ADD_COLLECT, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				if (request.params.containsKey("index")) {
					return AccountOperations.comments(request, db);
				}
				String userkey = request.param("userkey");
				String type = request.param("type");
				String objkey = request.param("objectkey");
				if (db.first("users", "userkey", userkey) == null || type.length() == 0 || objkey.length() == 0) {
					return Answer.fail("000001", "参数缺失");
				}
				if (favourite(db, userkey, type, objkey) != null) {
					return Answer.fail("070001", "已收藏");
				}
				Map<String, String> row = new LinkedHashMap<String, String>();
				row.put("userkey", userkey);
				row.put("type", type);
				row.put("objkey", objkey);
				for (Map.Entry<String, String> p : request.params.entrySet()) {
					if (!row.containsKey(p.getKey()) && !p.getKey().equals("objectkey")) {
						row.put(p.getKey(), p.getValue());
					}
				}
				row.put("addtime", Store.now());
				db.insert("favourites", row);
				return Answer.ok();
			}
		});
		// U16 取消收藏
		server.xml(XFJYUtils.INTERFACE_USER_CENTER_MODULAY, XFJYUtils.INTERFACE_DELETE_SHOP_COLLECT, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				Map<String, String> row = favourite(db, request.param("userkey"), request.param("type"), request.param("objectkey"));
				if (row == null) {
					return Answer.fail("070002", "没有收藏");
				}
				db.table("favourites").remove(row);
				return Answer.ok();
			}
		});
		// U17 我收藏的帖子（最近收藏的在前）
		server.xml(XFJYUtils.INTERFACE_USER_CENTER_MODULAY, XFJYUtils.QUERY_COLLECT_LIST, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				List<Map<String, String>> topics = new ArrayList<Map<String, String>>();
				for (Map<String, String> row : db.select("favourites", "userkey", request.param("userkey"))) {
					if ("bbs".equals(row.get("type")) && db.first("topics", "topickey", row.get("objkey")) != null) {
						topics.add(0, row);
					}
				}
				List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
				for (Map<String, String> row : request.page(topics)) {
					Map<String, Object> topic = BbsOperations.topic(db, db.first("topics", "topickey", row.get("objkey")));
					rows.add(Answer.row("bbscollkey", row.get("objkey"), "bbstitle", topic.get("title"), "bbsurl",
							XFJYUtils.GetBBSShareUrl(row.get("objkey"), "", ""), "bbstypekey", topic.get("platekey"), "userkey",
							topic.get("userkey"), "praisenum", topic.get("praisenum"), "commentsnum", topic.get("commentsnum"),
							"bbstypename", topic.get("platekeyname"), "nickName", topic.get("nickname"), "releasetime",
							topic.get("addtime")));
				}
				return Answer.ok("info", rows);
			}
		});
		// SHJ7 是否已收藏：0 = 已收藏
		server.json(StubServer.jsonName(XFJYUtils.QueryISCollectedUrl("", "", "")), new StubServer.JsonHandler() {
			@Override
			public Map<String, ?> answer(Map<String, String> query, Store db) {
				boolean collected = favourite(db, query.get("userkey"), query.get("type"), query.get("objectkey")) != null;
				return Answer.strings("resultcode", collected ? "0" : "070002");
			}
		});
	}

	/** userkey 收藏的 type/objkey，没有时为 null */
	static Map<String, String> favourite(Store db, String userkey, String type, String objkey) {
		for (Map<String, String> row : db.select("favourites", "userkey", userkey)) {
			if (type.equals(row.get("type")) && row.get("objkey").equals(objkey)) {
				return row;
			}
		}
		return null;
	}
}
