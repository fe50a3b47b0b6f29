package com.norsalia.jj.client.activity.mainpage.user.model;

/**
 * 系统消息详情
 */
public class UserSysMessageModel {

	/**
	 * 消息主键
	 */
	private String id;
	/**
	 * 标题
	 */
	private String title;
	/**
	 * 内容
	 */
	private String content;
	/**
	 * 发送时间
	 */
	private String sendtime;
	/**
	 * 图片地址
	 */
	private String picurl;
	/**
	 * 手机页面地址
	 */
	private String wapurl;
	/**
	 * 电脑页面地址
	 */
	private String pcurl;
	/**
	 * 关联主键
	 */
	private String connectid;

	public void setId(String id) {
		this.id = id;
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

	public String getSendtime() {
		return sendtime;
	}

	public void setSendtime(String sendtime) {
		this.sendtime = sendtime;
	}

	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}

	public void setWapurl(String wapurl) {
		this.wapurl = wapurl;
	}

	public void setPcurl(String pcurl) {
		this.pcurl = pcurl;
	}

	public void setConnectid(String connectid) {
		this.connectid = connectid;
	}
}
