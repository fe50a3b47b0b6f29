/*
 * Stand-in for the app's backend server: shop operations (protocol.md B.4). The shop detail
 * (SH4, the row of table shops), the pictures of a shop or of a goods item (SH7: the shop's
 * pictures of table shops, the goods' comma list goodspics), the rating summary of a shop or of
 * one goods item (SH12, averages over table appraisals), the kindly tip (SH15, table kindlies)
 * and a shop's delivery mode (SHJ3, table logistics); the shops of a category (SH1: shops
 * selling goods of the type or of a type below it, nearest first) and the shop search (SH2: the
 * word in the name or the description), each shop with a few of its goods.
 */
package com.norsalia.stub.server;

import com.norsalia.jj.client.common.XFJYUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * 店铺：详情、图片、评分、温馨提示、配送方式；分类的店铺、搜索店铺。
 */
public class ShopOperations {

	static void register(StubServer server) {
		// SH7 图片：type 0 店铺，1 商品
		server.xml(XFJYUtils.U_SHOP_MODULAY, XFJYUtils.INTERFACE_TOP_GOODS_MODULAY, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				boolean goods = "1".equals(request.param("type"));
				Map<String, String> row = goods ? db.first("goods", "goodskey", request.param("goodskey"))
						: db.first("shops", "shopkey", request.param("shopkey"));
				if (row == null) {
					return Answer.fail("000002", goods ? "商品不存在" : "店铺不存在");
				}
				String pics = goods ? row.get("goodspics") : row.get("shoppic") + "," + row.get("shoplogo");
				List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
				for (String url : pics.split(",")) {
					if (url.length() > 0) {
						String key = (goods ? row.get("goodskey") : row.get("shopkey")) + "_" + (rows.size() + 1);
						rows.add(Answer.row("affkey", key, "shopkey", row.get("shopkey"), "goodskey", goods ? row.get("goodskey") : "0",
								"afftype", request.param("type"), "affname", key, "affurl", url));
					}
				}
				return Answer.ok("info", rows);
			}
		});
		// SH4 店铺详情
		server.xml(XFJYUtils.U_SHOP_MODULAY, XFJYUtils.INTERFACE_QUERY_SHOP_INFO, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				Map<String, String> shop = db.first("shops", "shopkey", request.param("shopkey"));
				if (shop == null) {
					return Answer.fail("090001", "找不到该商家");
				}
				return Answer.ok("info", Answer.pick(shop, "shopkey", "shopname", "shoplogo", "shopdesc", "shoptype", "shopaddress",
						"businesshours", "linkman", "linkmantel", "provice", "city", "area", "street", "longitude", "latitude", "userkey",
						"shoppic", "servicetel", "status"));
			}
		});
		// SH12 评分汇总：店铺（goodskey 不为空时只算该商品）的评价的平均分与人数
		server.xml(XFJYUtils.COMMENT_MODULAY, XFJYUtils.INTERFACE_SHOP_APPRISE_INFO, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				List<Map<String, String>> rows = GoodsOperations.match(db.table("appraisals"), request, "shopkey", "goodskey");
				return Answer.ok("info", Answer.row("deliveryspeed", average(rows, "deliveryspeed"), "serviceattitude",
						average(rows, "serviceattitude"), "describematch", average(rows, "describematch"), "num", String.valueOf(rows.size()),
						"gradenum", average(rows, "gradenum")));
			}
		});
		// SH15 温馨提示
		server.xml(XFJYUtils.INTERFACE_KINDLY_MODULAY, XFJYUtils.INTERFACE_KINDLY_INFO, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				Map<String, String> kindly = db.first("kindlies", "kindlyindex", request.param("kindlyindex"));
				if (kindly == null) {
					return Answer.fail("000002", "没有温馨提示");
				}
				return Answer.ok("info", Answer.pick(kindly, "kindlyname", "kindlysrc", "kindlydesc", "kindlyindex", "status", "createtime"));
			}
		});
		// SHJ3 店铺的配送方式：resultdesc 是商品页显示的文字
		server.json(StubServer.jsonName(XFJYUtils.getShopLogisticsUrl("")), new StubServer.JsonHandler() {
			@Override
			public Map<String, ?> answer(Map<String, String> query, Store db) {
				Map<String, String> logistics = db.first("logistics", "shopkey", query.get("shopkey"));
				if (logistics == null) {
					return GoodsOperations.result("090001", "找不到该商家");
				}
				Map<String, String> json = GoodsOperations.result(Answer.OK, logistics.get("desc"));
				json.put("isLogistics", logistics.get("islogistics"));
				return json;
			}
		});
		// SH1 分类的店铺（分页）：卖该分类（及下级分类）商品的店铺，有位置时近的在前
		server.xml(XFJYUtils.U_SHOP_MODULAY, XFJYUtils.INTERFACE_QUERY_SHOP_LIST, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				Set<String> types = GoodsOperations.typeTree(db, request.param("shoptype"));
				List<Map<String, String>> shops = new ArrayList<Map<String, String>>();
				for (Map<String, String> shop : db.table("shops")) {
					if (types.contains(shop.get("shoptype")) || !goods(db, shop, types, Integer.MAX_VALUE).isEmpty()) {
						shops.add(shop);
					}
				}
				return shopList(db, request, nearestFirst(shops, request), types);
			}
		});
		// SH2 搜索店铺（分页）：名称或介绍含关键字，type 不为空时限卖该分类商品的店铺
		server.xml(XFJYUtils.U_SHOP_MODULAY, XFJYUtils.INTERFACE_SEARCH_SHOP_LIST, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				String word = request.param("nameordesc").trim();
				Set<String> types = request.param("type").length() == 0 ? null : GoodsOperations.typeTree(db, request.param("type"));
				List<Map<String, String>> shops = new ArrayList<Map<String, String>>();
				for (Map<String, String> shop : db.table("shops")) {
					if ((shop.get("shopname").contains(word) || shop.get("shopdesc").contains(word))
							&& (types == null || types.contains(shop.get("shoptype")) || !goods(db, shop, types, Integer.MAX_VALUE).isEmpty())) {
						shops.add(shop);
					}
				}
				return shopList(db, request, nearestFirst(shops, request), types);
			}
		});
	}

	/** SHOP_LIST：每个店铺带 goodslist（goodscount 个商品，没有时也写出空的 goodslist） */
	static Answer shopList(Store db, Request request, List<Map<String, String>> shops, Set<String> types) {
		int count = request.param("goodscount").matches("\\d+") ? Integer.parseInt(request.param("goodscount")) : 3;
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, String> shop : request.page(shops)) {
			Map<String, Object> row = Answer.pick(shop, "shopkey", "shopname", "shoppic", "shoptype", "collectnum", "totalcomment",
					"shoptypename", "shopaddress");
			row.put("shopcontidion", shop.get("shoppic") + "," + shop.get("shoplogo"));
			row.put("goodslist/goodsinfo", Answer.pick(goods(db, shop, types, count), "goodskey", "goodsname", "goodstype=typekey",
					"priceold", "pricelow", "serveinfo", "goodspics", "isshow", "goodsdetail", "saletitle", "goodscount", "salenum"));
			rows.add(row);
		}
		return Answer.ok("info", rows);
	}

	/** 店铺上架的商品（types 不为 null 时只要这些分类的），最多 count 个 */
	static List<Map<String, String>> goods(Store db, Map<String, String> shop, Set<String> types, int count) {
		List<Map<String, String>> goods = new ArrayList<Map<String, String>>();
		for (Map<String, String> g : db.select("goods", "shopkey", shop.get("shopkey"))) {
			if (goods.size() < count && "1".equals(g.get("isshow")) && (types == null || types.contains(g.get("typekey")))) {
				goods.add(g);
			}
		}
		return goods;
	}

	/** 请求带位置时按与位置的距离排序（近的在前），否则按表中顺序 */
	static List<Map<String, String>> nearestFirst(List<Map<String, String>> shops, Request request) {
		final String lng = request.location.get("longitude");
		final String lat = request.location.get("latitude");
		List<Map<String, String>> sorted = new ArrayList<Map<String, String>>(shops);
		if (lng != null && lat != null && lng.matches("-?[\\d.]+") && lat.matches("-?[\\d.]+")) {
			Collections.sort(sorted, new Comparator<Map<String, String>>() {
				@Override
				public int compare(Map<String, String> a, Map<String, String> b) {
					return Double.compare(distance(a, lng, lat), distance(b, lng, lat));
				}
			});
		}
		return sorted;
	}

	private static double distance(Map<String, String> shop, String lng, String lat) {
		double dx = Double.parseDouble(shop.get("longitude")) - Double.parseDouble(lng);
		double dy = Double.parseDouble(shop.get("latitude")) - Double.parseDouble(lat);
		return dx * dx + dy * dy;
	}

	/** 字段的平均分（一位小数）；没有评价时 5.0 */
	static String average(List<Map<String, String>> rows, String field) {
		double sum = 0;
		for (Map<String, String> row : rows) {
			sum += Double.parseDouble(row.get(field));
		}
		return String.format(Locale.ROOT, "%.1f", rows.isEmpty() ? 5.0 : sum / rows.size());
	}
}
