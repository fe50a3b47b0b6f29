/*
 * Stand-in for the app's backend server: the buyer's refunds (protocol.md B.7). Table refunds
 * holds one row per refund of an order's goods line (refundstatus 0 = applied, waiting for the
 * shop; 6 = refunded; 7 = withdrawn); the goods line in ordergoods carries the same
 * refundstatus and refundmoney, which the order screens read. Table refundtypes holds the
 * application types (categoryflag 0) and reasons (1). R1 applies, R2 lists the orders with
 * refunds (only their refunded lines), R3 answers one refund, R4 withdraws it, R5 changes it,
 * RJ1 answers the date by which the shop has to handle it.
 */
package com.norsalia.stub.server;

import com.norsalia.jj.client.common.XFJYUtils;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 退款：申请、列表、详情、撤销、修改、处理期限、申请类型与原因。
 */
public class RefundOperations {

	/** 申请后等商家处理的天数 */
	static final int DAYS_TO_HANDLE = 7;

	static void register(StubServer server) {
		// 申请类型（categoryflag 0）、申请原因（1）
		server.xml(XFJYUtils.REFUND_MODULAY, XFJYUtils.QUERY_APPLY_RETURN_TYPE, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				return Answer.ok("info", Answer.pick(db.select("refundtypes", "categoryflag", request.param("categoryflag")), "categorytype",
						"categoryname"));
			}
		});
		// R1 申请退款：订单的一行商品（goodsordercode 为商品行编号或商品主键）
		server.xml(XFJYUtils.REFUND_MODULAY, XFJYUtils.ADD_REFUND_INFO, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				Map<String, String> order = db.first("orders", "ordercode", request.param("ordercode"));
				Map<String, String> line = line(db, request.param("ordercode"), request.param("goodsordercode"), request.param("skukey"));
				if (order == null || line == null || !order.get("userkey").equals(request.param("userkey")) || OrderOperations.openRefund(line)
						|| "0".equals(order.get("orderstatus")) || "5".equals(order.get("orderstatus"))
						|| request.param("refundmoney").length() == 0) {
					return Answer.fail("000001", "不能申请退款");
				}
				Map<String, String> refund = new LinkedHashMap<String, String>();
				refund.put("refundkey", db.newId("RF"));
				refund.put("userkey", order.get("userkey"));
				refund.put("ordercode", order.get("ordercode"));
				refund.put("goodsordercode", line.get("goodsordercode"));
				refund.put("oredershopcode", order.get("shopkey"));
				refund.put("goodskey", line.get("goodskey"));
				refund.put("skukey", line.get("skukey"));
				refund.put("refundmaxmoney", new BigDecimal(line.get("tranamount"))
						.multiply(new BigDecimal(line.get("purchasenum"))).setScale(2).toPlainString());
				refund.put("goodsstatus", "2".equals(order.get("orderstatus")) || "4".equals(order.get("orderstatus")) ? "0" : "1");
				refund.put("refundstatus", "0");
				refund.put("refundtime", request.param("refundtime").length() > 0 ? request.param("refundtime") : Store.now());
				change(request, refund);
				db.insert("refunds", refund);
				line.put("refundstatus", "0");
				line.put("refundmoney", refund.get("refundmoney"));
				return Answer.ok();
			}
		});
		// R2 有退款的订单（只列出退款的商品行）
		server.xml(XFJYUtils.REFUND_MODULAY, XFJYUtils.INTERFACE_REFUND_LIST, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				return OrderOperations.orderList(request, db, OrderOperations.REFUNDING);
			}
		});
		// R3 一行商品的退款（最新的一次）
		server.xml(XFJYUtils.REFUND_MODULAY, XFJYUtils.INTERFACE_REFUND_DETAIL, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				Map<String, String> refund = refund(db, request.param("ordercode"), request.param("goodskey"), request.param("skukey"));
				if (refund == null) {
					return Answer.fail("000002", "没有退款");
				}
				Map<String, String> order = db.first("orders", "ordercode", refund.get("ordercode"));
				Map<String, String> shop = db.first("shops", "shopkey", order.get("shopkey"));
				Map<String, Object> row = GoodsOperations.nonEmpty(Answer.pick(refund, "refundid=refundkey", "ordercode", "userkey",
						"goodsordercode", "oredershopcode", "refundmoney", "refundstatus", "refundreason", "refundkey", "refundtype",
						"applycause", "skukey", "waybillcode", "sendtime", "sendtype", "logisticscompany", "refundtime", "affixurl",
						"refundmaxmoney", "goodsstatus"));
				row.put("refundtypename", typeName(db, "0", refund.get("refundtype")));
				row.put("applycausename", typeName(db, "1", refund.get("applycause")));
				row.put("orderstatus", order.get("orderstatus"));
				row.put("moneyinfo", "申请退款" + refund.get("refundmoney") + "元，最多可退" + refund.get("refundmaxmoney") + "元");
				row.put("tel", shop.get("servicetel"));
				return Answer.ok("info", row);
			}
		});
		// R4 撤销退款：000000 已撤销，900005 不能撤销
		server.xml(XFJYUtils.REFUND_MODULAY, XFJYUtils.CANCEL_RETURN_MONEY, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				Map<String, String> refund = db.first("refunds", "refundkey", request.param("refundkey"));
				if (refund == null || !OrderOperations.openRefund(refund)) {
					return Answer.ok("info", Answer.row("codevalue", "900005"));
				}
				setStatus(db, refund, "7");
				return Answer.ok("info", Answer.row("codevalue", "000000"));
			}
		});
		// R5 修改退款申请：000000 已修改，900005 不能修改
		server.xml(XFJYUtils.REFUND_MODULAY, XFJYUtils.CHANGE_RETURN_MONEY_APPLY, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				Map<String, String> refund = db.first("refunds", "refundkey", request.param("refundkey"));
				if (refund == null || !OrderOperations.openRefund(refund)) {
					return Answer.ok("info", Answer.row("codevalue", "900005"));
				}
				change(request, refund);
				Map<String, String> line = db.first("ordergoods", "goodsordercode", refund.get("goodsordercode"));
				line.put("refundmoney", refund.get("refundmoney"));
				return Answer.ok("info", Answer.row("codevalue", "000000"));
			}
		});
		// RJ1 商家处理退款的期限：申请后 DAYS_TO_HANDLE 天
		server.json(StubServer.jsonName(XFJYUtils.querRefundTimeUrl("", "", "")), new StubServer.JsonHandler() {
			@Override
			public Map<String, ?> answer(Map<String, String> query, Store db) throws Exception {
				Map<String, String> refund = refund(db, query.get("ordercode"), query.get("goodskey"), query.get("skukey"));
				if (refund == null) {
					return Answer.result("000002", "没有退款");
				}
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				long deadline = format.parse(refund.get("refundtime")).getTime() + DAYS_TO_HANDLE * 24L * 3600 * 1000;
				Map<String, String> json = Answer.result(Answer.OK, "成功");
				json.put("timeInfo", format.format(new Date(deadline)));
				json.put("timeSure", String.valueOf(DAYS_TO_HANDLE));
				return json;
			}
		});
	}

	/** 订单的一行商品：商品行编号或商品主键（还有 SKU 时同一 SKU） */
	static Map<String, String> line(Store db, String orderCode, String code, String skuKey) {
		for (Map<String, String> line : db.select("ordergoods", "ordercode", orderCode)) {
			if ((code.equals(line.get("goodsordercode")) || code.equals(line.get("goodskey")))
					&& (skuKey == null || skuKey.length() == 0 || skuKey.equals(line.get("skukey")))) {
				return line;
			}
		}
		return null;
	}

	/** 一行商品最新的退款，没有时为 null */
	static Map<String, String> refund(Store db, String orderCode, String goodsKey, String skuKey) {
		Map<String, String> line = line(db, orderCode, goodsKey, skuKey);
		Map<String, String> latest = null;
		for (Map<String, String> refund : db.select("refunds", "ordercode", orderCode)) {
			if (line != null && refund.get("goodsordercode").equals(line.get("goodsordercode"))) {
				latest = refund;
			}
		}
		return latest;
	}

	/** 请求中带着的申请内容写进退款 */
	private static void change(Request request, Map<String, String> refund) {
		for (String field : new String[] { "refundmoney", "refundreason", "refundtype", "applycause", "affixurl" }) {
			if (request.params.containsKey(field)) {
				refund.put(field, request.param(field));
			}
		}
	}

	/** 退款和它的商品行一起改状态 */
	static void setStatus(Store db, Map<String, String> refund, String status) {
		refund.put("refundstatus", status);
		db.first("ordergoods", "goodsordercode", refund.get("goodsordercode")).put("refundstatus", status);
	}

	/** 申请类型/原因的名称 */
	static String typeName(Store db, String categoryFlag, String type) {
		for (Map<String, String> row : db.select("refundtypes", "categoryflag", categoryFlag)) {
			if (row.get("categorytype").equals(type)) {
				return row.get("categoryname");
			}
		}
		return "";
	}
}
