package com.norsalia.jj.client.activity.mainpage.user.model;

/**
 * 咨询消息
 */
public class MessageModel {

	/**
	 * 咨询主键
	 */
	private String msgkey;
	/**
	 * 咨询内容
	 */
	private String msginfo;
	/**
	 * 回复内容
	 */
	private String replyinfo;
	/**
	 * 回复状态
	 */
	private String replystatus;
	/**
	 * 回复时间
	 */
	private String replytime;
	/**
	 * 咨询时间
	 */
	private String addtime;
	/**
	 * 时间
	 */
	private String time;
	/**
	 * 是否已查看
	 */
	private String islookup;
	/**
	 * 用户主键
	 */
	private String userkey;
	/**
	 * 用户名
	 */
	private String username;
	/**
	 * 用户头像
	 */
	private String headportrait;
	/**
	 * 店铺主键
	 */
	private String shopkey;
	/**
	 * 商品主键
	 */
	private String goodskey;
	/**
	 * 商品名称
	 */
	private String goodsname;
	/**
	 * 商品图片
	 */
	private String goodspics;

	public String getMsgkey() {
		return msgkey;
	}

	public void setMsgkey(String msgkey) {
		this.msgkey = msgkey;
	}

	public String getMsginfo() {
		return msginfo;
	}

	public void setMsginfo(String msginfo) {
		this.msginfo = msginfo;
	}

	public String getReplyinfo() {
		return replyinfo;
	}

	public void setReplyinfo(String replyinfo) {
		this.replyinfo = replyinfo;
	}

	public String getReplystatus() {
		return replystatus;
	}

	public void setReplystatus(String replystatus) {
		this.replystatus = replystatus;
	}

	public String getReplytime() {
		return replytime;
	}

	public void setReplytime(String replytime) {
		this.replytime = replytime;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public String getTime() {
		return time;
	}

	public String getIslookup() {
		return islookup;
	}

	public void setUserkey(String userkey) {
		this.userkey = userkey;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getHeadportrait() {
		return headportrait;
	}

	public void setHeadportrait(String headportrait) {
		this.headportrait = headportrait;
	}

	public void setShopkey(String shopkey) {
		this.shopkey = shopkey;
	}

	public String getGoodskey() {
		return goodskey;
	}

	public void setGoodskey(String goodskey) {
		this.goodskey = goodskey;
	}

	public String getGoodsname() {
		return goodsname;
	}

	public void setGoodsname(String goodsname) {
		this.goodsname = goodsname;
	}

	public String getGoodspics() {
		return goodspics;
	}
}
