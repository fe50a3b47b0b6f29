/*
 * Stand-in for the app's backend server: the home page (protocol.md B.3): the three ad slots
 * (M1, table mainpics), the banner activities (M2, activities), the recommended pictures
 * (M3, commends), the category icons (M4, classifies), the module switches (M5, modules), the
 * paged goods feed (M6, goods on sale in table order), the specials (M7, specials joined with
 * goods), the first-level goods types (M13) and the whole type tree (MJ1, goodstypes), and
 * the unread message count of a user (MJ2, messages with islookup 0).
 */
package com.norsalia.stub.server;

import com.norsalia.jj.client.common.XFJYUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页：广告、活动、推荐、分类、模块开关、商品、特惠、未读消息数。
 */
public class HomeOperations {

	/** 分类的应答字段（TYPE_LIST） */
	static final String[] TYPE_FIELDS = { "suptypekey", "typekey", "typename", "typedesc", "addtime", "upptime", "orderflag", "isend",
			"typecolor", "typepic", "isshow" };

	/** 商品的应答字段（GOODS_NEW：GoodsListAnalysis_New） */
	static final String[] GOODS_NEW_FIELDS = { "goodsid", "goodskey", "shopKey=shopkey", "goodsname", "goodstype=typekey", "priceold",
			"pricelow", "goodskind", "isshow", "goodsarea", "serveinfo", "goodspics", "goodsCount=goodscount", "salenum", "saletitle" };

	/** 一级分类的 suptypekey */
	static final String TOP_TYPE = "0";

	static void register(StubServer server) {
		// M1 首页广告位
		server.xml(XFJYUtils.INTERFACE_MAIN_PAGE_TYPE_MODULAR, XFJYUtils.QUERY_MAIN_PAGE_PICS, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				return Answer.ok("info", Answer.pick(Store.sortBy(db.table("mainpics"), "sort"), "picurl", "visiturl", "newsdesc", "sort"));
			}
		});
		// M2 首页轮播活动
		server.xml(XFJYUtils.INTERFACE_MAIN_PAGE_TYPE_MODULAR, XFJYUtils.QUERY_ACTIVITY_LIST, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				return Answer.ok("info", Answer.pick(Store.sortBy(db.table("activities"), "orderflag"), "activitykey", "activitypic",
						"activitytype", "visiturl", "activityname", "orderflag"));
			}
		});
		// M3 首页推荐图
		server.xml(XFJYUtils.U_COVER_MODULAY, XFJYUtils.INTERFACE_MAIN_PAGE_COMMEND, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				return Answer.ok("info", Answer.pick(Store.sortBy(db.table("commends"), "orderflag"), "datapic", "dataurl", "datatype",
						"status", "addtime", "objkey", "orderflag", "dataname", "datakey"));
			}
		});
		// M4 首页分类图标
		server.xml(XFJYUtils.U_GOODS_MODULAY, XFJYUtils.QUERY_MAIN_CLASSIFY_LIST, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				return Answer.ok("info", Answer.pick(Store.sortBy(db.table("classifies"), "sort"), "classifykey", "classifyname",
						"isgoodstype", "picurl", "url", "goodstypekey", "sort", "isend"));
			}
		});
		// M5 模块开关：modulekey 为空时全部
		server.xml(XFJYUtils.GET_MODULE_MODULAY, XFJYUtils.GET_MODULE_IS_SHOW, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				String key = request.param("modulekey");
				List<Map<String, String>> rows = key.length() == 0 ? db.table("modules") : db.select("modules", "modulekey", key);
				return Answer.ok("info", Answer.pick(rows, "modulekey", "modulename", "isshow", "savetime"));
			}
		});
		// M6 首页商品（分页）：上架的商品，按表中顺序
		server.xml(XFJYUtils.U_GOODS_MODULAY, XFJYUtils.INTERFACE_MAIN_PAGE_LIST, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				return Answer.ok("info", Answer.pick(request.page(db.select("goods", "isshow", "1")), GOODS_NEW_FIELDS));
			}
		});
		// M7 首页特惠
		server.xml(XFJYUtils.U_GOODS_MODULAY, XFJYUtils.INTERFACE_MAIN_PAGE_SPECICAL, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				List<Map<String, String>> goods = new ArrayList<Map<String, String>>();
				for (Map<String, String> special : Store.sortBy(db.table("specials"), "orderflag")) {
					Map<String, String> g = db.first("goods", "goodskey", special.get("goodskey"));
					if (g != null && "1".equals(g.get("isshow"))) {
						goods.add(g);
					}
				}
				return Answer.ok("info", Answer.pick(goods, "goodskey", "goodsname", "goodstype=typekey", "priceold", "pricelow", "goodspics"));
			}
		});
		// M13 首页分类：显示的一级分类
		server.xml(XFJYUtils.MAIN_PAGE_MODULAR, XFJYUtils.QUERY_MAIN_PAGE_TYPE, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				return Answer.ok("info", Answer.pick(shownTypes(db, TOP_TYPE), TYPE_FIELDS));
			}
		});
		// MJ1 三级分类树（客户端先对整个应答做 URL 解码，typeName 再解码一次）
		server.json(typeJsonName(), new StubServer.JsonHandler() {
			@Override
			public Map<String, ?> answer(Map<String, String> query, Store db) {
				Map<String, Object> json = new LinkedHashMap<String, Object>();
				json.put("resultcode", Answer.OK);
				json.put("goodstypes", typeTree(db, TOP_TYPE));
				return json;
			}
		});
		// MJ2 用户的未读消息数
		server.json(StubServer.jsonName(XFJYUtils.GetNotReadNewsNumUrl("")), new StubServer.JsonHandler() {
			@Override
			public Map<String, ?> answer(Map<String, String> query, Store db) {
				int count = 0;
				for (Map<String, String> message : db.select("messages", "userkey", query.get("userkey"))) {
					if ("0".equals(message.get("islookup"))) {
						count++;
					}
				}
				Map<String, String> json = new LinkedHashMap<String, String>();
				json.put("resultcode", Answer.OK);
				json.put("resultdesc", "成功");
				json.put("count", String.valueOf(count));
				return json;
			}
		});
	}

	/** parent 下显示的分类，按 orderflag */
	static List<Map<String, String>> shownTypes(Store db, String parent) {
		List<Map<String, String>> shown = new ArrayList<Map<String, String>>();
		for (Map<String, String> type : Store.sortBy(db.select("goodstypes", "suptypekey", parent), "orderflag")) {
			if ("1".equals(type.get("isshow"))) {
				shown.add(type);
			}
		}
		return shown;
	}

	/** parent 下的分类树（MJ1 的 goodstypes）：值都 URL 编码一次，typeName 编码两次 */
	static List<Map<String, Object>> typeTree(Store db, String parent) {
		List<Map<String, Object>> nodes = new ArrayList<Map<String, Object>>();
		for (Map<String, String> type : shownTypes(db, parent)) {
			Map<String, Object> node = new LinkedHashMap<String, Object>();
			node.put("typeKey", encode(type.get("typekey")));
			node.put("supTypeKey", encode(type.get("suptypekey")));
			node.put("typeName", encode(encode(type.get("typename"))));
			node.put("typeDesc", encode(type.get("typedesc")));
			node.put("orderFlag", encode(type.get("orderflag")));
			node.put("isEnd", encode(type.get("isend")));
			node.put("typeColor", encode(type.get("typecolor")));
			node.put("typePic", encode(type.get("typepic")));
			node.put("isShow", encode(type.get("isshow")));
			node.put("children", typeTree(db, type.get("typekey")));
			nodes.add(node);
		}
		return nodes;
	}

	/** MJ1 的 json/ 名称：GET_TYPE_JSON_URL 由 XFJYUtils.init 设置，未设置时用 init 中的名称 */
	private static String typeJsonName() {
		return XFJYUtils.GET_TYPE_JSON_URL != null ? StubServer.jsonName(XFJYUtils.GET_TYPE_JSON_URL) : "getTypeJson";
	}

	private static String encode(String value) {
		try {
			return URLEncoder.encode(value == null ? "" : value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
