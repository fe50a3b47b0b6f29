/*
 * Carries a full forum post, plus the server's result code and description, as a Serializable bean
 * so it can be passed whole between screens through an Intent or Bundle; every field is a string
 * that stays null until set.
 */
package com.norsalia.jj.client.activity.mainpage.bbs.model;

import java.io.Serializable;

/**
 * 论坛帖子(话题)的model
 */
public class BBSTopicModel implements Serializable {

	/**
	 * A fixed serial version keeps a stored or passed instance readable as long as the fields stay
	 * compatible; changing field types without changing this value makes reading older data fail.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The result code and description come with the post data; callers check them before trusting
	 * the other fields.
	 */
	private String resultcode;//结果码
	private String resultdesc;//结果描述
	private String topickey;//帖子key
	private String title;//帖子标题
	/**
	 * Body text may arrive under either content or context; the two are stored apart, and
	 * getContent returns only content, never falling back to context.
	 */
	private String content;//帖子内容
	private String context;//帖子内容
	private String topicpic;//帖子图片
	private String userkey;//发帖人key
	private String nickname;//发帖人昵称
	private String userpic;//发帖人头像
	private String sex;//发帖人性别
	private String platekey;//板块key
	private String platekeyname;//板块名称
	/**
	 * Kept as the raw string received; turning it into a color is left to the caller.
	 */
	private String plateColor;//板块颜色
	private String addtime;//发帖时间
	private String updatetime;//修改时间
	/**
	 * Counts are strings, so Integer.parseInt("5") yields 5 while an empty or null value throws
	 * NumberFormatException.
	 */
	private String commentsnum;//评论数
	private String praisenum;//点赞数
	/**
	 * Hot and pinned flags are strings; compare them with a literal through equals so a null value
	 * is simply false.
	 */
	private String ishot;//是否热门
	private String istop;//是否置顶
	private String fromtype;//帖子来源
	private String location;//发帖人位置
	/**
	 * Distance comes as display text from the server, not a number the app computes.
	 */
	private String distance;//发帖人距离
	/**
	 * Gives a server-side time to compare addtime or updatetime against, so age labels do not
	 * depend on the device clock.
	 */
	private String systemTime;//服务器当前时间

	public String getResultcode() {
		return resultcode;
	}

	public void setResultcode(String resultcode) {
		this.resultcode = resultcode;
	}

	public String getResultdesc() {
		return resultdesc;
	}

	public void setResultdesc(String resultdesc) {
		this.resultdesc = resultdesc;
	}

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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setContext(String context) {
		this.context = context;
	}

	public String getTopicpic() {
		return topicpic;
	}

	public void setTopicpic(String topicpic) {
		this.topicpic = topicpic;
	}

	public String getUserkey() {
		return userkey;
	}

	public void setUserkey(String userkey) {
		this.userkey = userkey;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getUserpic() {
		return userpic;
	}

	public void setUserpic(String userpic) {
		this.userpic = userpic;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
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

	public void setPlateColor(String plateColor) {
		this.plateColor = plateColor;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public String getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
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

	public String getIshot() {
		return ishot;
	}

	public void setIshot(String ishot) {
		this.ishot = ishot;
	}

	public String getIstop() {
		return istop;
	}

	public void setIstop(String istop) {
		this.istop = istop;
	}

	public String getFromtype() {
		return fromtype;
	}

	public void setFromtype(String fromtype) {
		this.fromtype = fromtype;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getSystemTime() {
		return systemTime;
	}

	public void setSystemTime(String systemTime) {
		this.systemTime = systemTime;
	}

}
