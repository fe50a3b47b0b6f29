/*
 * Holds one post written by the current user, as strings filled by setters: identity, title and
 * body, author, board, post time, counts, flags and the server's time at the moment of the reply.
 */
package com.norsalia.jj.client.activity.mainpage.bbs.model;

/**
 * 论坛我发的帖子的model
 */
public class BBSMySendTieModel {

	private String topickey;//帖子key
	private String title;//帖子标题
	private String context;//帖子内容
	private String userkey;//发帖人key
	private String nickname;//发帖人昵称
	private String platekey;//板块key
	private String platekeyname;//板块名称
	private String addtime;//发帖时间
	/**
	 * Comment and like counts arrive as strings; Integer.parseInt("12") gives 12, while a null or
	 * empty value throws NumberFormatException, so callers must guard the parse.
	 */
	private String commentsnum;//评论数
	private String praisenum;//点赞数
	/**
	 * A string flag rather than a boolean; an unset value stays null.
	 */
	private String istop;//是否置顶
	private String fromType;//帖子来源
	/**
	 * Sits beside addtime so a post's age can be worked out against the server clock instead of
	 * the device clock, which may be set wrong.
	 */
	private String systemTime;//服务器当前时间

	public String getTopickey() {
		return topickey;
	}

	public void setTopickey(String topickey) {
		this.topickey = topickey;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setContext(String context) {
		this.context = context;
	}

	public void setUserkey(String userkey) {
		this.userkey = userkey;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getPlatekey() {
		return platekey;
	}

	public void setPlatekey(String platekey) {
		this.platekey = platekey;
	}

	public String getPlatekeyname() {
		return platekeyname;
	}

	public void setPlatekeyname(String platekeyname) {
		this.platekeyname = platekeyname;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public String getCommentsnum() {
		return commentsnum;
	}

	public void setCommentsnum(String commentsnum) {
		this.commentsnum = commentsnum;
	}

	public String getPraisenum() {
		return praisenum;
	}

	public void setPraisenum(String praisenum) {
		this.praisenum = praisenum;
	}

	public void setIstop(String istop) {
		this.istop = istop;
	}

	public void setFromType(String fromType) {
		this.fromType = fromType;
	}

	public String getSystemTime() {
		return systemTime;
	}

	public void setSystemTime(String systemTime) {
		this.systemTime = systemTime;
	}

}
