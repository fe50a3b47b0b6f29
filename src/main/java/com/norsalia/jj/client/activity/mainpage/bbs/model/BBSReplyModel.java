/*
 * Holds one reply under a forum post, including who replied to whom, the text and image, place and
 * distance, and the nested replies below it; all text fields stay null until set, and the list
 * position is an int that defaults to 0.
 */
package com.norsalia.jj.client.activity.mainpage.bbs.model;

import java.util.ArrayList;

/**
 * 论坛帖子回复的model
 */
public class BBSReplyModel {

	private String replykey;//回复key
	private String topickey;//帖子key
	private String fromuser;//回复人key
	private String fromname;//回复人昵称
	/**
	 * The target of the reply; with toname it names the user being answered, apart from the post
	 * author in fromuser and fromname.
	 */
	private String toUser;//被回复人key
	private String toname;//被回复人昵称
	private String headPic;//回复人头像
	private String sex;//回复人性别
	private String content;//回复内容
	/**
	 * Holds the attached image as one string exactly as received; any splitting into several
	 * addresses is left to the caller.
	 */
	private String topicaffix;//回复的附件(图片)
	private String addTime;//回复时间
	private String comefrom;//回复来源
	private String location;//回复人位置
	private String distance;//回复人距离
	/**
	 * The sub-reply count is a string and is set apart from childReplyModels, so it need not equal
	 * that list's size, which may hold only part of the sub-replies.
	 */
	private String count;//子回复数
	/**
	 * A string sort number; compared as text "10" sorts before "9", so parse it for numeric order.
	 */
	private String indexnum;//列表排序号
	/**
	 * Paired with addTime, this lets a reply's age be measured against the server's clock rather
	 * than the device's.
	 */
	private String systemTime;//服务器当前时间
	/**
	 * Defaults to 0 until setPosition is called, so an unset model looks like the first row.
	 */
	private int position;//在列表中的位置
	/**
	 * Stays null until setChildReplyModels runs; the getter hands back the same list object, so
	 * changes made through it show up in this model.
	 */
	private ArrayList<ChildReplyModel> childReplyModels;//子回复列表

	public String getReplykey() {
		return replykey;
	}

	public void setReplykey(String replykey) {
		this.replykey = replykey;
	}

	public String getTopickey() {
		return topickey;
	}

	public void setTopickey(String topickey) {
		this.topickey = topickey;
	}

	public String getFromuser() {
		return fromuser;
	}

	public void setFromuser(String fromuser) {
		this.fromuser = fromuser;
	}

	public String getFromname() {
		return fromname;
	}

	public void setFromname(String fromname) {
		this.fromname = fromname;
	}

	public void setToUser(String toUser) {
		this.toUser = toUser;
	}

	public void setToname(String toname) {
		this.toname = toname;
	}

	public String getHeadPic() {
		return headPic;
	}

	public void setHeadPic(String headPic) {
		this.headPic = headPic;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTopicaffix() {
		return topicaffix;
	}

	public void setTopicaffix(String topicaffix) {
		this.topicaffix = topicaffix;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public String getComefrom() {
		return comefrom;
	}

	public void setComefrom(String comefrom) {
		this.comefrom = comefrom;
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

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public void setIndexnum(String indexnum) {
		this.indexnum = indexnum;
	}

	public String getSystemTime() {
		return systemTime;
	}

	public void setSystemTime(String systemTime) {
		this.systemTime = systemTime;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	/**
	 * Can return null for a reply with no nested list set; check before iterating.
	 */
	public ArrayList<ChildReplyModel> getChildReplyModels() {
		return childReplyModels;
	}

	public void setChildReplyModels(ArrayList<ChildReplyModel> childReplyModels) {
		this.childReplyModels = childReplyModels;
	}

}
