/*
 * Holds one review of a goods item as plain text fields, written through setters and read back
 * through getters with no checks or conversion. Every field, the flag and the time included, is a
 * String that stays null until set. Readers must therefore test for null and parse values
 * themselves; for example, isanonymity is compared as text such as "1", not read as a boolean.
 */
package com.norsalia.jj.client.activity.mainpage.shop.model;

public class GoodAppraiseModel {
	private String nickname;
	private String appraisecontext;			//评价内容
	private String	userkey	;				//用户key
	//0表示否，1表示是
	private String	isanonymity	;			//是否匿名
	private String	affixurl;				//附件url
	private String	appraisekey	;			//商品评论key	
	private String	addtime	;				//评论时间
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getAppraisecontext() {
		return appraisecontext;
	}
	public void setAppraisecontext(String appraisecontext) {
		this.appraisecontext = appraisecontext;
	}
	public String getUserkey() {
		return userkey;
	}
	public void setUserkey(String userkey) {
		this.userkey = userkey;
	}
	public String getIsanonymity() {
		return isanonymity;
	}
	public void setIsanonymity(String isanonymity) {
		this.isanonymity = isanonymity;
	}
	public String getAffixurl() {
		return affixurl;
	}
	public void setAffixurl(String affixurl) {
		this.affixurl = affixurl;
	}
	public String getAppraisekey() {
		return appraisekey;
	}
	public void setAppraisekey(String appraisekey) {
		this.appraisekey = appraisekey;
	}
	public String getAddtime() {
		return addtime;
	}
	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}
	
	
}
