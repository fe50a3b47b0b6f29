/*
 * Stand-in for the app's backend server: group buying (protocol.md B.9) and whether a group buy
 * delivers to a street (GJ7). Table groupbuys holds the group buys (stocknum = how many are left,
 * areakeys = the street keys of table areas each one delivers to), groupgoods the goods in each.
 * The list (GB1) and the detail (GB2) answer from them, the detail with the server's time in its
 * head, from which the client decides not started / ended; the pre-order check (GB3) refuses a
 * group buy out of its time, an unserved street, more than the stock or the limit. Collecting
 * (GB4/GB5) adds and removes the user's row of type group in the shared table favourites, which
 * GBJ1 reads.
 */
package com.norsalia.stub.server;

import com.norsalia.jj.client.common.XFJYUtils;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 团购：列表、详情、下单前校验、收藏、库存、是否支持配送。
 */
public class GroupOperations {

	/** 团购的应答字段（GB1、GB2） */
	static final String[] GROUP_FIELDS = { "groupkey", "shopkey", "groupname", "groupdesc", "groupprice", "oldprice", "preferentialprice",
			"grouppic", "begintime", "endtime", "lowestperson", "highestperson", "status", "under", "groupcount" };

	static void register(StubServer server) {
		// GB1 团购列表（分页）
		server.xml(XFJYUtils.INTERFACE_GROUP_BUY_MODULAR, XFJYUtils.INTERFACE_GROUP_BUY_LIST_DETAIL, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				return Answer.ok("info", Answer.pick(request.page(Store.sortBy(db.table("groupbuys"), "indexNum")), GROUP_FIELDS));
			}
		});
		// GB2 团购详情：字段和商品在 info 中，head 中是服务器时间
		server.xml(XFJYUtils.INTERFACE_GROUP_BUY_MODULAR, XFJYUtils.INTERFACE_GROUP_BUY_DETAIL, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				Map<String, String> group = db.first("groupbuys", "groupkey", request.param("groupkey"));
				if (group == null) {
					return Answer.fail("120001", "团购不存在");
				}
				Map<String, Object> row = Answer.pick(group, GROUP_FIELDS);
				row.putAll(Answer.pick(group, "overTime", "indexNum", "limitcount"));
				// 客户端在 stock 不是 "0" 时显示“库存不足”
				row.put("stock", stocknum(group) > 0 ? "0" : "1");
				row.put("goods", Answer.pick(db.select("groupgoods", "groupkey", group.get("groupkey")), "goodsname", "skukey", "naturename",
						"goodscount", "goodspic", "goodskey", "goodsprice"));
				return Answer.ok("info", row);
			}
		});
		// GB3 团购下单前校验：团购时间、配送街道、库存、限购
		server.xml(XFJYUtils.INTERFACE_GROUP_BUY_MODULAR, XFJYUtils.QUERY_GROUPS_DIST_LIST_MODULAR, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				Map<String, String> group = db.first("groupbuys", "groupkey", request.param("groupkey"));
				if (group == null) {
					return Answer.fail("120001", "团购不存在");
				}
				int num = Integer.parseInt(request.param("buynum"));
				String now = Store.now();
				String result = Answer.OK;
				if (now.compareTo(group.get("begintime")) < 0 || now.compareTo(group.get("endtime")) > 0) {
					result = "100014";
				} else if (!serves(group, request.param("areakey"))) {
					result = "100011";
				} else if (num > stocknum(group)) {
					result = "100013";
				} else if (num > Integer.parseInt(group.get("limitcount"))) {
					result = "100012";
				}
				return Answer.ok("info", Answer.row("result", result, "arearesult", result.equals("100011") ? result : Answer.OK,
						"limitresult", result.equals("100012") ? result : Answer.OK, "numresult", result.equals("100013") ? result : Answer.OK,
						"goodsname", group.get("groupname")));
			}
		});
		// GB4 收藏团购
		server.xml(XFJYUtils.INTERFACE_COLLECT_GOODS_MODULAY, XFJYUtils.INTERFACE_ADD_GROUP_COLLECT, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				String userkey = request.param("userkey");
				if (userkey.length() == 0 || db.first("groupbuys", "groupkey", request.param("groupkey")) == null) {
					return Answer.fail("000001", "参数缺失");
				}
				if (FavouriteOperations.favourite(db, userkey, "group", request.param("groupkey")) == null) {
					Map<String, String> row = new LinkedHashMap<String, String>();
					row.put("collectkey", db.newId("F"));
					row.put("userkey", userkey);
					row.put("type", "group");
					row.put("objkey", request.param("groupkey"));
					for (String field : Arrays.asList("typekey", "groupkey", "groupname", "price", "grouppic", "oldprice", "begintime", "endtime")) {
						row.put(field, request.param(field));
					}
					row.put("addtime", Store.now());
					db.insert("favourites", row);
				}
				return Answer.ok();
			}
		});
		// GB5 取消收藏团购
		server.xml(XFJYUtils.INTERFACE_COLLECT_GOODS_MODULAY, XFJYUtils.INTERFACE_CANCEL_GROUP_COLLECT, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				Map<String, String> row = FavouriteOperations.favourite(db, request.param("userkey"), "group", request.param("groupkey"));
				if (row == null) {
					return Answer.fail("000003", "没有收藏");
				}
				db.table("favourites").remove(row);
				return Answer.ok();
			}
		});
		// GBJ1 是否已收藏团购："0" 已收藏
		server.json(StubServer.jsonName(XFJYUtils.QueryISGroupCollectedUrl("", "")), new StubServer.JsonHandler() {
			@Override
			public Map<String, ?> answer(Map<String, String> query, Store db) {
				Map<String, String> json = new LinkedHashMap<String, String>();
				json.put("resultcode", FavouriteOperations.favourite(db, query.get("userkey"), "group", query.get("groupkey")) != null ? Answer.OK : "000003");
				return json;
			}
		});
		// GBJ2 团购剩余库存
		server.json(StubServer.jsonName(XFJYUtils.QueryGroupStockUrl("")), new StubServer.JsonHandler() {
			@Override
			public Map<String, ?> answer(Map<String, String> query, Store db) {
				Map<String, String> group = db.first("groupbuys", "groupkey", query.get("groupkey"));
				Map<String, String> json = new LinkedHashMap<String, String>();
				json.put("resultcode", group != null ? Answer.OK : "120001");
				json.put("count", String.valueOf(group != null ? stocknum(group) : 0));
				return json;
			}
		});
		// GJ7 是否支持配送到该街道：valresult "0" 支持
		server.json(StubServer.jsonName(XFJYUtils.isSupportUrl("", "", "")), new StubServer.JsonHandler() {
			@Override
			public Map<String, ?> answer(Map<String, String> query, Store db) {
				Map<String, String> group = "group".equals(query.get("validatetype")) ? db.first("groupbuys", "groupkey", query.get("key")) : null;
				Map<String, String> json = new LinkedHashMap<String, String>();
				json.put("resultcode", group != null ? Answer.OK : "120001");
				json.put("valresult", group != null && serves(group, query.get("areakey")) ? Answer.OK : "100011");
				return json;
			}
		});
	}

	/** 剩余库存 */
	static int stocknum(Map<String, String> group) {
		return Integer.parseInt(group.get("stocknum"));
	}

	/** 团购是否配送到该街道 */
	static boolean serves(Map<String, String> group, String areakey) {
		return Arrays.asList(group.get("areakeys").split(",")).contains(areakey);
	}
}
