/*
 * Stand-in for the app's backend server: the account tab (protocol.md B.2). Password change
 * (U5, checks the old md5 and the secret key, stores the new md5), profile and head picture
 * (U7, U8: the users row that U6 answers), e-mail (U10 binds, UJ3 reads users.email), feedback
 * (U11, table feedback), the FAQ (U12, table problems by type), the user's shop comments and
 * goods appraisals (U14, tables shopcomments and appraisals, newest first; U14 shares its module/method
 * with U15, whose handler in FavouriteOperations hands requests with index to comments()), the
 * favourite shops, goods and group buys (U18, U19, U20, table favourites joined with shops, goods
 * and groupbuys), the activities
 * (U21, table useractivities), logout (UJ2) and level and points (UJ5, table userpoints).
 */
package com.norsalia.stub.server;

import com.norsalia.jj.client.common.XFJYUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 个人中心：修改密码、资料、头像、邮箱、反馈、常见问题、点评、收藏、活动、退出登录、等级积分。
 */
public class AccountOperations {

	/** U7 可修改的字段 */
	static final String[] PROFILE_FIELDS = { "sex", "nickname", "idcard", "birthday", "address", "username" };

	/**
	 * Registers each account-tab handler on the server; every handler finds rows through db.first
	 * or db.select and changes the returned row maps directly with put, with no separate save
	 * call.
	 */
	static void register(StubServer server) {
		// U5, U7, U8, U10, U11 and U12 share this module name and differ only in the method name
		// they are registered under.
		final String center = XFJYUtils.INTERFACE_USER_CENTER_MODULAY;
		// U5 修改密码：原密码错 010008，秘钥错 010004；成功时换新的秘钥
		server.xml(center, XFJYUtils.INTERFACE_USER_UPDATE_PASS, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				// The checks run in a fixed order: an unknown user or empty new password gives
				// 000001, then a wrong secret key gives 010004, and only then a wrong old password
				// gives 010008, so a request wrong in both key and password answers 010004.
				Map<String, String> user = db.first("users", "userkey", request.param("userkey"));
				if (user == null || request.param("password").length() == 0) {
					return Answer.fail("000001", "参数缺失");
				}
				if (!user.get("secretkey").equals(request.param("secretkey"))) {
					return Answer.fail("010004", "秘钥错误");
				}
				// The stored hash is kept lower case (see the put below), and the case-insensitive
				// compare lets a client send the old md5 in upper-case hex and still match.
				if (!user.get("password").equalsIgnoreCase(request.param("originalpassword"))) {
					return Answer.fail("010008", "原密码错误");
				}
				user.put("password", request.param("password").toLowerCase());
				// The key is replaced on every successful change, so the client must keep the
				// secretkey from this answer; the old key then fails the key checks of U5 and UJ2.
				user.put("secretkey", db.newId("SK"));
				return Answer.ok("info", Answer.row("updatestatus", "0", "secretkey", user.get("secretkey")));
			}
		});
		// U7 修改资料：只改请求中带的字段；资料页保存时带的是打码显示的身份证号（含 *），这时保留原值
		server.xml(center, XFJYUtils.UPDATE_USER_INFO, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				Map<String, String> user = db.first("users", "userkey", request.param("userkey"));
				if (user == null) {
					return Answer.fail("010003", "用户不存在");
				}
				for (String field : PROFILE_FIELDS) {
					// Only fields present in the request are written, and a present but empty
					// value overwrites the stored one. An idcard containing '*', such as one with
					// its middle digits masked, is skipped so the real number stays; request
					// fields outside PROFILE_FIELDS are ignored.
					if (request.params.containsKey(field) && !(field.equals("idcard") && request.param(field).contains("*"))) {
						user.put(field, request.param(field));
					}
				}
				return Answer.ok();
			}
		});
		// U8 修改头像：上传（UP1）得到的地址
		server.xml(center, XFJYUtils.INTERFACE_UPDATE_USER_HEAD_PIC, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				Map<String, String> user = db.first("users", "userkey", request.param("userkey"));
				if (user == null || request.param("headportrait").length() == 0) {
					return Answer.fail("000001", "参数缺失");
				}
				user.put("headportrait", request.param("headportrait"));
				return Answer.ok();
			}
		});
		// U10 绑定邮箱：已被其他用户绑定时 010010
		server.xml(center, XFJYUtils.INTERFACE_USER_BIND_EMAIL, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				Map<String, String> user = db.first("users", "userkey", request.param("userkey"));
				String email = request.param("email").trim();
				if (user == null || email.length() == 0) {
					return Answer.fail("000001", "参数缺失");
				}
				for (Map<String, String> other : db.table("users")) {
					if (other != user && email.equalsIgnoreCase(other.get("email"))) {
						return Answer.fail("010010", "该邮箱已被绑定");
					}
				}
				user.put("email", email);
				return Answer.ok();
			}
		});
		// U11 意见反馈
		server.xml(center, XFJYUtils.INTERFACE_USER_FANKUI, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				// The content is trimmed for the check, so whitespace-only feedback is refused,
				// but the stored content keeps its spaces.
				if (request.param("advicecontext").trim().length() == 0 || request.param("advicetype").length() == 0) {
					return Answer.fail("000001", "参数缺失");
				}
				Map<String, String> row = new LinkedHashMap<String, String>();
				row.put("feedbackkey", db.newId("FB"));
				for (String field : new String[] { "userkey", "advicetype", "advicecontext", "contactway", "logintype" }) {
					row.put(field, request.param(field));
				}
				row.put("addtime", Store.now());
				db.insert("feedback", row);
				return Answer.ok();
			}
		});
		// U12 常见问题：按 type，按 orderflag 排序、分页
		server.xml(center, XFJYUtils.INTERFACE_USER_ABOUT, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				// Rows of the requested type are sorted by orderflag before paging, so each page
				// continues the same order; the answer carries only title and context.
				List<Map<String, String>> rows = Store.sortBy(db.select("problems", "type", request.param("type")), "orderflag");
				return Answer.ok("info", Answer.pick(request.page(rows), "title", "context"));
			}
		});
		// U18 收藏的店铺
		server.xml(XFJYUtils.U_SHOP_MODULAY, XFJYUtils.INTERFACE_USER_SHOP_COLLECT, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
				// favourites() already filters by type and pages, so paging counts only this
				// user's shop favourites, before any join.
				for (Map<String, String> fav : favourites(db, request, "shop")) {
					// If the shop row is missing, join keeps only the favourite's fields, so
					// shopname and shopaddress may come back null.
					Map<String, String> shop = join(fav, db.first("shops", "shopkey", fav.get("objkey")));
					// value takes the first non-empty field, so shoptype comes from typekey,
					// falling back to shoptype, then to "".
					rows.add(Answer.row("collectkey", fav.get("collectkey"), "shoptype", value(shop, "typekey", "shoptype"), "shopkey",
							fav.get("objkey"), "shopname", shop.get("shopname"), "shoplogo", value(shop, "shoppic", "shoplogo"), "addtime",
							fav.get("addtime"), "shopaddress", shop.get("shopaddress"), "status", value(shop, "status")));
				}
				return Answer.ok("info", rows);
			}
		});
		// U19 收藏的商品
		server.xml(XFJYUtils.INTERFACE_GOODS_MODULAY, XFJYUtils.INTERFACE_USER_FAV, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
				for (Map<String, String> fav : favourites(db, request, "goods")) {
					Map<String, String> goods = join(fav, db.first("goods", "goodskey", fav.get("objkey")));
					// Same join rule as U18; price falls back from price to pricelow and the
					// picture from goodspic to goodspics.
					rows.add(Answer.row("goodskey", fav.get("objkey"), "goodsname", goods.get("goodsname"), "price", value(goods, "price",
							"pricelow"), "oldprice", value(goods, "oldprice", "priceold"), "goodspics", value(goods, "goodspic", "goodspics"),
							"typekey", goods.get("typekey"), "shopkey", goods.get("shopkey"), "collectkey", fav.get("collectkey"), "addtime",
							fav.get("addtime")));
				}
				return Answer.ok("info", rows);
			}
		});
		// U20 收藏的团购
		server.xml(XFJYUtils.INTERFACE_GROUP_BUY_MODULAR, XFJYUtils.INTERFACE_USER_GROUP_COLLECT, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
				for (Map<String, String> fav : favourites(db, request, "group")) {
					Map<String, String> group = join(fav, db.first("groupbuys", "groupkey", fav.get("objkey")));
					rows.add(Answer.row("groupkey", fav.get("objkey"), "groupname", group.get("groupname"), "grouppic", group.get("grouppic"),
							"price", value(group, "price", "groupprice"), "oldprice", group.get("oldprice"), "begintime", group.get("begintime"), "endtime",
							group.get("endtime"), "collectkey", fav.get("collectkey"), "typekey", group.get("typekey")));
				}
				return Answer.ok("info", rows);
			}
		});
		// U21 我的活动：按 orderflag 排序、分页
		server.xml(XFJYUtils.INTERFACE_ACTIVITY_MODULAY, XFJYUtils.INTERFACE_ACTIVITY_LIST, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				// The whole useractivities table is sorted by orderflag and paged; no userkey
				// filter is applied here.
				return Answer.ok("info", Answer.pick(request.page(Store.sortBy(db.table("useractivities"), "orderflag")), "camname",
						"camdesc", "campic", "camurl", "begintime", "endtime", "orderflag", "datakey"));
			}
		});
		// UJ2 退出登录：秘钥作废
		server.json(StubServer.jsonName(XFJYUtils.userLogoutUrl("", "")), new StubServer.JsonHandler() {
			@Override
			public Map<String, ?> answer(Map<String, String> query, Store db) {
				Map<String, String> user = db.first("users", "userkey", query.get("userkey"));
				// An unknown user and a wrong key give the same 010004.
				if (user == null || !user.get("secretkey").equals(query.get("secretkey"))) {
					return Answer.result("010004", "秘钥错误");
				}
				// Logout swaps in a fresh key, so the client's key stops working for the checks of
				// U5 and UJ2.
				user.put("secretkey", db.newId("SK"));
				return Answer.result(Answer.OK, "成功");
			}
		});
		// UJ3 绑定的邮箱：没有绑定时 010011
		server.json(StubServer.jsonName(XFJYUtils.SearchUserBindEmailUrl("")), new StubServer.JsonHandler() {
			@Override
			public Map<String, ?> answer(Map<String, String> query, Store db) {
				Map<String, String> user = db.first("users", "userkey", query.get("userkey"));
				// value returns "" for a missing or empty email, so both cases answer 010011.
				if (user == null || value(user, "email").length() == 0) {
					return Answer.result("010011", "未绑定邮箱");
				}
				Map<String, String> json = Answer.result(Answer.OK, "成功");
				json.put("email", user.get("email"));
				return json;
			}
		});
		// UJ5 等级和积分：没有积分记录时 020002
		server.json(StubServer.jsonName(XFJYUtils.queryLeavelAndPoints("")), new StubServer.JsonHandler() {
			@Override
			public Map<String, ?> answer(Map<String, String> query, Store db) {
				// Only the first userpoints row of the user is read.
				Map<String, String> points = db.first("userpoints", "userkey", query.get("userkey"));
				if (points == null) {
					return Answer.result("020002", "没有积分记录");
				}
				Map<String, String> json = Answer.result(Answer.OK, "成功");
				json.put("points", points.get("points"));
				json.put("pointsname", points.get("pointsname"));
				return json;
			}
		});
	}

	/**
	 * U14 我的点评：index 2 = 商品评价（appraisals），1 = 店铺点评（shopcomments），新的在前、分页。
	 * 与 U15 同一个 模块/方法（usercenter/addCollect），由 FavouriteOperations 按请求带 index 转到这里。
	 */
	static Answer comments(Request request, Store db) {
		String userkey = request.param("userkey");
		if (userkey.length() == 0) {
			return Answer.fail("000001", "参数缺失");
		}
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		// Only index "2" reads goods appraisals; any other value, including a missing index, reads
		// shop comments.
		if ("2".equals(request.param("index"))) {
			for (Map<String, String> a : db.select("appraisals", "userkey", userkey)) {
				// The appraisal row's own non-empty fields win over the goods row, and the title
				// is the goodsname of the merged row.
				Map<String, String> goods = join(a, db.first("goods", "goodskey", a.get("goodskey")));
				rows.add(Answer.row("title", goods.get("goodsname"), "ratingbar", a.get("gradenum"), "content", a.get("appraisecontext"),
						"picUrl", value(a, "affixurl"), "date", a.get("addtime")));
			}
		} else {
			for (Map<String, String> c : db.select("shopcomments", "commentuser", userkey)) {
				Map<String, String> shop = db.first("shops", "shopkey", c.get("commentobjectkey"));
				// When the commented shop is not found, its key is shown as the title.
				rows.add(Answer.row("title", shop == null ? c.get("commentobjectkey") : shop.get("shopname"), "ratingbar", c.get("grade"),
						"content", c.get("commentcontent"), "picUrl", value(c, "affixurl"), "date", c.get("addtime")));
			}
		}
		Collections.sort(rows, new Comparator<Map<String, Object>>() {
			@Override
			public int compare(Map<String, Object> a, Map<String, Object> b) {
				// Dates are compared as strings in reverse, which is newest first only if every
				// date uses one zero-padded format; a missing date becomes the string "null",
				// which sorts above digits and so comes first.
				return String.valueOf(b.get("date")).compareTo(String.valueOf(a.get("date")));
			}
		});
		// Sorting happens before paging, so page one holds the newest rows of all of the user's
		// comments, not just of one slice.
		return Answer.ok("info", request.page(rows));
	}

	/** 用户某一类的收藏，按请求分页 */
	static List<Map<String, String>> favourites(Store db, Request request, String type) {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		// Rows of the user are filtered by type here and paged after, so a page size of 10 returns
		// up to 10 favourites of the requested type even if other types sit between them.
		for (Map<String, String> fav : db.select("favourites", "userkey", request.param("userkey"))) {
			if (type.equals(fav.get("type"))) {
				rows.add(fav);
			}
		}
		return request.page(rows);
	}

	/** 收藏行中的字段优先，没有的取收藏对象所在表的行 */
	static Map<String, String> join(Map<String, String> fav, Map<String, String> obj) {
		Map<String, String> joined = new LinkedHashMap<String, String>();
		// The object row goes in first and the favourite's non-empty values then overwrite it; a
		// null obj yields just the favourite's fields.
		if (obj != null) {
			joined.putAll(obj);
		}
		for (Map.Entry<String, String> e : fav.entrySet()) {
			// Empty favourite values do not hide the object's value: a favourite with shopname ""
			// over a shop with shopname "Tea" keeps "Tea".
			if (e.getValue() != null && e.getValue().length() > 0) {
				joined.put(e.getKey(), e.getValue());
			}
		}
		return joined;
	}

	/** 第一个非空的字段值，都没有时为 "" */
	static String value(Map<String, String> row, String... fields) {
		// Fields are tried in the order given, and the result is never null, so callers can call
		// length() on it; row itself must not be null.
		for (String field : fields) {
			String v = row.get(field);
			if (v != null && v.length() > 0) {
				return v;
			}
		}
		return "";
	}
}
