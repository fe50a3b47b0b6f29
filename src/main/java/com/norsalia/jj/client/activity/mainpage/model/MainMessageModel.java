/*
 * Holds one user message, whether system, logistics, order or forum, as strings: ids, name, title,
 * body, send time and way, read flag, linked object id and picture, desktop and mobile addresses.
 */
package com.norsalia.jj.client.activity.mainpage.model;

/**
 * 消息(系统消息、物流提醒、订单消息、论坛消息)的model
 */
public class MainMessageModel {

	private String messageid;//消息id
	private String typeid;//消息类型id
	private String name;//消息名称
	private String title;//消息标题
	private String content;//消息内容
	private String sendtime;//发送时间
	private String sendway;//发送方式
	/**
	 * The read flag is a string; comparing it to a literal with equals treats an unset null as not
	 * read.
	 */
	private String islookup;//是否已读
	/**
	 * Linked object id; which kind of object it names depends on the message type.
	 */
	private String connectid;//关联对象id
	private String pciurl;//图片地址
	private String pcurl;//电脑端地址
	/**
	 * Only the mobile address has a getter; the desktop address is kept but not readable here.
	 */
	private String wapurl;//手机端地址

	public String getMessageid() {
		return messageid;
	}

	public void setMessageid(String messageid) {
		this.messageid = messageid;
	}

	public void setTypeid(String typeid) {
		this.typeid = typeid;
	}

	public void setName(String name) {
		this.name = name;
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

	public String getSendway() {
		return sendway;
	}

	public void setSendway(String sendway) {
		this.sendway = sendway;
	}

	public String getIslookup() {
		return islookup;
	}

	public void setIslookup(String islookup) {
		this.islookup = islookup;
	}

	public String getConnectid() {
		return connectid;
	}

	public void setConnectid(String connectid) {
		this.connectid = connectid;
	}

	public String getPciurl() {
		return pciurl;
	}

	public void setPciurl(String pciurl) {
		this.pciurl = pciurl;
	}

	public void setPcurl(String pcurl) {
		this.pcurl = pcurl;
	}

	public String getWapurl() {
		return wapurl;
	}

	public void setWapurl(String wapurl) {
		this.wapurl = wapurl;
	}

}
