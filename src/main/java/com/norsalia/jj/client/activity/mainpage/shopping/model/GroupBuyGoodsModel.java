/*
 * Carries the shop, goods and SKU keys plus the count, price, name, picture and naturename of one
 * goods entry as a Serializable bean; each field is a String with a plain getter and setter, no
 * validation, and stays null until set.
 */
package com.norsalia.jj.client.activity.mainpage.shopping.model;

import java.io.Serializable;

public class GroupBuyGoodsModel implements Serializable {
	/**
	 * Java serialization checks this value when reading an instance back, so it must match between
	 * writer and reader.
	 */
	private static final long serialVersionUID = 1L;
	private String shopkey;
	private String goodskey;
	private String skukey;
	/**
	 * Count and price are kept as text, so callers must parse them before doing arithmetic; a
	 * non-numeric value such as "abc" is accepted unchanged.
	 */
	private String goodscount;
	private String goodsprice;
	private String goodsname;
	private String goodspic;
	private String naturename;
	public String getShopkey() {
		return shopkey;
	}
	public void setShopkey(String shopkey) {
		this.shopkey = shopkey;
	}
	public String getNaturename() {
		return naturename;
	}
	public void setNaturename(String naturename) {
		this.naturename = naturename;
	}
	public String getGoodspic() {
		return goodspic;
	}
	public void setGoodspic(String goodspic) {
		this.goodspic = goodspic;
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
	public String getSkukey() {
		return skukey;
	}
	public void setSkukey(String skukey) {
		this.skukey = skukey;
	}
	public String getGoodscount() {
		return goodscount;
	}
	public void setGoodscount(String goodscount) {
		this.goodscount = goodscount;
	}
	public String getGoodsprice() {
		return goodsprice;
	}
	public void setGoodsprice(String goodsprice) {
		this.goodsprice = goodsprice;
	}
}
