package com.norsalia.jj.client.activity.mainpage.user.model;

/**
 * 消息类型
 */
public class MessageTypeModel {

	/**
	 * 类型编号
	 */
	private String typeid;
	/**
	 * 类型名称
	 */
	private String name;
	/**
	 * 图标地址
	 */
	private String pciurl;
	/**
	 * 最新消息标题
	 */
	private String title;
	/**
	 * 发送时间
	 */
	private String sendtime;
	/**
	 * 发送方式
	 */
	private String sendway;
	/**
	 * 排序
	 */
	private String sort;
	/**
	 * 未读数
	 */
	private String count;

	public String getTypeid() {
		return typeid;
	}

	public void setTypeid(String typeid) {
		this.typeid = typeid;
	}

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}

	public String getPciurl() {
		return pciurl;
	}
	public void setPciurl(String pciurl) {
		this.pciurl = pciurl;
	}

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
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

	public void setSort(String sort) {
		this.sort = sort;
	}

	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count = count;
	}
}
