/*
 * Holds one home page product: key, service type, name, original and current price.
 */
package com.norsalia.jj.client.activity.mainpage.model;

/**
 * 首页商品的model
 */
public class MainPageGoodsModel {

	/**
	 * No setters are declared, so nothing in this class fills these fields; unless they are
	 * written directly, every getter returns null.
	 */
	private String goodskey;//商品key
	private String servicetypekey;//服务类别key
	private String name;//商品名称
	private String price;//原价
	private String nowPrice;//现价

	public String getGoodskey() {
		return goodskey;
	}

	public String getServicetypekey() {
		return servicetypekey;
	}

	public String getName() {
		return name;
	}

	public String getPrice() {
		return price;
	}

	public String getNowPrice() {
		return nowPrice;
	}

}
