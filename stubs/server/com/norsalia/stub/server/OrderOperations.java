/*
 * Stand-in for the app's backend server: the buyer's orders and their payment (protocol.md B.6).
 * Table orders holds one row per shop of a submitted order (orderstatus: 0 待付款, 1 待发货,
 * 2 待收货, 4 交易成功, 5 交易关闭; the rows of one submission share ordervalue, the code of
 * the first one, which C5 answers and the payment uses); table ordergoods holds the goods lines.
 * C4 checks the goods of an order against the goods, their limits (goodslimits), stock (skus)
 * and the shops' delivery streets (deliveries); C5 stores the order and takes its goods out of
 * the cart; C11 answers one order with its goods lines.
 * WeChat pay is a billing service: C18 records a payment (table payments, unpaid) and answers
 * what the WeChat request needs; C19 answers it unpaid ("1"), unless the test's own call
 * answerNextPayPaid() told the stand-in that WeChat took the next payment: then that payment
 * and its orders become paid ("0", orders 待发货).
 */
package com.norsalia.stub.server;

import com.norsalia.jj.client.common.XFJYUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单：下单前检查、提交订单、订单详情、微信支付。
 */
public class OrderOperations {

	/** 订单详情的订单字段（C11：GetOrderDetailInfoAnalysis）；没有值的字段不写出 */
	static final String[] ORDER_FIELDS = { "orderid=ordercode", "username", "groupkey", "paytype", "shopkey", "shopname", "orderstatus",
			"transactionamount", "freight", "consigneename", "zipcode", "consigneeaddress", "consigneetel", "promisesenddate",
			"waybillcode", "sendtime", "sendtype", "logisticscompany", "remark", "tradetype", "addtime", "orderuserstatus=orderstatus",
			"paytime" };

	/** 订单详情的商品字段（C11 的 goods）；没有值的字段不写出 */
	static final String[] GOODS_FIELDS = { "orderkey=goodsordercode", "goodskey", "goodsname", "goodspic", "tranamount",
			"originalprice", "purchasenum", "isrefund", "iscomment", "ordershopid=ordercode", "skukey", "goodsspec", "refundstatus",
			"refundmoney" };

	/** 通过检查的结果 */
	static final String PASS = "0";

	static void register(StubServer server) {
		// C4 下单前检查商品：失效、下架、限购、库存、配送区域
		server.xml(XFJYUtils.U_GOODS_MODULAY, XFJYUtils.QUERY_GOODS_DIST_LIST_MODULAR, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				String street = request.param("street");
				String refused = PASS;
				List<Map<String, Object>> refusals = new ArrayList<Map<String, Object>>();
				for (Request.Node line : goodsLines(request)) {
					Map<String, String> goods = db.first("goods", "goodskey", line.text("goodskey"));
					Map<String, String> limit = db.first("goodslimits", "goodskey", line.text("goodskey"));
					Map<String, String> sku = db.first("skus", "skukey", line.text("skukey"));
					int num = CartOperations.number(line.text("num"));
					String onsale = goods == null ? "100015" : PASS;
					String status = goods != null && !"1".equals(goods.get("isshow")) ? "100010" : PASS;
					String limitResult = limit != null && num > CartOperations.number(limit.get("limitcount")) ? "100012" : PASS;
					String numResult = sku != null && num > CartOperations.number(sku.get("stocknumber")) ? "100013" : PASS;
					String areaResult = delivers(db, line.text("shopkey"), street) ? PASS : "100011";
					for (String result : new String[] { limitResult, areaResult, numResult, onsale, status }) {
						if (!result.equals(PASS)) {
							refused = refused.equals(PASS) ? result : refused;
							refusals.add(Answer.row("goodsname", goods == null ? line.text("goodskey") : goods.get("goodsname"),
									"arearesult", areaResult, "limitresult", limitResult, "numresult", numResult, "onsale", onsale,
									"status", status));
							break;
						}
					}
				}
				if (refused.equals(PASS)) {
					return Answer.ok("list", Answer.row());
				}
				return Answer.ok("list", Answer.row("info", refusals)).head("result", refused);
			}
		});
		// C5 提交订单：每个店铺一张订单，商品移出购物车，应答第一张订单的编号
		server.xml(XFJYUtils.COMMENT_MODULAY, XFJYUtils.ADD_ORDER_INFO, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				String userKey = request.param("userkey");
				List<Request.Node> lines = goodsLines(request);
				if (db.first("users", "userkey", userKey) == null || lines.isEmpty() || request.param("consigneename").length() == 0) {
					return Answer.fail("000001", "订单信息不完整");
				}
				Map<String, Map<String, String>> orders = new LinkedHashMap<String, Map<String, String>>();
				String orderValue = null;
				for (Request.Node line : lines) {
					String shopKey = line.text("shopkey");
					Map<String, String> order = orders.get(shopKey);
					if (order == null) {
						order = newOrder(db, request, shopKey, line.text("remark"));
						orderValue = orderValue == null ? order.get("ordercode") : orderValue;
						order.put("ordervalue", orderValue);
						orders.put(shopKey, order);
						db.insert("orders", order);
					}
					Map<String, String> goods = newOrderGoods(db, request, order, line);
					db.insert("ordergoods", goods);
					BigDecimal amount = new BigDecimal(order.get("transactionamount"))
							.add(new BigDecimal(goods.get("tranamount")).multiply(new BigDecimal(goods.get("purchasenum"))));
					order.put("transactionamount", amount.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
					Map<String, String> cart = db.first("carts", "cartcode", line.text("cartcode"));
					if (cart != null && cart.get("userkey").equals(userKey)) {
						db.table("carts").remove(cart);
					}
				}
				return Answer.ok("info", Answer.row("codevalue", orderValue));
			}
		});
		// C11 订单详情：一张订单和它的商品
		server.xml(XFJYUtils.COMMENT_MODULAY, XFJYUtils.ORDER_DETAIL_INFO, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				Map<String, String> order = db.first("orders", "ordercode", request.param("ordercode"));
				String userKey = request.param("userkey");
				if (order == null || (userKey.length() > 0 && !userKey.equals(order.get("userkey")))) {
					return Answer.fail("000002", "订单不存在");
				}
				Map<String, Object> answer = GoodsOperations.nonEmpty(Answer.pick(order, ORDER_FIELDS));
				answer.put("goods", nonEmpty(db.select("ordergoods", "ordercode", order.get("ordercode")), GOODS_FIELDS));
				return Answer.ok("list", answer);
			}
		});
		// C18 微信支付流水：记下一笔未支付的支付
		server.xml(XFJYUtils.PAY_MODULAY, XFJYUtils.QUERY_PAY_SERIAL_CODE, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				List<Map<String, String>> orders = unpaidOrders(db, request.param("ordercode"), request.param("userkey"));
				if (orders.isEmpty()) {
					return Answer.fail("000004", "订单不存在或已支付");
				}
				BigDecimal total = BigDecimal.ZERO;
				for (Map<String, String> order : orders) {
					total = total.add(new BigDecimal(order.get("transactionamount")));
				}
				List<Map<String, String>> goods = db.select("ordergoods", "ordercode", orders.get(0).get("ordercode"));
				Map<String, String> payment = new LinkedHashMap<String, String>();
				payment.put("payordercode", db.newId("PY"));
				payment.put("ordercode", request.param("ordercode"));
				payment.put("userkey", request.param("userkey"));
				payment.put("payway", request.param("payway"));
				payment.put("totalmoney", total.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
				payment.put("goodsname", goods.get(0).get("goodsname") + (orders.size() > 1 || goods.size() > 1 ? "等" : ""));
				payment.put("serialnumber", db.newId("wx"));
				payment.put("wechatnoncestr", db.newId("nonce"));
				payment.put("wechattimestamp", String.valueOf(System.currentTimeMillis() / 1000));
				payment.put("wechatsign", db.newId("sign"));
				payment.put("sendtime", GoodsOperations.now());
				payment.put("status", "1");
				db.insert("payments", payment);
				return Answer.ok("info", Answer.pick(payment, "totalmoney", "serialnumber", "payordercode", "sendtime", "wechatnoncestr",
						"wechatsign", "wechattimestamp", "goodsname"));
			}
		});
		// C19 微信支付状态：0 已支付，1 未支付
		server.xml(XFJYUtils.PAY_MODULAY, XFJYUtils.QUERT_WE_CHAT_STATUS, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				Map<String, String> payment = db.first("payments", "payordercode", request.param("payordercode"));
				if (payment == null) {
					return Answer.fail("000004", "支付不存在");
				}
				List<Map<String, String>> notices = db.table("wechatnotices");
				if ("1".equals(payment.get("status")) && !notices.isEmpty()) {
					notices.remove(0);
					payment.put("status", "0");
					for (Map<String, String> order : unpaidOrders(db, payment.get("ordercode"), payment.get("userkey"))) {
						order.put("orderstatus", "1");
						order.put("paytype", payment.get("payway"));
						order.put("paytime", GoodsOperations.now());
					}
				}
				return Answer.ok("info", Answer.row("payordercode", payment.get("payordercode"), "status", payment.get("status")));
			}
		});
	}

	/**
	 * 仅供测试自己调用（与 WXAPIFactory.answerNextPayPaid 一起）：微信收下了下一笔支付，
	 * 下一次查询未支付的支付状态时，该支付及其订单成为已支付。
	 */
	public static void answerNextPayPaid(Store db) {
		Map<String, String> notice = new LinkedHashMap<String, String>();
		notice.put("paid", "1");
		db.insert("wechatnotices", notice);
	}

	/** 请求 body 中的 goods 元素（createCheckOrderGoodsXml、createAddOrderInfoXML） */
	static List<Request.Node> goodsLines(Request request) {
		List<Request.Node> lines = new ArrayList<Request.Node>();
		Request.Node body = request.root.child("body");
		if (body != null) {
			for (Request.Node n : body.children) {
				if (n.name.equals("goods")) {
					lines.add(n);
				}
			}
		}
		return lines;
	}

	/** 店铺是否配送到该街道（deliveries 表） */
	static boolean delivers(Store db, String shopKey, String street) {
		for (Map<String, String> delivery : db.select("deliveries", "shopkey", shopKey)) {
			if (delivery.get("areakey").equals(street)) {
				return true;
			}
		}
		return false;
	}

	/** 订单编号（或一次提交的编号）对应的、该用户未支付的订单 */
	static List<Map<String, String>> unpaidOrders(Store db, String code, String userKey) {
		List<Map<String, String>> orders = new ArrayList<Map<String, String>>();
		for (Map<String, String> order : db.table("orders")) {
			if ((code.equals(order.get("ordercode")) || code.equals(order.get("ordervalue"))) && order.get("userkey").equals(userKey)
					&& "0".equals(order.get("orderstatus"))) {
				orders.add(order);
			}
		}
		return orders;
	}

	/** 一个店铺的新订单（金额在加入商品时累计） */
	private static Map<String, String> newOrder(Store db, Request request, String shopKey, String remark) {
		Map<String, String> shop = db.first("shops", "shopkey", shopKey);
		Map<String, String> user = db.first("users", "userkey", request.param("userkey"));
		Map<String, String> order = new LinkedHashMap<String, String>();
		order.put("ordercode", db.newId("OD"));
		order.put("userkey", request.param("userkey"));
		order.put("username", user.get("username"));
		order.put("shopkey", shopKey);
		order.put("shopname", shop == null ? "" : shop.get("shopname"));
		order.put("orderstatus", "0");
		order.put("transactionamount", "0.00");
		order.put("freight", "0.00");
		order.put("ordertype", request.param("ordertype"));
		order.put("tradetype", request.param("tradetype"));
		order.put("groupkey", request.param("groupkey"));
		order.put("remark", remark == null ? "" : remark);
		for (String field : new String[] { "addresskey", "consigneename", "consigneetel", "zipcode", "consigneeaddress", "street" }) {
			order.put(field, request.param(field));
		}
		order.put("addtime", GoodsOperations.now());
		return order;
	}

	/** 订单的一行商品：名称、图片、规格取自商品（团购时取自团购） */
	private static Map<String, String> newOrderGoods(Store db, Request request, Map<String, String> order, Request.Node line) {
		Map<String, String> goods = db.first("goods", "goodskey", line.text("goodskey"));
		Map<String, String> group = db.first("groupbuys", "groupkey", request.param("groupkey"));
		Map<String, String> sku = db.first("skus", "skukey", line.text("skukey"));
		Map<String, String> row = new LinkedHashMap<String, String>();
		row.put("goodsordercode", db.newId("OG"));
		row.put("ordercode", order.get("ordercode"));
		row.put("shopkey", order.get("shopkey"));
		row.put("goodskey", line.text("goodskey"));
		row.put("skukey", line.text("skukey"));
		if (goods != null) {
			row.put("goodsname", goods.get("goodsname"));
			row.put("goodspic", goods.get("goodspics").split(",")[0]);
			row.put("originalprice", goods.get("priceold"));
		} else if (group != null) {
			row.put("goodsname", group.get("groupname"));
			row.put("goodspic", group.get("grouppic"));
			row.put("originalprice", group.get("oldprice"));
		} else {
			row.put("goodsname", line.text("goodskey"));
		}
		row.put("goodsspec", CartOperations.specification(db, sku));
		row.put("tranamount", line.text("price"));
		row.put("purchasenum", line.text("num"));
		row.put("iscomment", "1");
		return row;
	}

	/** 多行：取出有值的字段（没有值的字段不写出，客户端读到的是 null） */
	static List<Map<String, Object>> nonEmpty(List<Map<String, String>> rows, String... fields) {
		List<Map<String, Object>> picked = new ArrayList<Map<String, Object>>();
		for (Map<String, String> row : rows) {
			picked.add(GoodsOperations.nonEmpty(Answer.pick(row, fields)));
		}
		return picked;
	}
}
