package com.norsalia.jj.client.activity.mainpage.user.model;

/**
 * 咨询信息
 */
public class ConsultModel {

	/**
	 * 数量
	 */
	private String count;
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
	 * 时间
	 */
	private String time;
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
	/**
	 * 店铺名称
	 */
	private String shopname;

	public void setCount(String count) {
		this.count = count;
	}

	public void setMsgkey(String msgkey) {
		this.msgkey = msgkey;
	}

	public void setMsginfo(String msginfo) {
		this.msginfo = msginfo;
	}

	public void setReplyinfo(String replyinfo) {
		this.replyinfo = replyinfo;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setGoodskey(String goodskey) {
		this.goodskey = goodskey;
	}

	public void setGoodsname(String goodsname) {
		this.goodsname = goodsname;
	}

	public void setGoodspics(String goodspics) {
		this.goodspics = goodspics;
	}

	public void setShopname(String shopname) {
		this.shopname = shopname;
	}
}
