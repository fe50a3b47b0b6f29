/*
 * Holds one favourited-goods record: collection, type and goods keys, combo title and name,
 * picture and visit URLs, price and old price, shop and service-type keys, add time, status flags
 * and user and combo keys. Every field is a String with a plain getter and setter, and there is no
 * validation or default, so an unset field reads as null. Nothing here converts types, so prices
 * and flags stay as text and callers must parse them before doing arithmetic or boolean tests.
 */
package com.norsalia.jj.client.activity.mainpage.user.model;

//**************************************************商品收藏********************************************************/
public class UserFavGoodsModel {
	private String collectkey;
	private String typekey;
	private String goodskey;

	private String combotitle;
	private String comboname;
	/**
	 * Accessor names follow each field's exact capitalisation, which gives getPicUrl, getOldPrice
	 * and getShopKey next to getVisiturl and getGoodspic; code that looks up fields by name has to
	 * match that casing.
	 */
	private String picUrl;// 图片URL
	private String visiturl;
	private String collectcombokey;
	/**
	 * Price and old price are strings, so comparing them for a discount means parsing both first.
	 */
	private String price;
	private String oldPrice;
	private String shopKey;

	/**
	 * The service-type key and the parent service-type key are independent values; the class does
	 * not check that they are consistent.
	 */
	private String servicetypekey;
	private String supservicetypekey;
	private String goodsname;
	private String addtime;
	private String goodspic;

	/**
	 * These status and low-price flags are strings rather than booleans; their allowed values are
	 * not set by this class.
	 */
	private String isstatus;
	private String islowprice;

	/**
	 * The extra spacing in these declarations has no effect; both are ordinary private strings
	 * like the rest.
	 */
	private String  userKey;
	private String  combKey;

	/**
	 * The accessors are listed in a different order from the fields, but each pair reads or writes
	 * only its own field.
	 */
	public String getGoodsname() {
		return goodsname;
	}

	public void setGoodsname(String goodsname) {
		this.goodsname = goodsname;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public String getGoodspic() {
		return goodspic;
	}

	public void setGoodspic(String goodspic) {
		this.goodspic = goodspic;
	}

	public String getCollectkey() {
		return collectkey;
	}

	public void setCollectkey(String collectkey) {
		this.collectkey = collectkey;
	}

	public String getTypekey() {
		return typekey;
	}

	public void setTypekey(String typekey) {
		this.typekey = typekey;
	}

	public String getGoodskey() {
		return goodskey;
	}

	public void setGoodskey(String goodskey) {
		this.goodskey = goodskey;
	}

	public String getCombotitle() {
		return combotitle;
	}

	public void setCombotitle(String combotitle) {
		this.combotitle = combotitle;
	}

	public String getComboname() {
		return comboname;
	}

	public void setComboname(String comboname) {
		this.comboname = comboname;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getVisiturl() {
		return visiturl;
	}

	public void setVisiturl(String visiturl) {
		this.visiturl = visiturl;
	}

	public String getCollectcombokey() {
		return collectcombokey;
	}

	public void setCollectcombokey(String collectcombokey) {
		this.collectcombokey = collectcombokey;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getOldPrice() {
		return oldPrice;
	}

	public void setOldPrice(String oldPrice) {
		this.oldPrice = oldPrice;
	}

	public String getShopKey() {
		return shopKey;
	}

	public void setShopKey(String shopKey) {
		this.shopKey = shopKey;
	}

	public String getServicetypekey() {
		return servicetypekey;
	}

	public void setServicetypekey(String servicetypekey) {
		this.servicetypekey = servicetypekey;
	}

	public String getSupservicetypekey() {
		return supservicetypekey;
	}

	public void setSupservicetypekey(String supservicetypekey) {
		this.supservicetypekey = supservicetypekey;
	}

	public String getIsstatus() {
		return isstatus;
	}

	public void setIsstatus(String isstatus) {
		this.isstatus = isstatus;
	}

	public String getIslowprice() {
		return islowprice;
	}

	public void setIslowprice(String islowprice) {
		this.islowprice = islowprice;
	}

	public String getUserKey() {
		return userKey;
	}

	public void setUserKey(String userKey) {
		this.userKey = userKey;
	}

	public String getCombKey() {
		return combKey;
	}

	public void setCombKey(String combKey) {
		this.combKey = combKey;
	}
}
