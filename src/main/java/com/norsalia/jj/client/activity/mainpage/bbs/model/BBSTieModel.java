/*
 * Holds one post row of the forum list as strings set one by one: key, title, image, author,
 * board, time, counts, pinned flag and source.
 */
package com.norsalia.jj.client.activity.mainpage.bbs.model;

/**
 * 论坛帖子列表的model
 */
public class BBSTieModel {

	private String tieKey;//帖子key
	private String title;//帖子标题
	private String tieImageUrl;//帖子图片地址
	private String userKey;//发帖人key
	private String nickName;//发帖人昵称
	private String blockKey;//板块key
	private String blockName;//板块名称
	private String addTime;//发帖时间
	/**
	 * Comment and like counts are strings; parse them before any arithmetic, since null or empty
	 * text throws NumberFormatException.
	 */
	private String commentNum;//评论数
	private String goodNum;//点赞数
	/**
	 * Pinned state as a string, the one field with a getter; comparing with a literal via equals
	 * keeps an unset null from throwing.
	 */
	private String isTop;//是否置顶
	private String fromType;//帖子来源

	public void setTieKey(String tieKey) {
		this.tieKey = tieKey;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTieImageUrl(String tieImageUrl) {
		this.tieImageUrl = tieImageUrl;
	}

	public void setUserKey(String userKey) {
		this.userKey = userKey;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setBlockKey(String blockKey) {
		this.blockKey = blockKey;
	}

	public void setBlockName(String blockName) {
		this.blockName = blockName;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public void setCommentNum(String commentNum) {
		this.commentNum = commentNum;
	}

	public void setGoodNum(String goodNum) {
		this.goodNum = goodNum;
	}

	public String getIsTop() {
		return isTop;
	}

	public void setIsTop(String isTop) {
		this.isTop = isTop;
	}

	public void setFromType(String fromType) {
		this.fromType = fromType;
	}

}
