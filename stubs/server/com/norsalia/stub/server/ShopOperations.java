/*
 * Stand-in for the app's backend server: shops (protocol.md B.5). The shop detail (SH4) answers
 * the shops row; the rating summary (SH12) averages the rows of table appraisals of the shop
 * (and of one goods item or group buy when goodskey is given); the kindly tip (SH15) answers
 * the row of table kindlies with the asked kindlyindex.
 */
package com.norsalia.stub.server;

import com.norsalia.jj.client.common.XFJYUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 店铺：详情、评分汇总、温馨提示。
 */
public class ShopOperations {

	static void register(StubServer server) {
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
		// SH12 评分汇总：店铺（goodskey 不为空时只算该商品或团购）的评价的平均分
		server.xml(XFJYUtils.COMMENT_MODULAY, XFJYUtils.INTERFACE_SHOP_APPRISE_INFO, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
				for (Map<String, String> row : db.select("appraisals", "shopkey", request.param("shopkey"))) {
					if (request.param("goodskey").length() == 0 || request.param("goodskey").equals(row.get("goodskey"))) {
						rows.add(row);
					}
				}
				return Answer.ok("info", Answer.row("deliveryspeed", average(rows, "deliveryspeed"), "serviceattitude",
						average(rows, "serviceattitude"), "describematch", average(rows, "describematch"), "num", rows.size(), "gradenum",
						average(rows, "grade")));
			}
		});
		// SH15 温馨提示：kindlyindex 0 商品页，1 团购页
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
	}

	/** 一列分数的平均值，一位小数；没有行时为 0.0 */
	static String average(List<Map<String, String>> rows, String field) {
		double sum = 0;
		for (Map<String, String> row : rows) {
			sum += Double.parseDouble(row.get(field));
		}
		return String.format(Locale.ROOT, "%.1f", rows.isEmpty() ? 0 : sum / rows.size());
	}
}
