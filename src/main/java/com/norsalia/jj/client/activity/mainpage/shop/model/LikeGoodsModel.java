/*
 * Holds one recommended product for a guess-you-like list as mutable string fields for key, name,
 * pictures, detail, category, specs, prices, sales, promotion, service, delivery and shop. It is
 * not Serializable, unlike AllGoodsModel, so it cannot be put into an intent whole.
 */
package com.norsalia.jj.client.activity.mainpage.shop.model;

/**
 * 猜你喜欢商品的model
 */
public class LikeGoodsModel {

	private String goodsKey;//商品key
	private String goodsName;//商品名称
	private String goodsPics;//商品图片地址
	private String goodsDetail;//商品详情
	private String goodsType;//商品类别
	private String goodsKind;//商品种类
	private String goodsSize;//商品规格
	/**
	 * Current and original prices are both strings; a discount shown from them needs parsing both.
	 */
	private String priceLow;//现价
	private String priceOld;//原价
	/**
	 * salenum and saletitle are spelled in lower case here, unlike saleNum in the other goods
	 * models, so data binding by name must use these spellings.
	 */
	private String salenum;//销量
	private String saletitle;//促销标题
	private String serveInfo;//服务信息
	private String peisong;//配送方式
	/**
	 * Links the product back to its shop by key.
	 */
	private String shopKey;//商家key

	public String getGoodsKey() {
		return goodsKey;
	}

	public void setGoodsKey(String goodsKey) {
		this.goodsKey = goodsKey;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getGoodsPics() {
		return goodsPics;
	}

	public void setGoodsPics(String goodsPics) {
		this.goodsPics = goodsPics;
	}

	public void setGoodsDetail(String goodsDetail) {
		this.goodsDetail = goodsDetail;
	}

	public void setGoodsType(String goodsType) {
		this.goodsType = goodsType;
	}

	public void setGoodsKind(String goodsKind) {
		this.goodsKind = goodsKind;
	}

	public void setGoodsSize(String goodsSize) {
		this.goodsSize = goodsSize;
	}

	public String getPriceLow() {
		return priceLow;
	}

	public void setPriceLow(String priceLow) {
		this.priceLow = priceLow;
	}

	public String getPriceOld() {
		return priceOld;
	}

	public void setPriceOld(String priceOld) {
		this.priceOld = priceOld;
	}

	public String getSalenum() {
		return salenum;
	}

	public void setSalenum(String salenum) {
		this.salenum = salenum;
	}

	public void setSaletitle(String saletitle) {
		this.saletitle = saletitle;
	}

	public void setServeInfo(String serveInfo) {
		this.serveInfo = serveInfo;
	}

	public void setPeisong(String peisong) {
		this.peisong = peisong;
	}

	public String getShopKey() {
		return shopKey;
	}

	public void setShopKey(String shopKey) {
		this.shopKey = shopKey;
	}

}
