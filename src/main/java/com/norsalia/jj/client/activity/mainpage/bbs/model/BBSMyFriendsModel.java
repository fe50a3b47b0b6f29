/*
 * Holds one entry of the user's forum friend list as strings: the friend's key, nickname, avatar
 * address, sex, blocked flag and sort number, each null until its setter runs.
 */
package com.norsalia.jj.client.activity.mainpage.bbs.model;

/**
 * 论坛我的好友的model
 */
public class BBSMyFriendsModel {

	private String heuserkey;//好友的用户key
	private String nickname;//好友昵称
	private String headportrait;//好友头像地址
	private String sex;//性别
	/**
	 * Only "1" means blocked; "1".equals(getScreen()) treats both "0" and a null value as not
	 * blocked.
	 */
	private String screen;//是否屏蔽 1:屏蔽 0:不屏蔽
	/**
	 * Kept as a string, so sorting by it as text puts "10" before "9"; parse it first for numeric
	 * order.
	 */
	private String indexNum;//列表排序号

	public String getHeuserkey() {
		return heuserkey;
	}

	public void setHeuserkey(String heuserkey) {
		this.heuserkey = heuserkey;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getHeadportrait() {
		return headportrait;
	}

	public void setHeadportrait(String headportrait) {
		this.headportrait = headportrait;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getScreen() {
		return screen;
	}

	public void setScreen(String screen) {
		this.screen = screen;
	}

	public void setIndexNum(String indexNum) {
		this.indexNum = indexNum;
	}

}
