/*
 * Stand-in for the app's backend server: the cart (protocol.md B.6). Table carts holds one row
 * per user and SKU; C1 adds a row (or adds to the quantity of the user's row of that SKU), C2
 * lists the user's rows in table order (paged), C3 deletes one row by its cartcode. The cart
 * badge (CJ1) counts the user's rows (one row per goods kind).
 */
package com.norsalia.stub.server;

import com.norsalia.jj.client.common.XFJYUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 购物车：加入、列表、删除、商品种数。
 */
public class CartOperations {

	/** 购物车一行的应答字段（C2：ShoppingCartAnalysis） */
	static final String[] CART_FIELDS = { "shopkey", "shopname", "cartcode", "goodskey", "goodspice", "goodsname", "goodspicurl", "num",
			"addtime", "skukey", "price", "specification" };

	static void register(StubServer server) {
		// CJ1 购物车商品种数
		server.json(StubServer.jsonName(XFJYUtils.getCartGoodsCountUrl("")), new StubServer.JsonHandler() {
			@Override
			public Map<String, ?> answer(Map<String, String> query, Store db) {
				Map<String, String> json = new LinkedHashMap<String, String>();
				json.put("resultcode", Answer.OK);
				json.put("goodstypenum", String.valueOf(db.select("carts", "userkey", query.get("userkey")).size()));
				return json;
			}
		});
		// C1 加入购物车：同一用户同一 SKU 只有一行，数量累加
		server.xml(XFJYUtils.SHOP_CART_MODULAY, XFJYUtils.ADD_SHOP_CART_INGO, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				String userKey = request.param("accountnum");
				Map<String, String> goods = db.first("goods", "goodskey", request.param("goodskey"));
				int num = number(request.param("num"));
				if (userKey.length() == 0 || goods == null || num <= 0) {
					return Answer.fail("000001", "参数错误");
				}
				for (Map<String, String> cart : db.select("carts", "userkey", userKey)) {
					if (cart.get("skukey").equals(request.param("skukey"))) {
						cart.put("num", String.valueOf(number(cart.get("num")) + num));
						return Answer.ok();
					}
				}
				Map<String, String> sku = db.first("skus", "skukey", request.param("skukey"));
				Map<String, String> cart = new LinkedHashMap<String, String>();
				cart.put("cartcode", db.newId("CT"));
				cart.put("userkey", userKey);
				cart.put("shopkey", goods.get("shopkey"));
				cart.put("shopname", request.param("shopname"));
				cart.put("goodskey", goods.get("goodskey"));
				cart.put("goodsname", goods.get("goodsname"));
				cart.put("goodspice", request.param("goodspice"));
				cart.put("price", sku != null ? sku.get("price") : request.param("goodspice"));
				cart.put("goodspicurl", request.param("goodspicurl"));
				cart.put("num", String.valueOf(num));
				cart.put("skukey", request.param("skukey"));
				cart.put("specification", specification(db, sku));
				cart.put("addtime", Store.now());
				db.insert("carts", cart);
				return Answer.ok();
			}
		});
		// C2 购物车列表（分页）
		server.xml(XFJYUtils.SHOP_CART_MODULAY, XFJYUtils.QUERY_CART_GOODS_LIST, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				return Answer.ok("info", Answer.pick(request.page(db.select("carts", "userkey", request.param("accountnum"))), CART_FIELDS));
			}
		});
		// C3 删除购物车的一行
		server.xml(XFJYUtils.SHOP_CART_MODULAY, XFJYUtils.DELETE_CART_GOODS, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				Map<String, String> cart = db.first("carts", "cartcode", request.param("cartcode"));
				if (cart == null) {
					return Answer.fail("000002", "购物车中没有该商品");
				}
				db.table("carts").remove(cart);
				return Answer.ok();
			}
		});
	}

	/** SKU 的规格文字，如 "规格:6只装,"（属性名取自 goodsprops） */
	static String specification(Store db, Map<String, String> sku) {
		StringBuilder sb = new StringBuilder();
		if (sku != null) {
			for (String vkey : sku.get("vkeys").split(",")) {
				Map<String, String> prop = db.first("goodsprops", "vkey", vkey);
				if (prop != null) {
					sb.append(prop.get("pname")).append(':').append(prop.get("vname")).append(',');
				}
			}
		}
		return sb.length() == 0 ? "默认" : sb.toString();
	}

	/** 整数，不是整数时为 0 */
	static int number(String value) {
		try {
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
