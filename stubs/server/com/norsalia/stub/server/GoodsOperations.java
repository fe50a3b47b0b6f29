/*
 * Stand-in for the app's backend server: goods (protocol.md B.5). Removing a goods item from
 * the user's favourites (G14) deletes its row of table favourites (type goods).
 */
package com.norsalia.stub.server;

import com.norsalia.jj.client.common.XFJYUtils;

import java.util.Iterator;
import java.util.Map;

/**
 * 商品：取消收藏。
 */
public class GoodsOperations {

	static void register(StubServer server) {
		// G14 取消商品收藏
		server.xml(XFJYUtils.U_GOODS_MODULAY, XFJYUtils.INTERFACE_DELETE_GOOD_COLLECT, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				for (Iterator<Map<String, String>> it = db.table("favourites").iterator(); it.hasNext();) {
					Map<String, String> fav = it.next();
					if ("goods".equals(fav.get("type")) && request.param("userkey").equals(fav.get("userkey"))
							&& request.param("goodskey").equals(fav.get("objkey"))) {
						it.remove();
						return Answer.ok();
					}
				}
				return Answer.fail("000002", "没有收藏该商品");
			}
		});
	}
}
