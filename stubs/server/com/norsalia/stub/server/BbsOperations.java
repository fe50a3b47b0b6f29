/*
 * Stand-in for the app's backend server: the community (protocol.md B.10 B1-B23, BJ1-BJ9).
 * Tables: blocks (plates), bbsevents (home banner), topics, replies (supreplykey "0" = a reply
 * to the topic, else the replykey it answers), browses (B6 records the viewer, B22 lists them),
 * reports, friends (isscreen "1" = the friend's messages are blocked), privatemessages, likes
 * (type, praisekey, userkey), checkins, points (one row per award), credits (points per award
 * and awards per day of each creditkey), levels (level name from a points total) and signs.
 * Counts (topics of a block, replies, likes) are counted from the store at each read.
 */
package com.norsalia.stub.server;

import com.norsalia.jj.client.common.XFJYUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 社区：版块、活动、帖子、回复、举报、好友、私信、点赞、签到、积分、等级、签名。
 */
public class BbsOperations {

	/** 帖子列表的应答字段（TOPIC_LIST） */
	static final String[] TOPIC_FIELDS = { "topickey", "title", "topiccontent", "nickname", "userkey", "fromtype", "platekey",
			"platekeyname", "paltecolor", "topicpic", "addtime", "updatetime", "istop", "ishot", "praisenum", "commentsnum", "userpic" };

	/** 版块的应答字段（PLATE） */
	static final String[] PLATE_FIELDS = { "platekey", "paltename", "palteicon", "paltecolor", "paltedesc", "ishot", "todayforum",
			"allforum" };

	static void register(StubServer server) {
		// B1 版块列表
		server.xml(XFJYUtils.BBS_MODULAY, XFJYUtils.QUERY_BLOCK_LIST, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				List<Map<String, Object>> plates = new ArrayList<Map<String, Object>>();
				for (Map<String, String> block : request.page(Store.sortBy(db.table("blocks"), "orderflag"))) {
					plates.add(plate(db, block));
				}
				return Answer.ok("info", plates);
			}
		});
		// B2 一个版块
		server.xml(XFJYUtils.BBS_MODULAY, XFJYUtils.QUERY_BLOCK_DETAIL, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				Map<String, String> block = db.first("blocks", "platekey", request.param("platekey"));
				return block == null ? Answer.fail("080002", "版块不存在") : Answer.ok("info", plate(db, block));
			}
		});
		// B3 热门帖子：ishot 0 的在前，再按回复和点赞多少，取 topiccount 条
		server.xml(XFJYUtils.BBS_NEW_MODULAY, XFJYUtils.QUERY_HOT_TIE_NEW_LIST, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				List<Map<String, Object>> topics = new ArrayList<Map<String, Object>>();
				for (Map<String, String> topic : db.table("topics")) {
					topics.add(topic(db, topic));
				}
				Collections.sort(topics, new java.util.Comparator<Map<String, Object>>() {
					@Override
					public int compare(Map<String, Object> a, Map<String, Object> b) {
						int hot = String.valueOf(a.get("ishot")).compareTo(String.valueOf(b.get("ishot")));
						return hot != 0 ? hot : Integer.compare(heat(b), heat(a));
					}
				});
				int count = request.param("topiccount").length() == 0 ? 6 : Integer.parseInt(request.param("topiccount"));
				return Answer.ok("info", topics.subList(0, Math.min(count, topics.size())));
			}
		});
		// B4 社区活动（轮播）
		server.xml(XFJYUtils.BBS_MODULAY, XFJYUtils.QUERY_TOPIC_EVENT, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				return Answer.ok("info", Answer.pick(Store.sortBy(db.table("bbsevents"), "orderflag"), "topickey", "eventurl", "type",
						"picurl", "title"));
			}
		});
		// B5 版块的帖子：istop 0 = 只要置顶帖，1 = 不要置顶帖；ishot 0 = 只要热帖；sorttype 1 = 按发帖时间，0 = 按最后回复时间
		server.xml(XFJYUtils.BBS_MODULAY, XFJYUtils.QUERY_TOPIC_LIST_DETAIL, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
				for (Map<String, String> topic : db.select("topics", "platekey", request.param("platekey"))) {
					boolean top = "0".equals(topic.get("istop"));
					if (top == "0".equals(request.param("istop")) && (!"0".equals(request.param("ishot")) || "0".equals(topic.get("ishot")))) {
						rows.add(topic);
					}
				}
				rows = Store.sortBy(rows, "1".equals(request.param("sorttype")) ? "addtime" : "updatetime");
				Collections.reverse(rows);
				List<Map<String, Object>> topics = new ArrayList<Map<String, Object>>();
				for (Map<String, String> topic : request.page(rows)) {
					topics.add(topic(db, topic));
				}
				return Answer.ok("info", topics);
			}
		});
		// B6 帖子详情，登录时记下浏览（B22）
		server.xml(XFJYUtils.BBS_MODULAY, XFJYUtils.QUERY_TOPIC_INFO, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				Map<String, String> topic = db.first("topics", "topickey", request.param("topickey"));
				if (topic == null) {
					return Answer.fail("080001", "该帖子已被删除");
				}
				String viewer = request.param("browsekey");
				if (viewer.length() > 0) {
					for (Iterator<Map<String, String>> it = db.table("browses").iterator(); it.hasNext();) {
						Map<String, String> b = it.next();
						if (viewer.equals(b.get("userkey")) && topic.get("topickey").equals(b.get("topickey"))) {
							it.remove();
						}
					}
					db.insert("browses", Answer.strings("userkey", viewer, "topickey", topic.get("topickey"), "addtime", Store.now()));
				}
				Map<String, Object> info = topic(db, topic);
				info.put("sex", user(db, topic.get("userkey")).get("sex"));
				info.put("location", topic.get("location"));
				info.put("distance", "0");
				return Answer.ok("info", info);
			}
		});
		// B7 帖子的回复（按楼层），每条带前 sonnum 条楼中楼
		server.xml(XFJYUtils.BBS_MODULAY, XFJYUtils.QUERY_REPLY_LIST, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				List<Map<String, String>> replies = replies(db, request.param("topickey"));
				int sonnum = request.param("sonnum").length() == 0 ? 2 : Integer.parseInt(request.param("sonnum"));
				List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
				for (Map<String, String> reply : request.page(replies)) {
					Map<String, String> from = user(db, reply.get("fromuser"));
					List<Map<String, String>> sons = db.select("replies", "supreplykey", reply.get("replykey"));
					List<Map<String, Object>> sonlist = new ArrayList<Map<String, Object>>();
					for (Map<String, String> son : sons.subList(0, Math.min(sonnum, sons.size()))) {
						Map<String, Object> s = son(db, son);
						s.remove("touser");
						sonlist.add(s);
					}
					Map<String, Object> r = Answer.pick(reply, "replykey", "topickey", "fromuser");
					r.put("headpic", from.get("headportrait"));
					r.put("fromname", from.get("nickname"));
					r.put("location", reply.get("location"));
					r.put("distance", "0");
					r.put("comefrom", reply.get("comefrom"));
					r.put("addtime", reply.get("addtime"));
					r.put("content", reply.get("content"));
					r.put("topicaffix", reply.get("topicaffix"));
					r.put("indexnum", String.valueOf(replies.indexOf(reply) + 1));
					r.put("soncount", String.valueOf(sons.size()));
					r.put("sex", from.get("sex"));
					r.put("sonlist/soninfo", sonlist);
					rows.add(r);
				}
				return Answer.ok("info", rows);
			}
		});
		// B8 一条回复的全部楼中楼
		server.xml(XFJYUtils.BBS_MODULAY, XFJYUtils.QUERY_CHILD_REPLY_LIST, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				List<Map<String, Object>> sons = new ArrayList<Map<String, Object>>();
				for (Map<String, String> son : request.page(db.select("replies", "supreplykey", request.param("replykey")))) {
					sons.add(son(db, son));
				}
				return Answer.ok("info", sons);
			}
		});
		// B9 发帖
		server.xml(XFJYUtils.BBS_MODULAY, XFJYUtils.ADD_TOPIC_INFO, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				if (request.param("title").length() == 0 || request.param("topiccontent").length() == 0
						|| db.first("users", "userkey", request.param("userkey")) == null
						|| db.first("blocks", "platekey", request.param("platekey")) == null) {
					return Answer.fail("000001", "参数缺失");
				}
				String pics = request.param("topicpic");
				db.insert("topics", Answer.strings("topickey", db.newId("TP"), "platekey", request.param("platekey"), "title", request.param("title"),
						"topiccontent", request.param("topiccontent"), "userkey", request.param("userkey"), "fromtype",
						request.param("fromtype"), "topicpic", pics.endsWith(",") ? pics.substring(0, pics.length() - 1) : pics,
						"location", request.param("location"), "addtime", Store.now(), "updatetime", Store.now(), "istop", "1", "ishot", "1"));
				return Answer.ok();
			}
		});
		// B10 回复帖子
		server.xml(XFJYUtils.BBS_MODULAY, XFJYUtils.ADD_REPLY_TOPIC, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				Map<String, String> topic = db.first("topics", "topickey", request.param("topickey"));
				String pics = request.param("topicpic");
				if (topic == null || db.first("users", "userkey", request.param("fromuser")) == null
						|| (request.param("content").length() == 0 && pics.length() == 0)) {
					return Answer.fail("000001", "参数缺失");
				}
				db.insert("replies", Answer.strings("replykey", db.newId("RP"), "topickey", topic.get("topickey"), "supreplykey", "0", "fromuser",
						request.param("fromuser"), "touser", topic.get("userkey"), "content", request.param("content"), "topicaffix",
						pics.endsWith(",") ? pics.substring(0, pics.length() - 1) : pics, "comefrom", request.param("comefrom"),
						"location", request.param("location"), "addtime", Store.now()));
				topic.put("updatetime", Store.now());
				return Answer.ok();
			}
		});
		// B11 回复一条回复（楼中楼）
		server.xml(XFJYUtils.BBS_MODULAY, XFJYUtils.ADD_SON_REPLY, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				Map<String, String> reply = db.first("replies", "replykey", request.param("replykey"));
				if (reply == null || db.first("users", "userkey", request.param("fromuser")) == null
						|| request.param("replycontent").length() == 0) {
					return Answer.fail("000001", "参数缺失");
				}
				if (!"0".equals(reply.get("supreplykey"))) {
					reply = db.first("replies", "replykey", reply.get("supreplykey"));
				}
				db.insert("replies", Answer.strings("replykey", db.newId("RP"), "topickey", reply.get("topickey"), "supreplykey",
						reply.get("replykey"), "fromuser", request.param("fromuser"), "touser", request.param("touser"), "content",
						request.param("replycontent"), "topicaffix", "", "comefrom", request.param("comefrom"), "location", "",
						"addtime", Store.now()));
				return Answer.ok();
			}
		});
		// B12 举报
		server.xml(XFJYUtils.BBS_MODULAY, XFJYUtils.ADD_REPORT_INFO, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				if (db.first("topics", "topickey", request.param("topickey")) == null) {
					return Answer.fail("080001", "该帖子已被删除");
				}
				Map<String, String> report = new LinkedHashMap<String, String>(request.params);
				report.put("addtime", Store.now());
				db.insert("reports", report);
				return Answer.ok();
			}
		});
		// B13 加好友
		server.xml(XFJYUtils.BBS_MODULAY, XFJYUtils.BBS_ADD_FRIEND, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				String me = request.param("myuserkey");
				String he = request.param("heuserkey");
				if (db.first("users", "userkey", me) == null || db.first("users", "userkey", he) == null || me.equals(he)) {
					return Answer.fail("000001", "参数缺失");
				}
				if (friend(db, me, he) != null) {
					return Answer.fail("080003", "已经是好友");
				}
				db.insert("friends", Answer.strings("myuserkey", me, "heuserkey", he, "isscreen", "0", "addtime", Store.now()));
				return Answer.ok();
			}
		});
		// B14 删除好友
		server.xml(XFJYUtils.BBS_MODULAY, XFJYUtils.DELETE_FRIEND, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				Map<String, String> friend = friend(db, request.param("myuserkey"), request.param("heuserkey"));
				if (friend == null) {
					return Answer.fail("080004", "不是好友");
				}
				db.table("friends").remove(friend);
				return Answer.ok();
			}
		});
		// B15 我的好友
		server.xml(XFJYUtils.BBS_MODULAY, XFJYUtils.QUERY_FRIENDS_LIST, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				List<Map<String, String>> friends = db.select("friends", "myuserkey", request.param("myuserkey"));
				List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
				for (Map<String, String> friend : request.page(friends)) {
					Map<String, String> he = user(db, friend.get("heuserkey"));
					rows.add(Answer.row("heuserkey", friend.get("heuserkey"), "nickname", he.get("nickname"), "headportrait",
							he.get("headportrait"), "sex", he.get("sex"), "isscreen", friend.get("isscreen"), "indexnum",
							String.valueOf(friends.indexOf(friend) + 1)));
				}
				return Answer.ok("info", rows);
			}
		});
		// B16 屏蔽好友的私信，B17 取消屏蔽
		screen(server, XFJYUtils.UPDATE_FRIEND_SCREEN, "1");
		screen(server, XFJYUtils.UPDATE_FRIEND_NOT_SCREEN, "0");
		// B18 发私信
		server.xml(XFJYUtils.BBS_MODULAY, XFJYUtils.SEND_PRIVATE_MESSAGE, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				String me = request.param("myuserkey");
				String he = request.param("heuserkey");
				if (db.first("users", "userkey", me) == null || db.first("users", "userkey", he) == null
						|| request.param("mymessage").length() == 0) {
					return Answer.fail("000001", "参数缺失");
				}
				db.insert("privatemessages", Answer.strings("messagekey", db.newId("PM"), "fromuser", me, "touser", he, "mymessage",
						request.param("mymessage"), "addtime", Store.now()));
				return Answer.ok();
			}
		});
		// B19 私信：index 2 = 收到的（不含屏蔽的好友发来的），1 = 发出的；myuserkey 应答为发信人，nickname 为对方
		server.xml(XFJYUtils.BBS_MODULAY, XFJYUtils.QUERY_RECEIVE_LIST_DETAIL, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				String me = request.param("myuserkey");
				boolean received = !"1".equals(request.param("index"));
				List<Map<String, String>> messages = new ArrayList<Map<String, String>>();
				for (Map<String, String> m : db.table("privatemessages")) {
					Map<String, String> friend = friend(db, me, m.get("fromuser"));
					if (received ? me.equals(m.get("touser")) && (friend == null || !"1".equals(friend.get("isscreen")))
							: me.equals(m.get("fromuser"))) {
						messages.add(m);
					}
				}
				messages = Store.sortBy(messages, "addtime");
				Collections.reverse(messages);
				List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
				for (Map<String, String> m : request.page(messages)) {
					rows.add(Answer.row("heuserkey", m.get("touser"), "myuserkey", m.get("fromuser"), "mymessage", m.get("mymessage"),
							"messagekey", m.get("messagekey"), "indexNum", String.valueOf(messages.indexOf(m) + 1), "nickname",
							user(db, m.get(received ? "fromuser" : "touser")).get("nickname"), "addtimestr", m.get("addtime"),
							"addtime", m.get("addtime")));
				}
				return Answer.ok("info", rows);
			}
		});
		// B20 删除私信
		server.xml(XFJYUtils.BBS_MODULAY, XFJYUtils.DELETE_MESSAGE, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				Map<String, String> message = db.first("privatemessages", "messagekey", request.param("messagekey"));
				if (message == null) {
					return Answer.fail("080005", "私信不存在");
				}
				db.table("privatemessages").remove(message);
				return Answer.ok();
			}
		});
		// B21 我的帖子
		server.xml(XFJYUtils.BBS_MODULAY, XFJYUtils.QUERY_MY_SEND_TIE_LIST, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				List<Map<String, String>> mine = Store.sortBy(db.select("topics", "userkey", request.param("userkey")), "addtime");
				Collections.reverse(mine);
				List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
				for (Map<String, String> topic : request.page(mine)) {
					Map<String, Object> t = topic(db, topic);
					t.put("context", topic.get("topiccontent"));
					rows.add(t);
				}
				return Answer.ok("info", rows);
			}
		});
		// B22 最近浏览（最近的在前）
		server.xml(XFJYUtils.BBS_MODULAY, XFJYUtils.QUERY_RECENT_SCAN_TIE_LIST, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				List<Map<String, String>> browses = new ArrayList<Map<String, String>>(db.select("browses", "userkey",
						request.param("userkey")));
				Collections.reverse(browses);
				List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
				for (Map<String, String> browse : request.page(browses)) {
					Map<String, String> topic = db.first("topics", "topickey", browse.get("topickey"));
					if (topic != null) {
						rows.add(Answer.row("userkey", browse.get("userkey"), "writeruserkey", topic.get("userkey"), "nickname",
								user(db, topic.get("userkey")).get("nickname"), "topickkey", topic.get("topickey"), "topicktitle",
								topic.get("title"), "platekey", topic.get("platekey"), "platename",
								block(db, topic.get("platekey")).get("paltename"), "addtime", browse.get("addtime")));
					}
				}
				return Answer.ok("info", rows);
			}
		});
		// B23 修改签名
		server.xml(XFJYUtils.BBS_MODULAY, XFJYUtils.UPDATE_USER_SIGN, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				String userkey = request.param("userkey");
				if (db.first("users", "userkey", userkey) == null || request.param("sign").length() == 0) {
					return Answer.fail("000001", "参数缺失");
				}
				Map<String, String> sign = db.first("signs", "userkey", userkey);
				if (sign == null) {
					sign = db.insert("signs", Answer.strings("userkey", userkey, "sign", ""));
				}
				sign.put("sign", request.param("sign"));
				return Answer.ok();
			}
		});
		// BJ1 是否赞过：020002 = 赞过
		server.json(StubServer.jsonName(XFJYUtils.QueryISGoodedUrl("", "", "")), new StubServer.JsonHandler() {
			@Override
			public Map<String, ?> answer(Map<String, String> query, Store db) {
				return Answer.strings("resultcode", like(db, query.get("type"), query.get("objectkey"), query.get("userkey")) != null ? "020002" : "0");
			}
		});
		// BJ2 点赞：NewsOperations（表 likes）
		// BJ3 点赞数
		server.json(StubServer.jsonName(XFJYUtils.queryGoodsCountUrl("", "")), new StubServer.JsonHandler() {
			@Override
			public Map<String, ?> answer(Map<String, String> query, Store db) {
				return Answer.strings("resultcode", "0", "count", String.valueOf(likes(db, query.get("type"), query.get("praisekey"))));
			}
		});
		// BJ4 帖子的回复数
		server.json(StubServer.jsonName(XFJYUtils.getBbsCommentCountUrl("")), new StubServer.JsonHandler() {
			@Override
			public Map<String, ?> answer(Map<String, String> query, Store db) {
				return Answer.strings("resultcode", "0", "count", String.valueOf(replies(db, query.get("objectkey")).size()));
			}
		});
		// BJ5 今天是否可以签到：0 = 还没签到
		server.json(StubServer.jsonName(XFJYUtils.queryIsCheckedUrl("", "")), new StubServer.JsonHandler() {
			@Override
			public Map<String, ?> answer(Map<String, String> query, Store db) {
				return Answer.strings("resultcode", checkin(db, query.get("userkey")) == null ? "0" : "020010");
			}
		});
		// BJ6 签到：当天第一次记下签到并按 credits 的 checkin 给分，当天再签到时 points 为 0
		server.json(StubServer.jsonName(XFJYUtils.addUserCheckUrl("", "", "")), new StubServer.JsonHandler() {
			@Override
			public Map<String, ?> answer(Map<String, String> query, Store db) {
				String userkey = query.get("userkey");
				if (userkey == null || db.first("users", "userkey", userkey) == null) {
					return Answer.strings("resultcode", "000001");
				}
				if (checkin(db, userkey) == null) {
					db.insert("checkins", Answer.strings("userkey", userkey, "type", query.get("type"), "checkdate", today()));
				}
				String points = award(db, userkey, "checkin");
				return Answer.strings("resultcode", "0", "points", points == null ? "0" : points);
			}
		});
		// BJ7 论坛等级与积分
		server.json(StubServer.jsonName(XFJYUtils.queryUserBbsLeavelUrl("")), new StubServer.JsonHandler() {
			@Override
			public Map<String, ?> answer(Map<String, String> query, Store db) {
				if (db.first("users", "userkey", query.get("userkey")) == null) {
					return Answer.strings("resultcode", "000001");
				}
				int total = 0;
				for (Map<String, String> p : db.select("points", "userkey", query.get("userkey"))) {
					total += Integer.parseInt(p.get("points"));
				}
				String name = "";
				for (Map<String, String> level : Store.sortBy(db.table("levels"), "minpoints")) {
					if (total >= Integer.parseInt(level.get("minpoints"))) {
						name = level.get("pointsname");
					}
				}
				return Answer.strings("resultcode", "0", "credittype", "bbs", "points", String.valueOf(total), "pointsname", name, "happyPoints",
						String.valueOf(total), "shoppingPoints", "0");
			}
		});
		// BJ8 个性签名
		server.json(StubServer.jsonName(XFJYUtils.queryUserSignUrl("")), new StubServer.JsonHandler() {
			@Override
			public Map<String, ?> answer(Map<String, String> query, Store db) {
				Map<String, String> sign = db.first("signs", "userkey", query.get("userkey"));
				return Answer.strings("resultcode", "0", "sign", sign == null ? "" : sign.get("sign"));
			}
		});
		// BJ9 积分：按 credits 给分，当天次数用完时 020012
		server.json(StubServer.jsonName(XFJYUtils.changeBbsPointsUrl("", "", "", "", "")), new StubServer.JsonHandler() {
			@Override
			public Map<String, ?> answer(Map<String, String> query, Store db) {
				String userkey = query.get("userid");
				if (userkey == null || db.first("users", "userkey", userkey) == null
						|| db.first("credits", "creditkey", query.get("creditkey")) == null) {
					return Answer.strings("resultcode", "000001");
				}
				String points = award(db, userkey, query.get("creditkey"));
				return points == null ? Answer.strings("resultcode", "020012") : Answer.strings("resultcode", "0", "credittype", "bbs", "points", points);
			}
		});
	}

	private static void screen(StubServer server, String method, final String isscreen) {
		server.xml(XFJYUtils.BBS_MODULAY, method, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				Map<String, String> friend = friend(db, request.param("myuserkey"), request.param("heuserkey"));
				if (friend == null) {
					return Answer.fail("080004", "不是好友");
				}
				friend.put("isscreen", isscreen);
				return Answer.ok();
			}
		});
	}

	/** 按 credits 给 userkey 记一次 creditkey 的积分；当天次数已用完时为 null */
	static String award(Store db, String userkey, String creditkey) {
		Map<String, String> credit = db.first("credits", "creditkey", creditkey);
		int times = 0;
		for (Map<String, String> p : db.select("points", "userkey", userkey)) {
			if (creditkey.equals(p.get("creditkey")) && today().equals(p.get("adddate"))) {
				times++;
			}
		}
		if (times >= Integer.parseInt(credit.get("daytimes"))) {
			return null;
		}
		db.insert("points", Answer.strings("userkey", userkey, "creditkey", creditkey, "points", credit.get("points"), "adddate", today()));
		return credit.get("points");
	}

	/** 一个版块的应答：今日帖数、总帖数从帖子表数出 */
	static Map<String, Object> plate(Store db, Map<String, String> block) {
		Map<String, Object> plate = Answer.pick(block, PLATE_FIELDS);
		List<Map<String, String>> topics = db.select("topics", "platekey", block.get("platekey"));
		int today = 0;
		for (Map<String, String> topic : topics) {
			if (topic.get("addtime").startsWith(today())) {
				today++;
			}
		}
		plate.put("todayforum", String.valueOf(today));
		plate.put("allforum", String.valueOf(topics.size()));
		return plate;
	}

	/** 一个帖子的应答：作者、版块、点赞数、回复数从各表取 */
	static Map<String, Object> topic(Store db, Map<String, String> topic) {
		Map<String, Object> t = Answer.pick(topic, TOPIC_FIELDS);
		Map<String, String> author = user(db, topic.get("userkey"));
		Map<String, String> block = block(db, topic.get("platekey"));
		t.put("nickname", author.get("nickname"));
		t.put("userpic", author.get("headportrait"));
		t.put("platekeyname", block.get("paltename"));
		t.put("paltecolor", block.get("paltecolor"));
		t.put("praisenum", String.valueOf(likes(db, "bbs", topic.get("topickey"))));
		t.put("commentsnum", String.valueOf(replies(db, topic.get("topickey")).size()));
		return t;
	}

	/** 一条楼中楼的应答 */
	static Map<String, Object> son(Store db, Map<String, String> son) {
		return Answer.row("supreplykey", son.get("replykey"), "sonfromuser", son.get("fromuser"), "sonfromusername",
				user(db, son.get("fromuser")).get("nickname"), "touser", son.get("touser"), "sontousername",
				user(db, son.get("touser")).get("nickname"), "sonaddtime", son.get("addtime"), "sonreplycontent", son.get("content"),
				"soncomefrom", son.get("comefrom"), "sonindexnum", son.get("replykey"));
	}

	/** 帖子的回复（不含楼中楼），按时间 */
	static List<Map<String, String>> replies(Store db, String topickey) {
		List<Map<String, String>> replies = new ArrayList<Map<String, String>>();
		for (Map<String, String> reply : db.select("replies", "topickey", topickey)) {
			if ("0".equals(reply.get("supreplykey"))) {
				replies.add(reply);
			}
		}
		return Store.sortBy(replies, "addtime");
	}

	static int heat(Map<String, Object> topic) {
		return Integer.parseInt((String) topic.get("praisenum")) + Integer.parseInt((String) topic.get("commentsnum"));
	}

	static int likes(Store db, String type, String praisekey) {
		int n = 0;
		for (Map<String, String> like : db.select("likes", "praisekey", praisekey)) {
			n += like.get("type").equals(type) ? 1 : 0;
		}
		return n;
	}

	static Map<String, String> like(Store db, String type, String praisekey, String userkey) {
		for (Map<String, String> like : db.select("likes", "praisekey", praisekey)) {
			if (like.get("type").equals(type) && like.get("userkey").equals(userkey)) {
				return like;
			}
		}
		return null;
	}

	static Map<String, String> friend(Store db, String me, String he) {
		for (Map<String, String> friend : db.select("friends", "myuserkey", me)) {
			if (friend.get("heuserkey").equals(he)) {
				return friend;
			}
		}
		return null;
	}

	static Map<String, String> checkin(Store db, String userkey) {
		for (Map<String, String> checkin : db.select("checkins", "userkey", userkey)) {
			if (today().equals(checkin.get("checkdate"))) {
				return checkin;
			}
		}
		return null;
	}

	/** 用户，没有时为空行 */
	static Map<String, String> user(Store db, String userkey) {
		Map<String, String> user = db.first("users", "userkey", userkey);
		return user != null ? user : new LinkedHashMap<String, String>();
	}

	static Map<String, String> block(Store db, String platekey) {
		Map<String, String> block = db.first("blocks", "platekey", platekey);
		return block != null ? block : new LinkedHashMap<String, String>();
	}

	static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}
}
