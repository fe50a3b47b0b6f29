/*
 * Represents one goods entry in a shopping cart: cart and goods keys, shop and SKU keys, name,
 * picture URL, quantity, add time, specification and three prices. Every field is a String that is
 * stored and returned unchanged. The class implements Serializable with a fixed serialVersionUID
 * of 1L.
 */
package com.norsalia.jj.client.activity.mainpage.shopping.model;

import java.io.Serializable;

public class ShoppingCartGoodsModel implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * 购物车管理主键
	 */
	private String cartcode;
	/**
	 * 商品主键
	 */
	private String goodskey;
	/**
	 * 商品价格
	 */
	private String goodspice;
	/**
	 * 商品名称
	 */
	private String goodsname;
	/**
	 * 商品图片url
	 */
	private String goodspicurl;
	/**
	 * 数量
	 */
	private String num;
	/**
	 * 添加时间
	 */
	private String addtime;
	/**
	 * 商店key
	 */
	private String shopKey;
	/**
	 * 商店名字
	 */
	private String shopName;
	/**
	 * sku表key
	 */
	private String skuKey;
	/**
	 * oldPrice, goodspice and skuPrice are separate texts with no rule linking them, so a caller
	 * chooses which one to use in arithmetic and must parse it, along with num, first.
	 */
	private String oldPrice;
	/**
	 * 商品规格
	 */
	private String specification;
	/**
	 * sku价格 
	 */
	private String skuPrice;
	
	public String getCartcode() {
		return cartcode;
	}
	public void setCartcode(String cartcode) {
		this.cartcode = cartcode;
	}
	public String getGoodskey() {
		return goodskey;
	}
	public void setGoodskey(String goodskey) {
		this.goodskey = goodskey;
	}
	public String getGoodspice() {
		return goodspice;
	}
	public void setGoodspice(String goodspice) {
		this.goodspice = goodspice;
	}
	public String getGoodsname() {
		return goodsname;
	}
	public void setGoodsname(String goodsname) {
		this.goodsname = goodsname;
	}
	public String getGoodspicurl() {
		return goodspicurl;
	}
	public void setGoodspicurl(String goodspicurl) {
		this.goodspicurl = goodspicurl;
	}
	public String getNum() {
		return num;
	}
	public void setNum(String num) {
		this.num = num;
	}
	public String getAddtime() {
		return addtime;
	}
	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}
	/**
	 * shopKey, shopName, skuKey, oldPrice and skuPrice use camel case while the other fields are
	 * all lower case, and each accessor name follows its field's case exactly, so the bean
	 * property names differ in style.
	 */
	public String getShopKey() {
		return shopKey;
	}
	public void setShopKey(String shopKey) {
		this.shopKey = shopKey;
	}
	public String getShopName() {
		return shopName;
	}
	public void setShopName(String shopName) {
		this.shopName = shopName;
	}
	public String getSkuKey() {
		return skuKey;
	}
	public void setSkuKey(String skuKey) {
		this.skuKey = skuKey;
	}
	public String getOldPrice() {
		return oldPrice;
	}
	public void setOldPrice(String oldPrice) {
		this.oldPrice = oldPrice;
	}
	public String getSpecification() {
		return specification;
	}
	public void setSpecification(String specification) {
		this.specification = specification;
	}
	public String getSkuPrice() {
		return skuPrice;
	}
	public void setSkuPrice(String skuPrice) {
		this.skuPrice = skuPrice;
	}
	
}
