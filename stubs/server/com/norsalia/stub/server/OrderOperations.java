/*
 * Stand-in for the app's backend server: the buyer's orders and their payment (protocol.md B.6).
 * Table orders holds one row per shop of a submitted order (orderstatus: 0 待付款, 1 待发货,
 * 2 待收货, 4 交易成功, 5 交易关闭; the rows of one submission share ordervalue, the code of
 * the first one, which C5 answers and the payment uses); table ordergoods holds the goods lines.
 * The buyer's lists (C6-C10) and counts (U23) read the orders of a user by state, newest first;
 * C12 closes an unpaid order, C13 confirms receipt of a shipped one without an open refund, C15
 * stores an appraisal (table appraisals) and marks the line appraised, C17 checks the goods of
 * an unpaid order before paying, C25 answers the delivery state derived from the order.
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
		registerOrders(server);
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
				// The sign here is a new store id, whereas WeChat Pay computes the sign as a
				// digest of the request parameters under the merchant key.
				payment.put("wechatsign", db.newId("sign"));
				payment.put("sendtime", Store.now());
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
						order.put("paytime", Store.now());
					}
				}
				return Answer.ok("info", Answer.row("payordercode", payment.get("payordercode"), "status", payment.get("status")));
			}
		});
	}

	/** 订单列表（ORDER_LIST：MyOrderAnalysis）的订单字段 */
	static final String[] LIST_FIELDS = { "ordercode", "shopkey", "shopname", "orderstatus", "orderuserstatus=orderstatus",
			"transactionamount", "freight", "tradetype", "remark" };

	/** 订单列表的商品字段（在 info 里）；没有值的字段不写出 */
	static final String[] LIST_GOODS_FIELDS = { "skukey", "goodskey", "goodsspec", "goodsname", "goodspic", "tranamount",
			"originalprice", "purchasenum", "refundstatus", "refundmoney", "iscomment" };

	/** 订单的筛选：哪些订单、其中哪些商品行列出来 */
	interface OrderFilter {
		boolean order(Map<String, String> order, List<Map<String, String>> lines);

		boolean line(Map<String, String> line);
	}

	/** 某个状态的订单，全部商品行；status 为 null 时所有订单 */
	static OrderFilter status(final String status) {
		return new OrderFilter() {
			@Override
			public boolean order(Map<String, String> order, List<Map<String, String>> lines) {
				return status == null || status.equals(order.get("orderstatus"));
			}

			@Override
			public boolean line(Map<String, String> line) {
				return true;
			}
		};
	}

	/** 交易成功、还有待评价商品的订单 */
	static final OrderFilter TO_APPRAISE = new OrderFilter() {
		@Override
		public boolean order(Map<String, String> order, List<Map<String, String>> lines) {
			boolean waiting = false;
			for (Map<String, String> line : lines) {
				waiting |= "1".equals(line.get("iscomment"));
			}
			return "4".equals(order.get("orderstatus")) && waiting;
		}

		@Override
		public boolean line(Map<String, String> line) {
			return true;
		}
	};

	/** 有退款（未撤销）的订单，只列出退款的商品行 */
	static final OrderFilter REFUNDING = new OrderFilter() {
		@Override
		public boolean order(Map<String, String> order, List<Map<String, String>> lines) {
			for (Map<String, String> line : lines) {
				if (line(line)) {
					return true;
				}
			}
			return false;
		}

		@Override
		public boolean line(Map<String, String> line) {
			return line.containsKey("refundstatus") && !"7".equals(line.get("refundstatus"));
		}
	};

	/** 商品行有没有处理中的退款（不是退款成功 6、已撤销 7） */
	static boolean openRefund(Map<String, String> line) {
		String status = line.get("refundstatus");
		return status != null && !status.equals("6") && !status.equals("7");
	}

	/** 用户的订单（新的在前）按筛选写成 ORDER_LIST，分页 */
	static Answer orderList(Request request, Store db, OrderFilter filter) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, String> order : GoodsOperations.newestFirst(db.select("orders", "userkey", request.param("userkey")))) {
			List<Map<String, String>> lines = db.select("ordergoods", "ordercode", order.get("ordercode"));
			if (!filter.order(order, lines)) {
				continue;
			}
			List<Map<String, String>> shown = new ArrayList<Map<String, String>>();
			for (Map<String, String> line : lines) {
				if (filter.line(line)) {
					shown.add(line);
				}
			}
			Map<String, Object> row = GoodsOperations.nonEmpty(Answer.pick(order, LIST_FIELDS));
			row.put("info", nonEmpty(shown, LIST_GOODS_FIELDS));
			rows.add(row);
		}
		return Answer.ok("list", request.page(rows));
	}

	/** 订单列表、订单的操作（买家） */
	static void registerOrders(StubServer server) {
		// C6 全部订单
		server.xml(XFJYUtils.COMMENT_MODULAY, XFJYUtils.INTERFACE_ORDER_LIST, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				return orderList(request, db, status(request.param("orderstatus").length() == 0 ? null : request.param("orderstatus")));
			}
		});
		// C7 待付款
		server.xml(XFJYUtils.COMMENT_MODULAY, XFJYUtils.INTERFACE_PAYMENT_ORDER_LIST, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				return orderList(request, db, status("0"));
			}
		});
		// C8 待发货
		server.xml(XFJYUtils.COMMENT_MODULAY, XFJYUtils.GET_SEND_GOOD_LIST, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				return orderList(request, db, status("1"));
			}
		});
		// C9 待收货
		server.xml(XFJYUtils.COMMENT_MODULAY, XFJYUtils.INTERFACE_RECEIVE_ORDER_LIST, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				return orderList(request, db, status("2"));
			}
		});
		// C10 待评价
		server.xml(XFJYUtils.COMMENT_MODULAY, XFJYUtils.INTERFACE_APPRISE_ORDER_LIST, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				return orderList(request, db, TO_APPRAISE);
			}
		});
		// U23 各状态的订单数
		server.xml(XFJYUtils.COMMENT_MODULAY, XFJYUtils.INTERFACE_USER_ORDER_NUM, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				int[] counts = new int[5];
				OrderFilter[] filters = { status("0"), status("1"), status("2"), TO_APPRAISE, REFUNDING };
				for (Map<String, String> order : db.select("orders", "userkey", request.param("userkey"))) {
					List<Map<String, String>> lines = db.select("ordergoods", "ordercode", order.get("ordercode"));
					for (int i = 0; i < filters.length; i++) {
						counts[i] += filters[i].order(order, lines) ? 1 : 0;
					}
				}
				return Answer.ok("info", Answer.row("paynum", counts[0], "sendnum", counts[1], "receivenum", counts[2], "appraisenum",
						counts[3], "refundnum", counts[4]));
			}
		});
		// C12 撤销未付款的订单：000000 已撤销，900010 拒绝
		server.xml(XFJYUtils.COMMENT_MODULAY, XFJYUtils.CLOSE_ORDER_INFO, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				Map<String, String> order = db.first("orders", "ordercode", request.param("ordercode"));
				if (order == null || !"0".equals(order.get("orderstatus"))) {
					return Answer.ok("info", Answer.row("codevalue", "900010"));
				}
				order.put("orderstatus", "5");
				return Answer.ok("info", Answer.row("codevalue", "000000"));
			}
		});
		// C13 确认收货：待收货且没有处理中的退款；000000 已确认，900007 不能确认
		server.xml(XFJYUtils.COMMENT_MODULAY, XFJYUtils.CONFIRM_TO_RECEIVE_GOODS, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				Map<String, String> order = db.first("orders", "ordercode", request.param("ordercode"));
				boolean refunding = false;
				for (Map<String, String> line : db.select("ordergoods", "ordercode", request.param("ordercode"))) {
					refunding |= openRefund(line);
				}
				if (order == null || !order.get("userkey").equals(request.param("userkey")) || !"2".equals(order.get("orderstatus"))
						|| refunding) {
					return Answer.ok("info", Answer.row("codevalue", "900007"));
				}
				order.put("orderstatus", "4");
				order.put("receivetime", Store.now());
				return Answer.ok("info", Answer.row("codevalue", "000000"));
			}
		});
		// C15 评价买到的商品：存入 appraisals，商品行成为已评价
		server.xml(XFJYUtils.COMMENT_MODULAY, XFJYUtils.ADD_COMMENT_INFO, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				Map<String, String> line = null;
				for (Map<String, String> l : db.select("ordergoods", "ordercode", request.param("ordercode"))) {
					if (l.get("goodskey").equals(request.param("goodskey")) && "1".equals(l.get("iscomment"))) {
						line = l;
					}
				}
				Map<String, String> order = db.first("orders", "ordercode", request.param("ordercode"));
				if (line == null || order == null || !order.get("userkey").equals(request.param("userkey"))
						|| request.param("appraisecontext").length() == 0) {
					return Answer.fail("000001", "不能评价该商品");
				}
				Map<String, String> appraisal = new LinkedHashMap<String, String>();
				appraisal.put("appraisekey", db.newId("AP"));
				for (String field : new String[] { "goodskey", "shopkey", "userkey", "ordercode", "skukey", "appraisecontext", "deliveryspeed",
						"serviceattitude", "describematch", "gradenum", "isanonymity", "affixurl" }) {
					appraisal.put(field, request.param(field));
				}
				appraisal.put("shopkey", order.get("shopkey"));
				appraisal.put("addtime", Store.now());
				db.insert("appraisals", appraisal);
				line.put("iscomment", "0");
				return Answer.ok();
			}
		});
		// C17 付款前检查订单的商品：没有 info 时可以付款
		server.xml(XFJYUtils.PAY_CHECK_MODULAY, XFJYUtils.PAY_CHECK, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				Map<String, String> order = db.first("orders", "ordercode", request.param("orderinfo"));
				if (order == null || !"0".equals(order.get("orderstatus"))) {
					return Answer.fail("000004", "订单不存在或已支付");
				}
				List<Map<String, Object>> refused = new ArrayList<Map<String, Object>>();
				for (Map<String, String> line : db.select("ordergoods", "ordercode", order.get("ordercode"))) {
					Map<String, String> goods = db.first("goods", "goodskey", line.get("goodskey"));
					Map<String, String> limit = db.first("goodslimits", "goodskey", line.get("goodskey"));
					Map<String, String> sku = db.first("skus", "skukey", line.get("skukey"));
					int num = CartOperations.number(line.get("purchasenum"));
					String check = goods == null ? "100015"
							: !"1".equals(goods.get("isshow")) ? "100010"
							: limit != null && num > CartOperations.number(limit.get("limitcount")) ? "100012"
							: sku != null && num > CartOperations.number(sku.get("stocknumber")) ? "100013" : null;
					if (check != null) {
						refused.add(Answer.row("goodsname", line.get("goodsname"), "checkinfo", check));
					}
				}
				return Answer.ok("info", refused);
			}
		});
		// C25 订单的配送状态：由订单状态得出，未付款、已关闭的订单没有
		server.xml(XFJYUtils.WAIT_DEAL_MODULAY, XFJYUtils.GET_DISPATCH_INFO, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				Map<String, String> order = db.first("orders", "ordercode", request.param("ordercode"));
				String status = order == null ? "" : order.get("orderstatus");
				String[] info = status.equals("1") ? new String[] { "0", "商家正在备货", "paytime" }
						: status.equals("2") ? new String[] { "2", "商品已发出，正在配送", "sendtime" }
						: status.equals("4") ? new String[] { "4", "商品已送达", "sendtime" } : null;
				if (info == null) {
					return Answer.fail("000002", "没有配送信息");
				}
				Map<String, String> shop = db.first("shops", "shopkey", order.get("shopkey"));
				return Answer.ok("info", Answer.row("ordercode", order.get("ordercode"), "empname", shop.get("linkman"), "emptelephone",
						shop.get("linkmantel"), "recordinfo", info[1], "addtime", order.get(info[2]), "poststatus", info[0]));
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
		order.put("addtime", Store.now());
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
