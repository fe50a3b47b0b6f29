/*
 * Carries the details of one group-buy offer: text fields for keys, names, prices, times and
 * person counts, one int purchase limit, and a list of GroupBuyGoodsModel items for the goods in
 * the offer. Values pass in through setters and out through getters with no parsing or
 * cross-checking. lowestperson is never compared with highestperson, and begintime is never
 * compared with endtime. It implements Serializable with a fixed serialVersionUID of 1L.
 */
package com.norsalia.jj.client.activity.mainpage.shopping.model;

import java.io.Serializable;
import java.util.ArrayList;

public class GroupBuyDetailInfoModel implements Serializable{
	/**
	 * Fixed at 1L, so Java serialization keeps treating the class as the same version when fields
	 * change: fields in a stream that the class lacks are dropped, and new fields get their
	 * defaults.
	 */
	private static final long serialVersionUID = 1L;
	
	private String groupkey;
	private String shopkey;
	private String groupname;
	private String groupdesc;
	/**
	 * Prices are Strings, so groupprice, oldprice, preferentialprice and discount carry whatever
	 * text was set, such as "9.90"; any arithmetic must parse them and first deal with null or
	 * non-numeric text.
	 */
	private String groupprice;
	private String oldprice;
	private String preferentialprice;
	private String grouppic;
	private String begintime;
	private String endtime;
	private String lowestperson;
	private String highestperson;
	private String status;
	private String under;
	private String indexNum;
	private String overTime;
	private String groupcount;
	private String discount;
	private String timestamp;
	private String stock;
	/**
	 * limitcount is the only primitive field, so an offer whose limit was never set reads 0 rather
	 * than null, while every other scalar field reads null until set.
	 */
	private int limitcount;
	/**
	 * Held by reference: the getter returns this same ArrayList and the setter stores the caller's
	 * list, so adding to the returned list changes this model, and the field is null until a list
	 * is set.
	 */
	private ArrayList<GroupBuyGoodsModel> groupBuyGoodsModels;
	public String getTimestamp() {
		return timestamp;
	}
	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}
	public String getDiscount() {
		return discount;
	}
	public void setDiscount(String discount) {
		this.discount = discount;
	}
	public String getGroupcount() {
		return groupcount;
	}
	public void setGroupcount(String groupcount) {
		this.groupcount = groupcount;
	}
	public String getIndexNum() {
		return indexNum;
	}
	public void setIndexNum(String indexNum) {
		this.indexNum = indexNum;
	}
	public ArrayList<GroupBuyGoodsModel> getGroupBuyGoodsModels() {
		return groupBuyGoodsModels;
	}
	public void setGroupBuyGoodsModels(
			ArrayList<GroupBuyGoodsModel> groupBuyGoodsModels) {
		this.groupBuyGoodsModels = groupBuyGoodsModels;
	}
	public String getGroupkey() {
		return groupkey;
	}
	public void setGroupkey(String groupkey) {
		this.groupkey = groupkey;
	}
	public String getShopkey() {
		return shopkey;
	}
	public void setShopkey(String shopkey) {
		this.shopkey = shopkey;
	}
	public String getGroupname() {
		return groupname;
	}
	public void setGroupname(String groupname) {
		this.groupname = groupname;
	}
	public String getGroupdesc() {
		return groupdesc;
	}
	public void setGroupdesc(String groupdesc) {
		this.groupdesc = groupdesc;
	}
	public String getGroupprice() {
		return groupprice;
	}
	public void setGroupprice(String groupprice) {
		this.groupprice = groupprice;
	}
	public String getOldprice() {
		return oldprice;
	}
	public void setOldprice(String oldprice) {
		this.oldprice = oldprice;
	}
	public String getPreferentialprice() {
		return preferentialprice;
	}
	public void setPreferentialprice(String preferentialprice) {
		this.preferentialprice = preferentialprice;
	}
	public String getGrouppic() {
		return grouppic;
	}
	public void setGrouppic(String grouppic) {
		this.grouppic = grouppic;
	}
	public String getBegintime() {
		return begintime;
	}
	public void setBegintime(String begintime) {
		this.begintime = begintime;
	}
	public String getEndtime() {
		return endtime;
	}
	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}
	public String getLowestperson() {
		return lowestperson;
	}
	public void setLowestperson(String lowestperson) {
		this.lowestperson = lowestperson;
	}
	public String getHighestperson() {
		return highestperson;
	}
	public void setHighestperson(String highestperson) {
		this.highestperson = highestperson;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getUnder() {
		return under;
	}
	public void setUnder(String under) {
		this.under = under;
	}
	public String getOverTime() {
		return overTime;
	}
	public void setOverTime(String overTime) {
		this.overTime = overTime;
	}
	public String getStock() {
		return stock;
	}
	public void setStock(String stock) {
		this.stock = stock;
	}
	public int getLimitcount() {
		return limitcount;
	}
	public void setLimitcount(int limitcount) {
		this.limitcount = limitcount;
	}
}
