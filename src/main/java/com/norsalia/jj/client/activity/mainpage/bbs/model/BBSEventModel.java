/*
 * Holds one forum home page event as filled by its setters, with every field a plain string that
 * starts as null and is returned as is.
 */
package com.norsalia.jj.client.activity.mainpage.bbs.model;

/**
 * 论坛首页活动的model
 */
public class BBSEventModel {

	private String title;//活动标题
	private String picurl;//活动图片地址
	private String eventUrl;//活动页面地址
	private String topicKey;//活动对应的帖子key
	/**
	 * The type is a raw string, so callers compare it with equals; an unset type stays null.
	 */
	private String type;//活动类型

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPicurl() {
		return picurl;
	}

	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}

	public String getEventUrl() {
		return eventUrl;
	}

	public void setEventUrl(String eventUrl) {
		this.eventUrl = eventUrl;
	}

	public String getTopicKey() {
		return topicKey;
	}

	public void setTopicKey(String topicKey) {
		this.topicKey = topicKey;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

}
