/*
 * Holds one recently viewed topic record as nine String fields with plain getters and setters and
 * no validation, tying two user keys, a topic and a plate together by keys and display names.
 */
package com.norsalia.jj.client.activity.mainpage.bbs.model;

public class BBSRecentScanTieModel {
	/**
	 * userKey and writerUserKey are separate values; nothing here requires or checks that they
	 * differ.
	 */
	private String userKey;
	private String writerUserKey;
	private String nickName;
	private String topickKey;
	private String topickTitle;
	private String plateKey;
	private String plateName;
	/**
	 * addTime and systemTime are independent strings, so any comparison between them must be done
	 * by the caller after parsing.
	 */
	private String addTime;
	private String systemTime;
	
	public String getSystemTime() {
		return systemTime;
	}

	public void setSystemTime(String systemTime) {
		this.systemTime = systemTime;
	}

	public String getUserKey() {
		return userKey;
	}

	public void setUserKey(String userKey) {
		this.userKey = userKey;
	}

	public String getWriterUserKey() {
		return writerUserKey;
	}

	public void setWriterUserKey(String writerUserKey) {
		this.writerUserKey = writerUserKey;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getTopickKey() {
		return topickKey;
	}

	public void setTopickKey(String topickKey) {
		this.topickKey = topickKey;
	}

	public String getTopickTitle() {
		return topickTitle;
	}

	public void setTopickTitle(String topickTitle) {
		this.topickTitle = topickTitle;
	}

	public String getPlateKey() {
		return plateKey;
	}

	public void setPlateKey(String plateKey) {
		this.plateKey = plateKey;
	}

	public String getPlateName() {
		return plateName;
	}

	public void setPlateName(String plateName) {
		this.plateName = plateName;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}
}
