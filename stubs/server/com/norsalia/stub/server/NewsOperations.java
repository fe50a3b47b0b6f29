/*
 * Stand-in for the app's backend server: news (protocol.md B.11): the headline news (N1, news
 * rows with istop 1), the paged news list (N2), one article (N3), its comments (N4, table
 * newscomments, sort 1 = most liked, 2 = newest; the likes and "did I like it" come from table
 * likes with type newsReply), a new comment (N5), the comment count of a news item (SHJ4 type
 * news; other types count the shop comments of table shopcomments) and a like of a comment (BJ2,
 * one per user).
 */
package com.norsalia.stub.server;

import com.norsalia.jj.client.common.XFJYUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 新闻：头条、列表、详情、评论、评论数、评论点赞。
 */
public class NewsOperations {

	/** 新闻列表的应答字段（NEWS_LIST） */
	static final String[] NEWS_FIELDS = { "newskey", "newstitle", "newspic", "addtime", "addpeople", "newsintro", "viewsnum" };

	/** 新闻评论的点赞类型 */
	static final String LIKE_TYPE = "newsReply";

	static void register(StubServer server) {
		// N1 头条新闻
		server.xml(XFJYUtils.NEWS_MODULAY, XFJYUtils.QUERY_TOP_NEWS_LIST, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				return Answer.ok("info", Answer.pick(db.select("news", "istop", "1"), NEWS_FIELDS));
			}
		});
		// N2 新闻列表（分页）
		server.xml(XFJYUtils.NEWS_MODULAY, XFJYUtils.QUERY_NEWS_LIST, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				return Answer.ok("info", Answer.pick(request.page(db.table("news")), NEWS_FIELDS));
			}
		});
		// N3 新闻详情（浏览数加一）
		server.xml(XFJYUtils.NEWS_MODULAY, XFJYUtils.QUERY_NEWS_INFO, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				Map<String, String> news = db.first("news", "newskey", request.param("newskey"));
				if (news == null) {
					return Answer.fail("000002", "新闻不存在");
				}
				news.put("viewsnum", String.valueOf(Long.parseLong(news.get("viewsnum")) + 1));
				return Answer.ok("info", Answer.pick(news, "newskey", "newsintro", "newstitle", "newspic", "newscontext", "addtime", "addpeople",
						"comefrom", "comefromurl"));
			}
		});
		// N4 新闻评论（分页）：sort 1 按点赞数，2 按时间，都是多的、新的在前
		server.xml(XFJYUtils.NEWS_MODULAY, XFJYUtils.QUERY_NEWS_COMMENT_LIST, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				List<Map<String, String>> comments = new ArrayList<Map<String, String>>();
				for (Map<String, String> c : db.select("newscomments", "commentnewskey", request.param("commentnewskey"))) {
					Map<String, String> row = new LinkedHashMap<String, String>(c);
					Map<String, String> user = db.first("users", "userkey", c.get("commentuserkey"));
					row.put("nickname", user == null ? "" : user.get("nickname"));
					row.put("headportrait", user == null ? "" : user.get("headportrait"));
					row.put("praise", String.valueOf(likes(db, LIKE_TYPE, c.get("commentkey"), null)));
					row.put("ispraise", likes(db, LIKE_TYPE, c.get("commentkey"), request.param("userkey")) > 0 ? "1" : "0");
					comments.add(row);
				}
				List<Map<String, String>> sorted = Store.sortBy(comments, "2".equals(request.param("sort")) ? "commenttime" : "praise");
				Collections.reverse(sorted);
				return Answer.ok("info", Answer.pick(request.page(sorted), "commentkey", "nickname", "commentcontent", "commentuserkey",
						"commentnewskey", "commenttime", "headportrait", "praise", "ispraise"));
			}
		});
		// N5 发表新闻评论
		server.xml(XFJYUtils.NEWS_MODULAY, XFJYUtils.ADD_NEWS_COMMENT_INFO, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				String content = request.param("commentcontent");
				if (content.trim().length() == 0 || db.first("users", "userkey", request.param("commentuserkey")) == null) {
					return Answer.fail("000001", "参数缺失");
				}
				if (db.first("news", "newskey", request.param("commentnewskey")) == null) {
					return Answer.fail("000002", "新闻不存在");
				}
				Map<String, String> comment = new LinkedHashMap<String, String>();
				comment.put("commentkey", db.newId("NC"));
				comment.put("commentnewskey", request.param("commentnewskey"));
				comment.put("commentuserkey", request.param("commentuserkey"));
				comment.put("commentcontent", content);
				comment.put("commenttime", Store.now());
				db.insert("newscomments", comment);
				return Answer.ok();
			}
		});
		// SHJ4 评论数：新闻（type news）的评论，其他 type（店铺 merchant）的点评
		server.json(StubServer.jsonName(XFJYUtils.getCommentCountUrl("", "")), new StubServer.JsonHandler() {
			@Override
			public Map<String, ?> answer(Map<String, String> query, Store db) {
				Map<String, String> json = new LinkedHashMap<String, String>();
				json.put("resultcode", Answer.OK);
				json.put("commentnumber", String.valueOf("news".equals(query.get("type"))
						? db.select("newscomments", "commentnewskey", query.get("objectkey")).size()
						: ShopOperations.comments(db, query.get("type"), query.get("objectkey")).size()));
				return json;
			}
		});
		// BJ2 点赞（一人一次；论坛帖子 type bbs，新闻评论 type newsReply）
		server.json(StubServer.jsonName(XFJYUtils.AddGoodUrl("", "")), new StubServer.JsonHandler() {
			@Override
			public Map<String, ?> answer(Map<String, String> query, Store db) {
				Map<String, String> json = new LinkedHashMap<String, String>();
				String userkey = query.get("userkey");
				if (userkey == null || db.first("users", "userkey", userkey) == null) {
					json.put("resultcode", "000001");
				} else if (likes(db, query.get("type"), query.get("praisekey"), userkey) > 0) {
					json.put("resultcode", "020002");
				} else {
					Map<String, String> like = new LinkedHashMap<String, String>();
					like.put("type", query.get("type"));
					like.put("praisekey", query.get("praisekey"));
					like.put("userkey", userkey);
					like.put("addtime", Store.now());
					db.insert("likes", like);
					json.put("resultcode", Answer.OK);
				}
				return json;
			}
		});
	}

	/** 一个对象的点赞数；userkey 不为 null 时只数这个用户的 */
	static int likes(Store db, String type, String praisekey, String userkey) {
		int n = 0;
		for (Map<String, String> like : db.select("likes", "praisekey", praisekey)) {
			if (like.get("type").equals(type) && (userkey == null || like.get("userkey").equals(userkey))) {
				n++;
			}
		}
		return n;
	}
}
