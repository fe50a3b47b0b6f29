/*
 * Describes one goods item, with its price, category keys, owning shop and pictures, as a
 * Serializable bean so it can be passed whole through Java serialization. Data enters only through
 * the setters and leaves through the getters. No method validates, converts or links one field to
 * another. Prices, score and comment count are Strings, so callers parse them before doing
 * arithmetic or ordering.
 */
package com.norsalia.jj.client.activity.mainpage.shop.model;

import java.io.Serializable;
import java.util.ArrayList;

public class GoodsModel implements Serializable {
	/**
	 * Fixed stream version for serialization. Changing it makes instances serialized before the
	 * change fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	private String goodskey;// 商品唯一标识key
	private String goodsname;// 商品名称
	private String goodstype;// 商品类别
	private String goodstitle;// 商品标题
	/**
	 * Kept as the text it was given, so a discount means parsing both this and goodsoldprice; for
	 * example, "8.00" against "10.00" gives 2.00 off.
	 */
	private String goodsprice;// 商品售价
	private String goodsoldprice;// 商品原价
	private String score;// 得分
	private String shopName;// 商铺名字
	private String commentNum;// 评论数量
	private String shopkey;// 商品所属商家
	private String servicetypekey;// 商品所属服务类别key
	private String twotypekey;// 商品所属二级类别key
	private String threetypekey;// 商品服务三级类别key
	/**
	 * The only primitive field, so it reads 0 rather than null when it was never set.
	 */
	private int indexNum;// 显示第几条的数据
	private String picUrl;//商品图片路径
	private String tasteType;//口味类别
	private String goodsDesc;
	private String isStaple;// 主食（1主食0副食）
	private String isCommend;// 是否为推荐品
	/**
	 * The model serializes only if this list does too; an ArrayList of Strings meets that, and
	 * null is also fine.
	 */
	private ArrayList<String> goodsPicList;
	
	public String getTwotypekey() {
		return twotypekey;
	}

	public void setTwotypekey(String twotypekey) {
		this.twotypekey = twotypekey;
	}

	public String getThreetypekey() {
		return threetypekey;
	}

	public void setThreetypekey(String threetypekey) {
		this.threetypekey = threetypekey;
	}

	public String getShopkey() {
		return shopkey;
	}

	public void setShopkey(String shopkey) {
		this.shopkey = shopkey;
	}

	public String getServicetypekey() {
		return servicetypekey;
	}

	public void setServicetypekey(String servicetypekey) {
		this.servicetypekey = servicetypekey;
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

	public String getGoodstype() {
		return goodstype;
	}

	public void setGoodstype(String goodstype) {
		this.goodstype = goodstype;
	}

	public String getGoodstitle() {
		return goodstitle;
	}

	public void setGoodstitle(String goodstitle) {
		this.goodstitle = goodstitle;
	}

	public String getGoodsprice() {
		return goodsprice;
	}

	public void setGoodsprice(String goodsprice) {
		this.goodsprice = goodsprice;
	}

	public String getGoodsoldprice() {
		return goodsoldprice;
	}

	public void setGoodsoldprice(String goodsoldprice) {
		this.goodsoldprice = goodsoldprice;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getCommentNum() {
		return commentNum;
	}

	public void setCommentNum(String commentNum) {
		this.commentNum = commentNum;
	}

	public int getIndexNum() {
		return indexNum;
	}

	public void setIndexNum(int indexNum) {
		this.indexNum = indexNum;
	}
	
	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getTasteType() {
		return tasteType;
	}

	public void setTasteType(String tasteType) {
		this.tasteType = tasteType;
	}
	
	public String getGoodsDesc() {
		return goodsDesc;
	}

	public void setGoodsDesc(String goodsDesc) {
		this.goodsDesc = goodsDesc;
	}

	public String getIsStaple() {
		return isStaple;
	}

	public void setIsStaple(String isStaple) {
		this.isStaple = isStaple;
	}

	public String getIsCommend() {
		return isCommend;
	}

	public void setIsCommend(String isCommend) {
		this.isCommend = isCommend;
	}

	/**
	 * Returns the stored list itself, not a copy, so changes made through the result show up in
	 * this model.
	 */
	public ArrayList<String> getGoodsPicList() {
		return goodsPicList;
	}

	/**
	 * Keeps the caller's reference, so later edits the caller makes to that list change this model
	 * too; passing null clears it.
	 */
	public void setGoodsPicList(ArrayList<String> goodsPicList) {
		this.goodsPicList = goodsPicList;
	}
	
}
