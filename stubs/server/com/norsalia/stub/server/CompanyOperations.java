/*
 * Stand-in for the app's backend server: the shop owner's back office (protocol.md B.14 CO1, CO2,
 * B.2 U22, B.6 C22-C24, C26). The owner's legal info (U22) comes from the users row of the
 * userkey and its shop; the safe password (md5) of an owner is kept in table safewords by
 * userkey: CO1 checks it, CO2 sets it. The shop's orders are main's tables orders/ordergoods:
 * 待处理 (C22, counted by C24) are the paid orders waiting to be shipped (orderstatus 1), 已处理
 * (C23) the shipped and finished ones (2, 4); C26 ships a waiting order (1 -> 2 待收货), refusing
 * one with an open refund (900009).
 */
package com.norsalia.stub.server;

import com.norsalia.jj.client.common.XFJYUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 商家：身份信息、安全密码登录和设置、待处理/已处理订单、发货。
 */
public class CompanyOperations {

	/** 商家订单列表（MyWaitDealOrderAnalysis、AlreadyDealOrderAnalysis）的订单字段 */
	static final String[] DEAL_FIELDS = { "ordercode", "paytime", "paystatus=orderstatus", "username", "tradetype", "transactionamount" };

	/** 商家订单列表的商品字段（在 info 里） */
	static final String[] DEAL_GOODS_FIELDS = { "goodsname", "goodspic", "tranamount", "purchasenum", "goodsspec" };

	static void register(StubServer server) {
		// U22 商家的真实身份：店铺、法人、身份证号、手机号
		server.xml(XFJYUtils.U_SHOP_MODULAY, XFJYUtils.INTERFACE_SHOPLEGAL_INFO, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				Map<String, String> user = db.first("users", "userkey", request.param("userkey"));
				if (user == null || user.get("shopkey").length() == 0) {
					return Answer.fail("000002", "不是商家账号");
				}
				return Answer.ok("info", Answer.pick(user, "shopkey", "legalperson=username", "idnum=idcard", "phonenumber=phone"));
			}
		});
		// CO1 安全密码登录
		server.xml(XFJYUtils.LOGIN_AGAIN_MODULAY, XFJYUtils.LOGIN_AGAIN, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				Map<String, String> user = UserOperations.user(db, request.param("account"));
				Map<String, String> safe = user == null ? null : db.first("safewords", "userkey", user.get("userkey"));
				if (safe == null || !safe.get("safepassword").equalsIgnoreCase(request.param("safepassword"))) {
					return Answer.fail("010001", "安全密码错误");
				}
				return Answer.ok("info", Answer.pick(user, "account", "userkey", "secretkey", "shopkey"));
			}
		});
		// CO2 设置安全密码
		server.xml(XFJYUtils.LOGIN_AGAIN_MODULAY, XFJYUtils.ADD_SAFE_WORD, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				Map<String, String> user = UserOperations.user(db, request.param("account"));
				if (user == null || user.get("shopkey").length() == 0 || request.param("safepassword").length() == 0) {
					return Answer.fail("000002", "不是商家账号");
				}
				Map<String, String> safe = db.first("safewords", "userkey", user.get("userkey"));
				if (safe == null) {
					safe = db.insert("safewords", new LinkedHashMap<String, String>());
					safe.put("userkey", user.get("userkey"));
				}
				safe.put("safepassword", request.param("safepassword"));
				return Answer.ok();
			}
		});
		// C22 待处理订单
		server.xml(XFJYUtils.WAIT_DEAL_MODULAY, XFJYUtils.WAIT_DEAL_LIST, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				return Answer.ok("list", request.page(dealList(db, request.param("shopkey"), "1")));
			}
		});
		// C23 已处理订单
		server.xml(XFJYUtils.WAIT_DEAL_MODULAY, XFJYUtils.ALREADY_DEAL_LIST, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				return Answer.ok("list", request.page(dealList(db, request.param("shopkey"), "2", "4")));
			}
		});
		// C24 待处理订单数
		server.xml(XFJYUtils.WAIT_DEAL_MODULAY, XFJYUtils.GET_NODEAL_ORDER_NUM, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				return Answer.ok("info", Answer.row("num", dealList(db, request.param("shopkey"), "1").size()));
			}
		});
		// C26 发货：待发货、没有处理中的退款的订单成为待收货
		server.xml(XFJYUtils.COMMENT_MODULAY, XFJYUtils.UPDATE_BATCH_INFO, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				Map<String, String> order = db.first("orders", "ordercode", request.param("ordercode"));
				if (order == null || !"1".equals(order.get("orderstatus"))) {
					return Answer.ok("info", Answer.row("codevalue", "900008"));
				}
				for (Map<String, String> line : db.select("ordergoods", "ordercode", order.get("ordercode"))) {
					if (OrderOperations.openRefund(line)) {
						return Answer.ok("info", Answer.row("codevalue", "900009"));
					}
				}
				order.put("orderstatus", "2");
				for (String field : new String[] { "sendtime", "sendtype", "logisticscompany", "waybillcode" }) {
					order.put(field, request.param(field));
				}
				return Answer.ok("info", Answer.row("codevalue", "000000"));
			}
		});
	}

	/** 店铺处于这些状态的订单（新的在前），每张带它的商品 */
	static List<Map<String, Object>> dealList(Store db, String shopKey, String... states) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, String> order : GoodsOperations.newestFirst(db.select("orders", "shopkey", shopKey))) {
			for (String state : states) {
				if (state.equals(order.get("orderstatus"))) {
					Map<String, Object> row = GoodsOperations.nonEmpty(Answer.pick(order, DEAL_FIELDS));
					row.put("info", OrderOperations.nonEmpty(db.select("ordergoods", "ordercode", order.get("ordercode")), DEAL_GOODS_FIELDS));
					rows.add(row);
				}
			}
		}
		return rows;
	}
}
