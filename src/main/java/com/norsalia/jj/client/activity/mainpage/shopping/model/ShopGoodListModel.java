/*
 * Carries one purchased goods line of an order as strings: keys, name, picture, prices, quantity,
 * trade type, and refund, comment, spec and price-mark fields. It is Serializable, so a whole line
 * can be passed between components that accept serialized objects. Every accessor only stores or
 * returns its field, with no checks or conversion.
 */
package com.norsalia.jj.client.activity.mainpage.shopping.model;

import java.io.Serializable;

public class ShopGoodListModel implements Serializable{
	
    /**
     * Fixed version id; keep it in step with the field set so instances written and read by
     * different builds still match.
     */
    private static final long serialVersionUID = 1L;

	private String skukey;// 商品skukey
	private String goodskey;// 商品key
	private String goodsname;// 商品名称
	private String goodspic;// 商品图片
	/**
	 * Prices and quantity are strings, so arithmetic needs parsing first; a null or non-numeric
	 * value fails there, not here.
	 */
	private String tranamount;// 商品交易价格
	private String originalprice;// 商品原价
	private String purchasenum;// 购买数量
	private String tradetype;// 交易类型
	private String isrefund;// 是否支持退货
	/**
	 * Flag values such as "0" and "1" arrive as strings, so checks must compare text, e.g.
	 * "1".equals(getIscomment()).
	 */
	private String iscomment;// 是否已评价（0-未评价，1-已评价
	private String goodsspec;//商品规格
	private String pricemarkkey;//商品加价信息（价比三家进来的价格）'
	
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
	public String getTradetype() {
		return tradetype;
	}
	public void setTradetype(String tradetype) {
		this.tradetype = tradetype;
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
	public String getGoodsspec() {
		return goodsspec;
	}
	public void setGoodsspec(String goodsspec) {
		this.goodsspec = goodsspec;
	}
	public String getPricemarkkey() {
		return pricemarkkey;
	}
	public void setPricemarkkey(String pricemarkkey) {
		this.pricemarkkey = pricemarkkey;
	}
	
}
