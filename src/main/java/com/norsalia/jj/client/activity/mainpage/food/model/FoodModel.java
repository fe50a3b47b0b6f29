/*
 * Holds one food deal for list display: keys, name, description, image, address, current and old
 * price, sales and comment counts, score and status.
 */
package com.norsalia.jj.client.activity.mainpage.food.model;

/**
 * 美食列表的model
 */
public class FoodModel {

	private String key;//美食key
	private String shopkey;//商家key
	private String serviceTypeKey;//服务类别key
	private String name;//名称
	private String desc;//描述
	private String imgUrl;//图片地址
	private String address;//地址
	/**
	 * Prices are strings; to compare or compute a discount, parse them first, since "9.9" and "12"
	 * compare wrongly as text.
	 */
	private String nowPrice;//现价
	private String oldPrice;//原价
	/**
	 * Sales and comment counts are ints and read 0 until set, so a missing value cannot be told
	 * apart from a real zero.
	 */
	private int saleCount;//已售数量
	private int commentCount;//评论数量
	/**
	 * The score is text; parse it before sorting or averaging.
	 */
	private String score;//评分
	private String status;//状态

	public void setKey(String key) {
		this.key = key;
	}

	public void setShopkey(String shopkey) {
		this.shopkey = shopkey;
	}

	public void setServiceTypeKey(String serviceTypeKey) {
		this.serviceTypeKey = serviceTypeKey;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getNowPrice() {
		return nowPrice;
	}

	public void setNowPrice(String nowPrice) {
		this.nowPrice = nowPrice;
	}

	public String getOldPrice() {
		return oldPrice;
	}

	public void setOldPrice(String oldPrice) {
		this.oldPrice = oldPrice;
	}

	public int getSaleCount() {
		return saleCount;
	}

	public void setSaleCount(int saleCount) {
		this.saleCount = saleCount;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
