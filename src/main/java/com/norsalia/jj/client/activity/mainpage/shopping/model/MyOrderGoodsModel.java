/*
 * Describes one goods line of an order: order and shop identifiers, status fields, goods and SKU
 * keys, name and picture, amounts, quantity, spec, refund details, freight and pricemarkkey, all
 * as Strings. Setters store values unchanged and getters return them, so no status or amount is
 * parsed, validated or derived from another field. It implements Serializable, and
 * MyOrderListGoodsModel holds a list of these per order.
 */
package com.norsalia.jj.client.activity.mainpage.shopping.model;

import java.io.Serializable;

public class MyOrderGoodsModel implements Serializable {
	/**
	 * Kept at 1L, and the static getSerialversionuid always returns this same constant.
	 */
	private static final long serialVersionUID = 1L;
	private String ordercode ;
	private String tradeType;
	private String ordershopid;
	private String orderstatus;
	/**
	 * The is-prefixed fields are Strings, not booleans, so a test on them is a text comparison and
	 * must allow for null when the value was never set.
	 */
	private String isgabalnara;
	private String iscomment;
	private String isrefund;
	private String isaftermarket;
	private String skukey;
	private String goodskey;
	private String goodsname;
	private String goodspic;
	/**
	 * tranamount, originalprice, refundmoney and freightmoney are stored as the given text, so
	 * "12.50" stays "12.50"; nothing here rounds, sums or checks that a refund stays within the
	 * amount paid.
	 */
	private String tranamount;
	private String originalprice;
	/**
	 * purchasenum is also text, so a line total needs both it and the price parsed by the caller.
	 */
	private String purchasenum;
	private String goodsspec;
	private String refundstatus;
	private String refundmoney;
	private String freightmoney;
	private String pricemarkkey;
	
	public String getIsgabalnara() {
		return isgabalnara;
	}
	public void setIsgabalnara(String isgabalnara) {
		this.isgabalnara = isgabalnara;
	}
	public String getIsrefund() {
		return isrefund;
	}
	public void setIsrefund(String isrefund) {
		this.isrefund = isrefund;
	}
	public String getIscomment() {
		return iscomment;
	}
	public void setIscomment(String iscomment) {
		this.iscomment = iscomment;
	}
	public String getIsaftermarket() {
		return isaftermarket;
	}
	public void setIsaftermarket(String isaftermarket) {
		this.isaftermarket = isaftermarket;
	}
	public String getOrdershopid() {
		return ordershopid;
	}
	public void setOrdershopid(String ordershopid) {
		this.ordershopid = ordershopid;
	}
	public String getFreightmoney() {
		return freightmoney;
	}
	public void setFreightmoney(String freightmoney) {
		this.freightmoney = freightmoney;
	}
	/**
	 * Accessor names follow the field's case, so the property here is tradeType, while
	 * MyOrderListGoodsModel spells its field and accessors tradetype.
	 */
	public String getTradeType() {
		return tradeType;
	}
	public void setTradeType(String tradeType) {
		this.tradeType = tradeType;
	}
	public String getGoodsspec() {
		return goodsspec;
	}
	public void setGoodsspec(String goodsspec) {
		this.goodsspec = goodsspec;
	}
	public String getRefundstatus() {
		return refundstatus;
	}
	public void setRefundstatus(String refundstatus) {
		this.refundstatus = refundstatus;
	}
	public String getRefundmoney() {
		return refundmoney;
	}
	public void setRefundmoney(String refundmoney) {
		this.refundmoney = refundmoney;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public String getOrdercode() {
		return ordercode;
	}
	public void setOrdercode(String ordercode) {
		this.ordercode = ordercode;
	}
	public String getOrderstatus() {
		return orderstatus;
	}
	public void setOrderstatus(String orderstatus) {
		this.orderstatus = orderstatus;
	}
	public String getSkukey() {
		return skukey;
	}
	public void setSkukey(String skukey) {
		this.skukey = skukey;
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
	public String getGoodspic() {
		return goodspic;
	}
	public void setGoodspic(String goodspic) {
		this.goodspic = goodspic;
	}
	public String getTranamount() {
		return tranamount;
	}
	public void setTranamount(String tranamount) {
		this.tranamount = tranamount;
	}
	public String getOriginalprice() {
		return originalprice;
	}
	public void setOriginalprice(String originalprice) {
		this.originalprice = originalprice;
	}
	public String getPurchasenum() {
		return purchasenum;
	}
	public void setPurchasenum(String purchasenum) {
		this.purchasenum = purchasenum;
	}
	
	
	public String getPricemarkkey() {
		return pricemarkkey;
	}
	public void setPricemarkkey(String pricemarkkey) {
		this.pricemarkkey = pricemarkkey;
	}
}
