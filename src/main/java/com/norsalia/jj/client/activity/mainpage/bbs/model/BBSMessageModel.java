/*
 * Holds one message record in String fields with plain accessors. Four fields have no access
 * modifier, so code in the same package can read and write them directly as well as through the
 * setters.
 */
package com.norsalia.jj.client.activity.mainpage.bbs.model;

public class BBSMessageModel {
	
	private String nickName;
	/**
	 * addTimeStr and addTime are set independently; nothing here derives one from the other or
	 * from systemTime.
	 */
	private String addTimeStr;
	private String addTime;
	private String systemTime;

	/**
	 * Package-private, like the three fields after it, so direct writes from this package bypass
	 * the setter.
	 */
	String heUserKey;
	
	String myUserKey;
	String myMessage;
	String myMessageKey;
	String indexNum;
	
	public String getSystemTime() {
		return systemTime;
	}

	public void setSystemTime(String systemTime) {
		this.systemTime = systemTime;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getAddTimeStr() {
		return addTimeStr;
	}

	public void setAddTimeStr(String addTimeStr) {
		this.addTimeStr = addTimeStr;
	}

	public String getHeUserKey() {
		return heUserKey;
	}

	public void setHeUserKey(String heUserKey) {
		this.heUserKey = heUserKey;
	}

	public String getMyUserKey() {
		return myUserKey;
	}

	public void setMyUserKey(String myUserKey) {
		this.myUserKey = myUserKey;
	}

	public String getMyMessage() {
		return myMessage;
	}

	public void setMyMessage(String myMessage) {
		this.myMessage = myMessage;
	}

	public String getMyMessageKey() {
		return myMessageKey;
	}

	public void setMyMessageKey(String myMessageKey) {
		this.myMessageKey = myMessageKey;
	}

	public String getIndexNum() {
		return indexNum;
	}

	public void setIndexNum(String indexNum) {
		this.indexNum = indexNum;
	}
}
