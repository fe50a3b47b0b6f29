/*
 * Carries one product in its newer, wider form: the response result code plus identity, SKU key,
 * pictures, detail text, category, specs, stock, two price pairs, sales, promotion, service,
 * discount, purchase limit, delivery, visibility and owning shop name and logo. Every value is
 * text except the detail picture list. It is Serializable so a whole product can be passed on at
 * once.
 */
package com.norsalia.jj.client.activity.mainpage.shop.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 商品的model(新版)
 */
public class GoodsModel_New implements Serializable {

	/**
	 * Fixed at 1 so serialized products stay readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The response result code travels in the same object as the goods data, so one instance
	 * carries both the call outcome and the product.
	 */
	private String resultCode;//结果码
	private String goodsKey;//商品key
	private String goodsId;//商品id
	/**
	 * The SKU key is stored separately from goodsKey and goodsId, so one product key can go with
	 * different SKU keys.
	 */
	private String skukey;//商品sku的key
	private String goodsName;//商品名称
	private String goodsTitle;//商品标题
	/**
	 * goodsPics and goodspic differ only in letter case but are two separate fields, one for the
	 * product picture and one for the recommended-goods picture.
	 */
	private String goodsPics;//商品图片地址
	private String goodspic;//推荐商品图片地址
	/**
	 * An ArrayList of strings is itself Serializable, so this list does not stop the whole model
	 * from being serialized.
	 */
	private ArrayList<String> goodsPicList;//商品详情图片列表
	private String goodsDetail;//商品详情
	private String goodsType;//商品类别
	private String goodsTypeName;//商品类别名称
	private String goodsKind;//商品种类
	private String goodsSize;//商品规格
	private String goodsArea;//商品产地
	private String goodsCount;//商品库存
	/**
	 * price and sale hold the recommended-goods figures, apart from priceLow/priceOld and saleNum
	 * below; filling one set leaves the other null.
	 */
	private String price;//推荐商品价格
	private String priceLow;//现价
	private String priceOld;//原价
	private String sale;//推荐商品销量
	private String saleNum;//销量
	private String saleTitle;//促销标题
	private String serveInfo;//服务信息
	private String privilegeinfo;//优惠信息
	/**
	 * The purchase limit is text, so it must be parsed before comparing it with a chosen quantity.
	 */
	private String limitcount;//限购数量
	private String peisong;//配送方式
	private String isShow;//是否显示
	private String shopKey;//商家key
	private String shopName;//商家名称
	private String shoplogo;//商家logo

	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public String getGoodsKey() {
		return goodsKey;
	}

	public void setGoodsKey(String goodsKey) {
		this.goodsKey = goodsKey;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public String getSkukey() {
		return skukey;
	}

	public void setSkukey(String skukey) {
		this.skukey = skukey;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public void setGoodsTitle(String goodsTitle) {
		this.goodsTitle = goodsTitle;
	}

	public String getGoodsPics() {
		return goodsPics;
	}

	public void setGoodsPics(String goodsPics) {
		this.goodsPics = goodsPics;
	}

	public String getGoodspic() {
		return goodspic;
	}

	public void setGoodspic(String goodspic) {
		this.goodspic = goodspic;
	}

	/**
	 * Stores the given list reference as is, so later changes to that list by the caller show
	 * through this model.
	 */
	public void setGoodsPicList(ArrayList<String> goodsPicList) {
		this.goodsPicList = goodsPicList;
	}

	public String getGoodsDetail() {
		return goodsDetail;
	}

	public void setGoodsDetail(String goodsDetail) {
		this.goodsDetail = goodsDetail;
	}

	public String getGoodsType() {
		return goodsType;
	}

	public void setGoodsType(String goodsType) {
		this.goodsType = goodsType;
	}

	public void setGoodsTypeName(String goodsTypeName) {
		this.goodsTypeName = goodsTypeName;
	}

	public void setGoodsKind(String goodsKind) {
		this.goodsKind = goodsKind;
	}

	public String getGoodsSize() {
		return goodsSize;
	}

	public void setGoodsSize(String goodsSize) {
		this.goodsSize = goodsSize;
	}

	public String getGoodsArea() {
		return goodsArea;
	}

	public void setGoodsArea(String goodsArea) {
		this.goodsArea = goodsArea;
	}

	public void setGoodsCount(String goodsCount) {
		this.goodsCount = goodsCount;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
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

	public String getSale() {
		return sale;
	}

	public void setSale(String sale) {
		this.sale = sale;
	}

	public String getSaleNum() {
		return saleNum;
	}

	public void setSaleNum(String saleNum) {
		this.saleNum = saleNum;
	}

	public String getSaleTitle() {
		return saleTitle;
	}

	public void setSaleTitle(String saleTitle) {
		this.saleTitle = saleTitle;
	}

	public String getServeInfo() {
		return serveInfo;
	}

	public void setServeInfo(String serveInfo) {
		this.serveInfo = serveInfo;
	}

	public String getPrivilegeinfo() {
		return privilegeinfo;
	}

	public void setPrivilegeinfo(String privilegeinfo) {
		this.privilegeinfo = privilegeinfo;
	}

	public String getLimitcount() {
		return limitcount;
	}

	public void setLimitcount(String limitcount) {
		this.limitcount = limitcount;
	}

	public void setPeisong(String peisong) {
		this.peisong = peisong;
	}

	public void setIsShow(String isShow) {
		this.isShow = isShow;
	}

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

	public String getShoplogo() {
		return shoplogo;
	}

	public void setShoplogo(String shoplogo) {
		this.shoplogo = shoplogo;
	}

}
