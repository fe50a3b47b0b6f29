/*
 * Stand-in for the app's backend server: the cart (protocol.md B.6). The cart badge (CJ1)
 * counts the user's rows of table carts (one row per goods kind).
 */
package com.norsalia.stub.server;

import com.norsalia.jj.client.common.XFJYUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 购物车：商品种数。
 */
public class CartOperations {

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
	}
}
