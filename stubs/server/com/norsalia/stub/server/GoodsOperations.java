/*
 * Stand-in for the app's backend server: goods operations (protocol.md B.5). The detail of a
 * goods item (G1, goods joined with its shop, default SKU and limit), its property values
 * (G2, table goodsprops) and the values of a SKU (G3, skus), "you may also like" (G8, goods
 * of the same type), appraisals (G12, appraisals), collecting (G13/G14/GJ1, favourites with
 * type goods), consultations (G16/G17/GJ4, consults), the purchase limit (GJ2, goodslimits)
 * and the sales count (GJ3, goods.salenum); the lists of a category (G6, goods of the type and
 * the types below it, filtered by the chosen property values and sorted by price or sales),
 * the filterable properties of a category (G5) and the goods search (G9, the word in the name
 * or the description); for buying (BuySelectionPopup): the SKU of the chosen
 * property values (G4), its price (GJ8) and stock (querySkuStock), and the purchase-limit check
 * against the user's orders that are not closed (G15).
 */
package com.norsalia.stub.server;

import com.norsalia.jj.client.common.XFJYUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 商品：详情、属性、SKU、猜你喜欢、评价、收藏、咨询、限购、销量；分类商品列表、筛选属性、搜索。
 */
public class GoodsOperations {

	static void register(StubServer server) {
		// G1 商品详情：上架的商品；下架 100010，不存在 100016
		server.xml(XFJYUtils.INTERFACE_GOODS_DETAIL_MODULAY, XFJYUtils.INTERFACE_GOODS_DETAIL, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				Map<String, String> goods = db.first("goods", "goodskey", request.param("goodskey"));
				if (goods == null) {
					return Answer.fail("100016", "商品不存在");
				}
				if (!"1".equals(goods.get("isshow"))) {
					return Answer.fail("100010", "商品已下架");
				}
				Map<String, Object> row = Answer.pick(goods, "goodskey", "shopkey", "goodsname", "goodstype=typekey", "pricelow", "priceold",
						"goodspics", "goodsdesc=goodsdetail", "goodscount", "goodskind", "goodsarea", "serveinfo", "saletitle");
				Map<String, String> shop = db.first("shops", "shopkey", goods.get("shopkey"));
				if (shop != null) {
					row.putAll(Answer.pick(shop, "shopname", "shoplogo"));
				}
				Map<String, String> type = db.first("goodstypes", "typekey", goods.get("typekey"));
				if (type != null) {
					row.put("typename", type.get("typename"));
				}
				Map<String, String> sku = defaultSku(db, goods.get("goodskey"));
				if (sku != null) {
					row.put("goodssize", sku.get("skuname"));
					row.put("skukey", sku.get("skukey"));
				}
				Map<String, String> limit = db.first("goodslimits", "goodskey", goods.get("goodskey"));
				if (limit != null) {
					row.put("limitcount", limit.get("limitcount"));
				}
				return Answer.ok("info", row);
			}
		});
		// G2 商品的属性及属性值
		server.xml(XFJYUtils.U_GOODS_MODULAY, XFJYUtils.INTERFACE_QUERY_GOODS_SCALE, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				return Answer.ok("pinfo", properties(db.select("goodsprops", "goodskey", request.param("goodskey")), "vlist"));
			}
		});
		// G3 SKU 的属性值
		server.xml(XFJYUtils.U_GOODS_MODULAY, XFJYUtils.INTERFACE_QUERY_SKUKEY, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				Map<String, String> sku = db.first("skus", "skukey", request.param("skukey"));
				if (sku == null) {
					return Answer.fail("100018", "SKU 不存在");
				}
				List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
				for (String vkey : sku.get("vkeys").split(",")) {
					if (vkey.length() > 0) {
						rows.add(Answer.row("vkey", vkey));
					}
				}
				return Answer.ok("info", rows);
			}
		});
		// G8 猜你喜欢：同类的其他上架商品，最多 count 个
		server.xml(XFJYUtils.INTERFACE_GOODS_MODULAY, XFJYUtils.INTERFACE_LIKE_GOODS_LIST, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				List<Map<String, String>> like = new ArrayList<Map<String, String>>();
				for (Map<String, String> goods : db.select("goods", "typekey", request.param("goodstype"))) {
					if ("1".equals(goods.get("isshow")) && !goods.get("goodskey").equals(request.param("goodskey"))) {
						like.add(goods);
					}
				}
				if (request.param("count").matches("\\d+") && like.size() > Integer.parseInt(request.param("count"))) {
					like = like.subList(0, Integer.parseInt(request.param("count")));
				}
				return Answer.ok("info", Answer.pick(like, "goodskey", "shopkey", "goodsname", "goodstype=typekey", "priceold", "pricelow",
						"serveinfo", "goodspics", "goodskind", "goodsdetail", "saletitle", "salenum"));
			}
		});
		// G12 商品评价（分页，新的在前）
		server.xml(XFJYUtils.COMMENT_MODULAY, XFJYUtils.INTERFACE_APPRISE_LIST, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
				for (Map<String, String> appraisal : request.page(newestFirst(match(db.table("appraisals"), request, "goodskey", "shopkey")))) {
					Map<String, Object> row = Answer.pick(appraisal, "appraisekey", "userkey", "isanonymity", "appraisecontext", "affixurl",
							"addtime");
					row.put("nickname", userField(db, appraisal.get("userkey"), "nickname"));
					rows.add(nonEmpty(row));
				}
				return Answer.ok("info", rows);
			}
		});
		// G13 收藏商品
		server.xml(XFJYUtils.INTERFACE_COLLECT_GOODS_MODULAY, XFJYUtils.INTERFACE_COLLECT_GOODS, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				String userKey = request.param("userkey");
				String goodsKey = request.param("goodskey");
				if (userKey.length() == 0 || db.first("goods", "goodskey", goodsKey) == null) {
					return Answer.fail("000001", "参数缺失");
				}
				if (FavouriteOperations.favourite(db, userKey, "goods", goodsKey) != null) {
					return Answer.fail("100011", "已收藏");
				}
				db.insert("favourites", Answer.strings("collectkey", db.newId("F"), "userkey", userKey, "type", "goods",
						"objkey", goodsKey, "goodsname", request.param("goodsname"), "price", request.param("price"), "goodspics",
						request.param("goodspic"), "typekey", request.param("typekey"), "addtime", Store.now()));
				return Answer.ok();
			}
		});
		// G14 取消收藏商品
		server.xml(XFJYUtils.U_GOODS_MODULAY, XFJYUtils.INTERFACE_DELETE_GOOD_COLLECT, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				Map<String, String> collect = FavouriteOperations.favourite(db, request.param("userkey"), "goods", request.param("goodskey"));
				if (collect == null) {
					return Answer.fail("100012", "未收藏");
				}
				db.table("favourites").remove(collect);
				return Answer.ok();
			}
		});
		// GJ1 是否已收藏：0 = 已收藏
		server.json(StubServer.jsonName(XFJYUtils.queryGoodIsCollectUrl("", "")), new StubServer.JsonHandler() {
			@Override
			public Map<String, ?> answer(Map<String, String> query, Store db) {
				boolean collected = FavouriteOperations.favourite(db, query.get("userkey"), "goods", query.get("goodskey")) != null;
				return Answer.result(collected ? Answer.OK : "100012", collected ? "已收藏" : "未收藏");
			}
		});
		// G16 咨询列表（按店铺、用户、商品、回复状态筛选，分页，新的在前）；解析类读 resultCode
		server.xml(XFJYUtils.U_SHOP_MODULAY, XFJYUtils.INTERFACE_QUERY_MESSAGE, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
				for (Map<String, String> consult : request.page(newestFirst(match(db.table("consults"), request, "shopkey", "userkey", "goodskey",
						"replystatus")))) {
					Map<String, Object> row = Answer.pick(consult, "msgkey", "goodskey", "shopkey", "userkey", "msginfo", "addtime",
							"replytime", "replystatus", "replyinfo");
					Map<String, String> goods = db.first("goods", "goodskey", consult.get("goodskey"));
					row.put("goodsname", goods == null ? "" : goods.get("goodsname"));
					row.put("username", userField(db, consult.get("userkey"), "nickname"));
					row.put("headportrait", userField(db, consult.get("userkey"), "headportrait"));
					if ("".equals(row.get("replytime"))) {
						row.put("replytime", consult.get("addtime")); // 未回复：列表仍截取回复时间的前 16 位
					}
					rows.add(nonEmpty(row));
				}
				return Answer.ok("info", rows).head("resultCode", Answer.OK);
			}
		});
		// G17 提问
		server.xml(XFJYUtils.U_SHOP_MODULAY, XFJYUtils.INTERFACE_ADD_MESSAGE, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				if (request.param("userkey").length() == 0 || request.param("msginfo").trim().length() == 0
						|| db.first("goods", "goodskey", request.param("goodskey")) == null) {
					return Answer.fail("000001", "参数缺失");
				}
				db.insert("consults", Answer.strings("msgkey", db.newId("MG"), "goodskey", request.param("goodskey"), "shopkey",
						request.param("shopkey"), "userkey", request.param("userkey"), "msginfo", request.param("msginfo"), "addtime", Store.now(),
						"replystatus", "1"));
				return Answer.ok();
			}
		});
		// GJ4 商品的咨询条数
		server.json(StubServer.jsonName(XFJYUtils.queryMessageCountUrl("")), new StubServer.JsonHandler() {
			@Override
			public Map<String, ?> answer(Map<String, String> query, Store db) {
				Map<String, String> json = Answer.result(Answer.OK, "成功");
				json.put("count", String.valueOf(db.select("consults", "goodskey", query.get("goodskey")).size()));
				return json;
			}
		});
		// GJ2 限购：没有限购时 100017
		server.json(StubServer.jsonName(XFJYUtils.QueryGoodsLimitUrl("")), new StubServer.JsonHandler() {
			@Override
			public Map<String, ?> answer(Map<String, String> query, Store db) {
				Map<String, String> limit = db.first("goodslimits", "goodskey", query.get("goodskey"));
				if (limit == null) {
					return Answer.result("100017", "不限购");
				}
				Map<String, String> json = Answer.result(Answer.OK, "成功");
				json.put("limitCount", limit.get("limitcount"));
				json.put("limitDate", limit.get("limitdate"));
				return json;
			}
		});
		// GJ3 销量
		server.json(StubServer.jsonName(XFJYUtils.queryGoodSalesUrl("")), new StubServer.JsonHandler() {
			@Override
			public Map<String, ?> answer(Map<String, String> query, Store db) {
				Map<String, String> goods = db.first("goods", "goodskey", query.get("goodskey"));
				if (goods == null) {
					return Answer.result("100016", "商品不存在");
				}
				Map<String, String> json = Answer.result(Answer.OK, "成功");
				json.put("sales", goods.get("salenum"));
				return json;
			}
		});
		// G5 分类（及其下级分类）商品的可筛选属性
		server.xml(XFJYUtils.U_GOODS_MODULAY, XFJYUtils.INTERFACE_QUERY_GOODS_PROPERTY, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				List<Map<String, String>> props = new ArrayList<Map<String, String>>();
				for (Map<String, String> goods : goodsOfType(db, request.param("typekey"))) {
					props.addAll(db.select("goodsprops", "goodskey", goods.get("goodskey")));
				}
				return Answer.ok("proinfo", properties(props, "vallist/valinfo"));
			}
		});
		// G6 分类商品（分页）：isend 1 只要该分类，0 连下级分类；plist 中每个属性都要有选中的值；sortcol 0 销量 / 1 价格，sortnum 0 升序 / 1 降序
		server.xml(XFJYUtils.INTERFACE_GOODS_MODULAY, XFJYUtils.INTERFACE_MAIN_GOODS_LIST, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				List<Map<String, String>> list = new ArrayList<Map<String, String>>();
				String type = request.param("goodstype");
				for (Map<String, String> goods : "1".equals(request.param("isend")) ? db.select("goods", "typekey", type) : goodsOfType(db, type)) {
					if ("1".equals(goods.get("isshow")) && hasValues(db, goods, request.plist)) {
						list.add(goods);
					}
				}
				return Answer.ok("info", Answer.pick(request.page(sort(list, request.param("sortcol"), request.param("sortnum"))),
						HomeOperations.GOODS_NEW_FIELDS));
			}
		});
		// G9 搜索商品：名称或描述含关键字，type 不为空时限该分类及下级分类，排序同 G6
		server.xml(XFJYUtils.U_GOODS_MODULAY, XFJYUtils.INTERFACE_SEARCH_GOODS_LIST, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				String word = request.param("nameordesc").trim();
				String type = request.param("type");
				List<Map<String, String>> list = new ArrayList<Map<String, String>>();
				for (Map<String, String> goods : type.length() == 0 ? db.table("goods") : goodsOfType(db, type)) {
					if ("1".equals(goods.get("isshow")) && (goods.get("goodsname").contains(word) || goods.get("goodsdetail").contains(word))) {
						list.add(goods);
					}
				}
				return Answer.ok("info", Answer.pick(request.page(sort(list, request.param("sortcol"), request.param("sortnum"))),
						HomeOperations.GOODS_NEW_FIELDS));
			}
		});
		// G4 选中的属性值（vkey，逗号分隔）对应的 SKU：SKU 的属性值都在选中的值中
		server.xml(XFJYUtils.U_GOODS_MODULAY, XFJYUtils.INTERFACE_GET_GOODS_SKU, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				List<String> chosen = Arrays.asList(request.param("vkey").split(","));
				for (Map<String, String> sku : db.select("skus", "goodskey", request.param("goodskey"))) {
					if (chosen.containsAll(Arrays.asList(sku.get("vkeys").split(",")))) {
						return Answer.ok("info", Answer.pick(sku, "skukey", "price", "skuname", "stocknumber", "stockunit", "postage", "skupic"));
					}
				}
				return Answer.fail("100013", "没有该规格的商品");
			}
		});
		// GJ8 SKU 的当前价格（没有 SKU 时为商品的价格）
		server.json(StubServer.jsonName(XFJYUtils.GetGoodsPriceUrl("", "", "")), new StubServer.JsonHandler() {
			@Override
			public Map<String, ?> answer(Map<String, String> query, Store db) {
				Map<String, String> goods = db.first("goods", "goodskey", query.get("goodskey"));
				if (goods == null) {
					return Answer.result("100016", "商品不存在");
				}
				Map<String, String> sku = db.first("skus", "skukey", query.get("skukey"));
				Map<String, String> json = Answer.result(Answer.OK, "成功");
				json.put("currentPrice", sku != null && sku.get("goodskey").equals(goods.get("goodskey")) ? sku.get("price") : goods.get("pricelow"));
				json.put("originalPrice", goods.get("priceold"));
				return json;
			}
		});
		// SKU 的库存数（GetSockNumberAsyncTask）
		server.json(StubServer.jsonName(XFJYUtils.querySkuStockUrl("")), new StubServer.JsonHandler() {
			@Override
			public Map<String, ?> answer(Map<String, String> query, Store db) {
				Map<String, String> sku = db.first("skus", "skukey", query.get("skukey"));
				if (sku == null) {
					return Answer.result("100018", "SKU 不存在");
				}
				Map<String, String> json = Answer.result(Answer.OK, "成功");
				json.put("count", sku.get("stocknumber"));
				return json;
			}
		});
		// G15 限购检查：该用户已买的（未关闭的订单）加上这次的数量不超过限购数；不限购时 limitcount 0
		server.xml(XFJYUtils.U_GOODS_MODULAY, XFJYUtils.QUERY_GOODS_LIMIT, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
				for (Request.Node goods : OrderOperations.goodsLines(request)) {
					Map<String, String> limit = db.first("goodslimits", "goodskey", goods.text("goodskey"));
					int bought = 0;
					for (Map<String, String> order : db.select("orders", "userkey", request.param("userkey"))) {
						for (Map<String, String> line : db.select("ordergoods", "ordercode", order.get("ordercode"))) {
							if (!"5".equals(order.get("orderstatus")) && line.get("goodskey").equals(goods.text("goodskey"))) {
								bought += CartOperations.number(line.get("purchasenum"));
							}
						}
					}
					int limitCount = limit == null ? 0 : CartOperations.number(limit.get("limitcount"));
					int residue = limit == null ? 0 : limitCount - bought - CartOperations.number(goods.text("num"));
					rows.add(Answer.row("buycount", bought, "limitcount", limitCount, "residue", residue));
				}
				return Answer.ok("info", rows);
			}
		});
	}

	/** 分类及其所有下级分类的 typekey */
	static Set<String> typeTree(Store db, String typeKey) {
		Set<String> keys = new HashSet<String>();
		keys.add(typeKey);
		for (Map<String, String> child : db.select("goodstypes", "suptypekey", typeKey)) {
			keys.addAll(typeTree(db, child.get("typekey")));
		}
		return keys;
	}

	/** 分类及其下级分类的商品（表中顺序） */
	static List<Map<String, String>> goodsOfType(Store db, String typeKey) {
		Set<String> keys = typeTree(db, typeKey);
		List<Map<String, String>> goods = new ArrayList<Map<String, String>>();
		for (Map<String, String> row : db.table("goods")) {
			if (keys.contains(row.get("typekey"))) {
				goods.add(row);
			}
		}
		return goods;
	}

	/** 商品对每个 pkey 都有选中的 vkey */
	static boolean hasValues(Store db, Map<String, String> goods, Map<String, String> plist) {
		for (Map.Entry<String, String> p : plist.entrySet()) {
			boolean found = false;
			for (Map<String, String> prop : db.select("goodsprops", "goodskey", goods.get("goodskey"))) {
				found |= prop.get("pkey").equals(p.getKey()) && prop.get("vkey").equals(p.getValue());
			}
			if (!found) {
				return false;
			}
		}
		return true;
	}

	/** sortcol 0 按销量、1 按价格（数值），sortnum 1 降序，其他升序；sortcol 为空时按表中顺序 */
	static List<Map<String, String>> sort(List<Map<String, String>> rows, String sortCol, String sortNum) {
		final String field = "0".equals(sortCol) ? "salenum" : "1".equals(sortCol) ? "pricelow" : null;
		List<Map<String, String>> sorted = new ArrayList<Map<String, String>>(rows);
		if (field != null) {
			Collections.sort(sorted, new Comparator<Map<String, String>>() {
				@Override
				public int compare(Map<String, String> a, Map<String, String> b) {
					return Double.compare(Double.parseDouble(a.get(field)), Double.parseDouble(b.get(field)));
				}
			});
			if ("1".equals(sortNum)) {
				Collections.reverse(sorted);
			}
		}
		return sorted;
	}

	/** 商品的默认 SKU（isdefault 1，否则第一个），没有时为 null */
	static Map<String, String> defaultSku(Store db, String goodsKey) {
		List<Map<String, String>> skus = db.select("skus", "goodskey", goodsKey);
		for (Map<String, String> sku : skus) {
			if ("1".equals(sku.get("isdefault"))) {
				return sku;
			}
		}
		return skus.isEmpty() ? null : skus.get(0);
	}

	/** goodsprops 的行按 pkey 归成属性（按 porderflag），每个属性下是去重的值；values：值记录的元素名 */
	static List<Map<String, Object>> properties(List<Map<String, String>> props, String values) {
		Map<String, Map<String, Object>> byKey = new LinkedHashMap<String, Map<String, Object>>();
		for (Map<String, String> prop : Store.sortBy(props, "porderflag")) {
			Map<String, Object> p = byKey.get(prop.get("pkey"));
			if (p == null) {
				p = Answer.pick(prop, "pkey", "pname", "porderflag");
				p.put(values, new ArrayList<Map<String, Object>>());
				byKey.put(prop.get("pkey"), p);
			}
			@SuppressWarnings("unchecked")
			List<Map<String, Object>> list = (List<Map<String, Object>>) p.get(values);
			boolean seen = false;
			for (Map<String, Object> v : list) {
				seen |= v.get("vkey").equals(prop.get("vkey"));
			}
			if (!seen) {
				list.add(Answer.pick(prop, "vkey", "vname", "vpic"));
			}
		}
		return new ArrayList<Map<String, Object>>(byKey.values());
	}

	/** 请求中不为空的参数 fields 都与行中的值相等的行 */
	static List<Map<String, String>> match(List<Map<String, String>> rows, Request request, String... fields) {
		List<Map<String, String>> matched = new ArrayList<Map<String, String>>();
		for (Map<String, String> row : rows) {
			boolean ok = true;
			for (String field : fields) {
				ok &= request.param(field).length() == 0 || request.param(field).equals(row.get(field));
			}
			if (ok) {
				matched.add(row);
			}
		}
		return matched;
	}

	/** 按 addtime 新的在前 */
	static List<Map<String, String>> newestFirst(List<Map<String, String>> rows) {
		List<Map<String, String>> sorted = Store.sortBy(rows, "addtime");
		Collections.reverse(sorted);
		return sorted;
	}

	/** 去掉值为空的字段（逐字段用 next()/getText() 读的解析类把空元素读成 "null"） */
	static Map<String, Object> nonEmpty(Map<String, Object> row) {
		for (Iterator<Object> it = row.values().iterator(); it.hasNext();) {
			if ("".equals(it.next())) {
				it.remove();
			}
		}
		return row;
	}

	static String userField(Store db, String userKey, String field) {
		Map<String, String> user = db.first("users", "userkey", userKey);
		return user == null ? "" : user.get(field);
	}
}
