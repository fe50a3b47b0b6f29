/*
 * Holds one entry of the home page list as plain mutable fields filled through setters; prices and
 * other text values are kept as strings as given, while the sold and comment counts are ints.
 */
package com.norsalia.jj.client.activity.mainpage.model;

/**
 * 首页衣、食、住、行列表的model
 */
public class YiShiZhuXingModel {

	private String key;//key
	private String name;//名称
	private String desc;//描述
	private String url;//图片地址
	/**
	 * Both prices are text, so any arithmetic or comparison on them needs parsing first.
	 */
	private String price;//原价
	private String nowPrice;//现价
	/**
	 * Ints default to 0 when never set, so an entry with no sales data reads as 0 sold rather than
	 * null.
	 */
	private int soldCount;//已售数量
	private int commentcount;//评论数量
	private String address;//地址
	private String type;//类型
	private String sort;//排序
	private String status;//状态

	public void setKey(String key) {
		this.key = key;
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

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getNowPrice() {
		return nowPrice;
	}

	public void setNowPrice(String nowPrice) {
		this.nowPrice = nowPrice;
	}

	public int getSoldCount() {
		return soldCount;
	}

	public void setSoldCount(int soldCount) {
		this.soldCount = soldCount;
	}

	public void setCommentcount(int commentcount) {
		this.commentcount = commentcount;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
