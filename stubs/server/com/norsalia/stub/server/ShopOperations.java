/*
 * Stand-in for the app's backend server: shop operations (protocol.md B.4). The shop detail
 * (SH4 and the older SH5, the row of table shops), the pictures of a shop or of a goods item (SH7:
 * the shop's pictures of table shops, the goods' comma list goodspics), the rating summary of a
 * shop or of one goods item (SH12, averages over table appraisals), the kindly tip (SH15, table
 * kindlies) and a shop's delivery mode (SHJ3, table logistics); the shops of a category (SH1: shops
 * selling goods of the type or of a type below it, nearest first) and the shop search (SH2: the
 * word in the name or the description), each shop with a few of its goods; the older shop list
 * (SH3). The recommended goods and the 设计馆 (SH6) are table shoprecommends joined with goods; the
 * goods types (SH8) and the type tree (SHJ6) come from the shop's goods on sale, as do the goods
 * lists of one shop (G7, G11). Collecting a shop (SH9, SH10, SHJ1, SHJ2) uses table favourites
 * with type shop; the error reports (SH11) go to shopreports; the comments on a shop (SH13, SH14,
 * SHJ5; their count SHJ4 is in NewsOperations) are table shopcomments.
 */
package com.norsalia.stub.server;

import com.norsalia.jj.client.common.XFJYUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * 店铺：详情、图片、评分、温馨提示、配送方式；分类的店铺、搜索店铺；推荐、分类、收藏、报错、点评；店铺的商品列表。
 */
public class ShopOperations {

	/** 店铺详情的应答字段（SHOP_DETAIL） */
	static final String[] SHOP_DETAIL_FIELDS = { "shopkey", "shopname", "shoplogo", "shopdesc", "shoptype", "shopaddress", "businesshours",
			"linkman", "linkmantel", "provice", "city", "area", "street", "longitude", "latitude", "userkey", "shoppic", "headpic=shoppic",
			"servicetel", "status" };

	/** 全部商品的应答字段（AllGoodsListAnalysis） */
	static final String[] ALL_GOODS_FIELDS = { "saletitle", "goodsid", "goodskey", "shopKey=shopkey", "goodsname", "goodstype=typekey",
			"priceold", "pricelow", "serveinfo", "goodspics", "goodskind", "goodsCount=goodscount", "salenum", "goodsarea" };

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
					return Answer.result("090001", "找不到该商家");
				}
				Map<String, String> json = Answer.result(Answer.OK, logistics.get("desc"));
				json.put("isLogistics", logistics.get("islogistics"));
				return json;
			}
		});
		// SH1 分类的店铺（分页）：卖该分类（及下级分类）商品的店铺，有位置时近的在前
		server.xml(XFJYUtils.U_SHOP_MODULAY, XFJYUtils.INTERFACE_QUERY_SHOP_LIST, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				Set<String> types = GoodsOperations.typeTree(db, request.param("shoptype"));
				List<Map<String, String>> shops = new ArrayList<Map<String, String>>();
				for (Map<String, String> shop : db.table("shops")) {
					if (types.contains(shop.get("shoptype")) || !goods(db, shop, types, Integer.MAX_VALUE).isEmpty()) {
						shops.add(shop);
					}
				}
				return shopList(db, request, nearestFirst(shops, request), types);
			}
		});
		// SH2 搜索店铺（分页）：名称或介绍含关键字，type 不为空时限卖该分类商品的店铺
		server.xml(XFJYUtils.U_SHOP_MODULAY, XFJYUtils.INTERFACE_SEARCH_SHOP_LIST, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				String word = request.param("nameordesc").trim();
				Set<String> types = request.param("type").length() == 0 ? null : GoodsOperations.typeTree(db, request.param("type"));
				List<Map<String, String>> shops = new ArrayList<Map<String, String>>();
				for (Map<String, String> shop : db.table("shops")) {
					if ((shop.get("shopname").contains(word) || shop.get("shopdesc").contains(word))
							&& (types == null || types.contains(shop.get("shoptype")) || !goods(db, shop, types, Integer.MAX_VALUE).isEmpty())) {
						shops.add(shop);
					}
				}
				return shopList(db, request, nearestFirst(shops, request), types);
			}
		});
		// SH3 店铺列表（旧接口）：按 typekey、店名
		server.xml(XFJYUtils.INTERFACE_MAIN_SHOP_MODULAY, XFJYUtils.INTERFACE_MAIN_SHOP_LIST, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				Set<String> types = request.param("typekey").length() == 0 ? null : GoodsOperations.typeTree(db, request.param("typekey"));
				List<Map<String, String>> shops = new ArrayList<Map<String, String>>();
				for (Map<String, String> shop : db.table("shops")) {
					if (shop.get("shopname").contains(request.param("shopname"))
							&& (types == null || types.contains(shop.get("shoptype")) || !goods(db, shop, types, Integer.MAX_VALUE).isEmpty())) {
						shops.add(shop);
					}
				}
				return shopList(db, request, nearestFirst(shops, request), types);
			}
		});
		// SH5 店铺详情（旧接口）
		server.xml(XFJYUtils.INTERFACE_MAIN_SHOP_MODULAY, XFJYUtils.INTERFACE_QUERY_SHOP_INFO, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				Map<String, String> shop = db.first("shops", "shopkey", request.param("shopkey"));
				if (shop == null) {
					return Answer.fail("090001", "找不到该商家");
				}
				return Answer.ok("info", Answer.pick(shop, SHOP_DETAIL_FIELDS));
			}
		});
		// SH6 推荐商品（isshow 0）与设计馆（isshow 1）
		server.xml(XFJYUtils.U_SHOP_MODULAY, XFJYUtils.INTERFACE_SHOP_RECOMMENT_COLLECTION, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				List<Map<String, String>> goods = new ArrayList<Map<String, String>>();
				for (Map<String, String> r : Store.sortBy(db.select("shoprecommends", "shopkey", request.param("shopkey")), "orderflag")) {
					Map<String, String> g = db.first("goods", "goodskey", r.get("goodskey"));
					if (r.get("isshow").equals(request.param("isshow")) && g != null && "1".equals(g.get("isshow"))) {
						goods.add(g);
					}
				}
				List<Map<String, Object>> rows = Answer.pick(request.page(goods), HomeOperations.GOODS_NEW_FIELDS);
				for (int i = 0; i < rows.size(); i++) {
					rows.get(i).put("goodspic", rows.get(i).get("goodspics"));
					rows.get(i).put("price", rows.get(i).get("pricelow"));
					rows.get(i).put("sale", rows.get(i).get("salenum"));
				}
				return Answer.ok("info", rows);
			}
		});
		// SH8 店铺商品的分类（末级，按商品顺序）
		server.xml(XFJYUtils.U_SHOP_MODULAY, XFJYUtils.INTERFACE_QUERY_SHOP_GOODS_TYPE, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				List<Map<String, String>> types = new ArrayList<Map<String, String>>();
				for (String key : goodsTypes(db, request.param("shopkey"))) {
					types.add(db.first("goodstypes", "typekey", key));
				}
				return Answer.ok("info", Answer.pick(types, HomeOperations.TYPE_FIELDS));
			}
		});
		// SH9 收藏店铺
		server.xml(XFJYUtils.U_SHOP_MODULAY, XFJYUtils.INTERFACE_ADD_SHOP_COLLECTION, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				String userkey = request.param("userkey");
				String shopkey = request.param("shopkey");
				if (db.first("users", "userkey", userkey) == null || db.first("shops", "shopkey", shopkey) == null) {
					return Answer.fail("000001", "参数缺失");
				}
				if (FavouriteOperations.favourite(db, userkey, "shop", shopkey) != null) {
					return Answer.fail("070001", "已收藏");
				}
				Map<String, String> row = new LinkedHashMap<String, String>();
				row.put("collectkey", db.newId("FV"));
				row.put("userkey", userkey);
				row.put("type", "shop");
				row.put("objkey", shopkey);
				row.put("typekey", request.param("typekey"));
				row.put("shopname", request.param("shopname"));
				row.put("shoppic", request.param("shoppic"));
				row.put("addtime", Store.now());
				db.insert("favourites", row);
				return Answer.ok();
			}
		});
		// SH10 取消收藏店铺
		server.xml(XFJYUtils.U_SHOP_MODULAY, XFJYUtils.INTERFACE_DELETE_SHOP_COLLECTION, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				Map<String, String> row = FavouriteOperations.favourite(db, request.param("userkey"), "shop", request.param("shopkey"));
				if (row == null) {
					return Answer.fail("070002", "没有收藏");
				}
				db.table("favourites").remove(row);
				return Answer.ok();
			}
		});
		// SH11 商家报错
		server.xml(XFJYUtils.INTERFACE_MAIN_SHOP_MODULAY, XFJYUtils.INTERFACE_ADD_SHOP_ERROR, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				if (request.param("reportdesc").trim().length() == 0 || db.first("users", "userkey", request.param("reporter")) == null) {
					return Answer.fail("000001", "参数缺失");
				}
				Map<String, String> row = new LinkedHashMap<String, String>();
				row.put("reportkey", db.newId("RP"));
				row.put("reporter", request.param("reporter"));
				row.put("reporttype", request.param("reporttype"));
				row.put("reportdesc", request.param("reportdesc"));
				row.put("addtime", Store.now());
				db.insert("shopreports", row);
				return Answer.ok();
			}
		});
		// SH13 店铺点评（新的在前）
		server.xml(XFJYUtils.INTERFACE_USER_CENTER_MODULAY, XFJYUtils.INTERFACE_APPRISE_LIST, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				List<Map<String, String>> comments = comments(db, request.param("type"), request.param("objectkey"));
				Collections.reverse(comments = Store.sortBy(comments, "addtime"));
				List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
				for (Map<String, String> c : request.page(comments)) {
					Map<String, String> user = db.first("users", "userkey", c.get("commentuser"));
					Map<String, Object> row = Answer.pick(c, "commentcontent", "commentuser", "commenttime=addtime", "affixurl", "grade");
					row.put("nickname", user == null ? c.get("commentuser") : user.get("nickname"));
					row.put("headportrait", user == null ? "" : user.get("headportrait"));
					rows.add(row);
				}
				return Answer.ok("info", rows);
			}
		});
		// SH14 点评店铺
		server.xml(XFJYUtils.INTERFACE_USER_CENTER_MODULAY, XFJYUtils.INTERFACE_ADD_C0MMENT, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				if (request.param("commentcontent").trim().length() == 0 || db.first("users", "userkey", request.param("commentuser")) == null
						|| db.first("shops", "shopkey", request.param("commentobjectkey")) == null) {
					return Answer.fail("000001", "参数缺失");
				}
				Map<String, String> row = new LinkedHashMap<String, String>();
				row.put("commentkey", db.newId("SC"));
				row.put("type", request.param("type"));
				row.put("commentuser", request.param("commentuser"));
				row.put("commentobjectkey", request.param("commentobjectkey"));
				row.put("commentcontent", request.param("commentcontent"));
				row.put("grade", request.param("grade"));
				row.put("affixurl", request.param("affixurl"));
				row.put("addtime", Store.now());
				db.insert("shopcomments", row);
				return Answer.ok();
			}
		});
		// SHJ1 店铺是否已收藏：0 = 已收藏
		server.json(StubServer.jsonName(XFJYUtils.queryShopIsCollectUrl("", "")), new StubServer.JsonHandler() {
			@Override
			public Map<String, ?> answer(Map<String, String> query, Store db) {
				boolean collected = FavouriteOperations.favourite(db, query.get("userkey"), "shop", query.get("shopkey")) != null;
				return Answer.strings("resultcode", collected ? Answer.OK : "070002");
			}
		});
		// SHJ2 收藏店铺的人数
		server.json(StubServer.jsonName(XFJYUtils.queryShopCollectNumUrl("")), new StubServer.JsonHandler() {
			@Override
			public Map<String, ?> answer(Map<String, String> query, Store db) {
				int count = 0;
				for (Map<String, String> f : db.select("favourites", "objkey", query.get("shopkey"))) {
					count += "shop".equals(f.get("type")) ? 1 : 0;
				}
				return Answer.strings("resultcode", Answer.OK, "resultdesc", "成功", "count", String.valueOf(count));
			}
		});
		// SHJ5 点评的平均分；没有点评时不答分数
		server.json(StubServer.jsonName(XFJYUtils.getGradeCountUrl("", "")), new StubServer.JsonHandler() {
			@Override
			public Map<String, ?> answer(Map<String, String> query, Store db) {
				List<Map<String, String>> comments = comments(db, query.get("type"), query.get("objectkey"));
				return comments.isEmpty() ? Answer.strings("resultcode", Answer.OK)
						: Answer.strings("resultcode", Answer.OK, "grade", average(comments, "grade"));
			}
		});
		// SHJ6 店铺商品的三级分类树（同 MJ1，只留有该店商品的分类）
		server.json(StubServer.jsonName(XFJYUtils.getAllGoodsTypeUrl("")), new StubServer.JsonHandler() {
			@Override
			public Map<String, ?> answer(Map<String, String> query, Store db) {
				Set<String> keep = new LinkedHashSet<String>();
				for (String key : goodsTypes(db, query.get("shopkey"))) {
					for (Map<String, String> t = db.first("goodstypes", "typekey", key); t != null; t = db.first("goodstypes", "typekey",
							t.get("suptypekey"))) {
						keep.add(t.get("typekey"));
					}
				}
				List<Map<String, Object>> tree = HomeOperations.typeTree(db, HomeOperations.TOP_TYPE);
				prune(tree, keep);
				Map<String, Object> json = new LinkedHashMap<String, Object>();
				json.put("resultcode", Answer.OK);
				json.put("goodstypes", tree);
				return json;
			}
		});
		// G7 店铺的全部商品：关键字、分类、排序（sortcol 0 销量，1 价格，2 新品；sortnum 0 降序，1 升序）、分页
		server.xml(XFJYUtils.INTERFACE_GOODS_MODULAY, XFJYUtils.INTERFACE_ALL_GOODS, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				String[] columns = { "salenum", "pricelow", "goodsid" };
				int col = Math.max(0, Math.min(2, Integer.parseInt("0" + request.param("sortcol").trim())));
				List<Map<String, String>> goods = shopGoods(db, request.param("shopkey"), request.param("type"), request.param("nameordesc"));
				goods = sort(goods, columns[col], "1".equals(request.param("sortnum")));
				return Answer.ok("info", Answer.pick(request.page(goods), ALL_GOODS_FIELDS));
			}
		});
		// G11 店铺某类的商品：sortstr 0 价格，1 销量；sort 1 降序，0 升序
		server.xml(XFJYUtils.U_GOODS_MODULAY, XFJYUtils.INTERFACE_QUERY_GOODS_INFO_LIST, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				List<Map<String, String>> goods = shopGoods(db, request.param("shopkey"), request.param("goodstype"), request.param("goodsname"));
				goods = sort(goods, "1".equals(request.param("sortstr")) ? "salenum" : "pricelow", !"1".equals(request.param("sort")));
				return Answer.ok("info", Answer.pick(request.page(goods), HomeOperations.GOODS_NEW_FIELDS));
			}
		});
	}

	/** SHOP_LIST：每个店铺带 goodslist（goodscount 个商品，没有时也写出空的 goodslist） */
	static Answer shopList(Store db, Request request, List<Map<String, String>> shops, Set<String> types) {
		int count = request.param("goodscount").matches("\\d+") ? Integer.parseInt(request.param("goodscount")) : 3;
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, String> shop : request.page(shops)) {
			Map<String, Object> row = Answer.pick(shop, "shopkey", "shopname", "shoppic", "shoptype", "collectnum", "totalcomment",
					"shoptypename", "shopaddress");
			row.put("shopcontidion", shop.get("shoppic") + "," + shop.get("shoplogo"));
			row.put("goodslist/goodsinfo", Answer.pick(goods(db, shop, types, count), "goodskey", "goodsname", "goodstype=typekey",
					"priceold", "pricelow", "serveinfo", "goodspics", "isshow", "goodsdetail", "saletitle", "goodscount", "salenum"));
			rows.add(row);
		}
		return Answer.ok("info", rows);
	}

	/** 店铺上架的商品（types 不为 null 时只要这些分类的），最多 count 个 */
	static List<Map<String, String>> goods(Store db, Map<String, String> shop, Set<String> types, int count) {
		List<Map<String, String>> goods = new ArrayList<Map<String, String>>();
		for (Map<String, String> g : db.select("goods", "shopkey", shop.get("shopkey"))) {
			if (goods.size() < count && "1".equals(g.get("isshow")) && (types == null || types.contains(g.get("typekey")))) {
				goods.add(g);
			}
		}
		return goods;
	}

	/** 请求带位置时按与位置的距离排序（近的在前），否则按表中顺序 */
	static List<Map<String, String>> nearestFirst(List<Map<String, String>> shops, Request request) {
		final String lng = request.location.get("longitude");
		final String lat = request.location.get("latitude");
		List<Map<String, String>> sorted = new ArrayList<Map<String, String>>(shops);
		if (lng != null && lat != null && lng.matches("-?[\\d.]+") && lat.matches("-?[\\d.]+")) {
			Collections.sort(sorted, new Comparator<Map<String, String>>() {
				@Override
				public int compare(Map<String, String> a, Map<String, String> b) {
					return Double.compare(distance(a, lng, lat), distance(b, lng, lat));
				}
			});
		}
		return sorted;
	}

	private static double distance(Map<String, String> shop, String lng, String lat) {
		double dx = Double.parseDouble(shop.get("longitude")) - Double.parseDouble(lng);
		double dy = Double.parseDouble(shop.get("latitude")) - Double.parseDouble(lat);
		return dx * dx + dy * dy;
	}

	/** 字段的平均分（一位小数）；没有评价时 5.0 */
	static String average(List<Map<String, String>> rows, String field) {
		double sum = 0;
		for (Map<String, String> row : rows) {
			sum += Double.parseDouble(row.get(field));
		}
		return String.format(Locale.ROOT, "%.1f", rows.isEmpty() ? 5.0 : sum / rows.size());
	}

	/** 店铺上架的商品：分类 type 下（为空时不限）、名称或详情含 word */
	static List<Map<String, String>> shopGoods(Store db, String shopkey, String type, String word) {
		List<Map<String, String>> goods = new ArrayList<Map<String, String>>();
		for (Map<String, String> g : db.select("goods", "shopkey", shopkey)) {
			if ("1".equals(g.get("isshow")) && (type.length() == 0 || under(db, g.get("typekey"), type))
					&& (g.get("goodsname").contains(word) || String.valueOf(g.get("goodsdetail")).contains(word))) {
				goods.add(g);
			}
		}
		return goods;
	}

	/** 分类 key 是 ancestor 或在它下面 */
	static boolean under(Store db, String key, String ancestor) {
		for (Map<String, String> t = db.first("goodstypes", "typekey", key); t != null; t = db.first("goodstypes", "typekey",
				t.get("suptypekey"))) {
			if (t.get("typekey").equals(ancestor)) {
				return true;
			}
		}
		return key != null && key.equals(ancestor);
	}

	/** 店铺上架商品的末级分类（不重复，按商品顺序） */
	static Set<String> goodsTypes(Store db, String shopkey) {
		Set<String> keys = new LinkedHashSet<String>();
		for (Map<String, String> g : shopGoods(db, shopkey, "", "")) {
			if (db.first("goodstypes", "typekey", g.get("typekey")) != null) {
				keys.add(g.get("typekey"));
			}
		}
		return keys;
	}

	/** 去掉树中不在 keep 里的分类 */
	@SuppressWarnings("unchecked")
	static void prune(List<Map<String, Object>> tree, Set<String> keep) {
		for (Iterator<Map<String, Object>> i = tree.iterator(); i.hasNext();) {
			Map<String, Object> node = i.next();
			if (!keep.contains(node.get("typeKey"))) {
				i.remove();
			} else {
				prune((List<Map<String, Object>>) node.get("children"), keep);
			}
		}
	}

	/** 按数值字段排序 */
	static List<Map<String, String>> sort(List<Map<String, String>> rows, final String field, final boolean ascending) {
		List<Map<String, String>> sorted = new ArrayList<Map<String, String>>(rows);
		Collections.sort(sorted, new Comparator<Map<String, String>>() {
			@Override
			public int compare(Map<String, String> a, Map<String, String> b) {
				int c = Double.compare(Double.parseDouble(a.get(field)), Double.parseDouble(b.get(field)));
				return ascending ? c : -c;
			}
		});
		return sorted;
	}

	/** type 的对象 objkey 的点评 */
	static List<Map<String, String>> comments(Store db, String type, String objkey) {
		List<Map<String, String>> comments = new ArrayList<Map<String, String>>();
		for (Map<String, String> c : db.select("shopcomments", "commentobjectkey", objkey)) {
			if (c.get("type").equals(type)) {
				comments.add(c);
			}
		}
		return comments;
	}
}
