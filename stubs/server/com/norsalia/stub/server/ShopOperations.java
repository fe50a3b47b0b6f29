/*
 * Stand-in for the app's backend server: shop operations (protocol.md B.4). The pictures of a
 * shop or of a goods item (SH7: the shop's pictures of table shops, the goods' comma list
 * goodspics), the rating summary of a shop or of one goods item (SH12, averages over table
 * appraisals), the kindly tip (SH15, table kindlies) and a shop's delivery mode (SHJ3, table
 * logistics).
 */
package com.norsalia.stub.server;

import com.norsalia.jj.client.common.XFJYUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 店铺：图片、评分、温馨提示、配送方式。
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
