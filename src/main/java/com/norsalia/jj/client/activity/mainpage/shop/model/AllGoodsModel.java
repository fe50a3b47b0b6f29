/*
 * Holds one product row of a shop's full goods list as mutable string fields for identity,
 * pictures, category, specs, stock, prices, sales, promotion, service, delivery and owning shop.
 * It is Serializable so a row can be handed on whole.
 */
package com.norsalia.jj.client.activity.mainpage.shop.model;

import java.io.Serializable;

/**
 * 商家全部商品列表的model
 */
public class AllGoodsModel implements Serializable {

	/**
	 * Fixed at 1 so serialized instances stay readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * goodsKey and goodsId are separate fields; each is set on its own and they are not kept in
	 * sync here.
	 */
	private String goodsKey;//商品key
	private String goodsId;//商品id
	private String goodsName;//商品名称
	private String goodsPics;//商品图片地址
	private String goodsType;//商品类别
	private String goodsKind;//商品种类
	private String goodsSize;//商品规格
	private String goodsArea;//商品产地
	/**
	 * Stock is text, not an int, so a caller must parse it before comparing it with a wanted
	 * quantity.
	 */
	private String goodsCount;//商品库存
	/**
	 * priceLow is the current price and priceOld the original one; both are strings, so a discount
	 * needs parsing both first.
	 */
	private String priceLow;//现价
	private String priceOld;//原价
	private String saleNum;//销量
	private String saleTitle;//促销标题
	private String serveInfo;//服务信息
	private String peisong;//配送方式
	/**
	 * Links the product to its shop by key; it is the value to use when opening the owning shop.
	 */
	private String shopKey;//商家key

	public String getGoodsKey() {
		return goodsKey;
	}

	public void setGoodsKey(String goodsKey) {
		this.goodsKey = goodsKey;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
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

	public void setGoodsType(String goodsType) {
		this.goodsType = goodsType;
	}

	public void setGoodsKind(String goodsKind) {
		this.goodsKind = goodsKind;
	}

	public void setGoodsSize(String goodsSize) {
		this.goodsSize = goodsSize;
	}

	public void setGoodsArea(String goodsArea) {
		this.goodsArea = goodsArea;
	}

	public void setGoodsCount(String goodsCount) {
		this.goodsCount = goodsCount;
	}

	public String getPriceLow() {
		return priceLow;
	}

	public void setPriceLow(String priceLow) {
		this.priceLow = priceLow;
	}

	public void setPriceOld(String priceOld) {
		this.priceOld = priceOld;
	}

	public String getSaleNum() {
		return saleNum;
	}

	public void setSaleNum(String saleNum) {
		this.saleNum = saleNum;
	}

	public void setSaleTitle(String saleTitle) {
		this.saleTitle = saleTitle;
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
