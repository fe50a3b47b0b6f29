/*
 * Describes one order as shown in an order list. It holds order, user and shop identifiers; order,
 * refund and user-side statuses; freight and transaction amount; a remark; the fields of a single
 * goods line; and a list of MyOrderGoodsModel for the order's goods lines. All scalar fields are
 * Strings passed through setters and getters unchanged. Both this class and its list elements
 * implement Serializable, so the nested goods lines are serialized together with the order.
 */
package com.norsalia.jj.client.activity.mainpage.shopping.model;

import java.io.Serializable;
import java.util.ArrayList;

public class MyOrderListGoodsModel implements Serializable {
	/**
	 * Uses the same fixed 1L as MyOrderGoodsModel, readable through the static
	 * getSerialversionuid.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * ordercode here and ordercode on each element of goodsModels are separate fields, so code
	 * that matches goods lines to orders must compare them itself.
	 */
	private String ordercode ;
	private String userkey;
	private String username;
	private String shopkey;
	private String shopname;
	private String goodskey;
	private String skukey;
	private String orderstatus;
	private String refundstatus;
	private String orderuserstatus;
	/**
	 * freight and transactionamount are text and are not computed from the goods lines; nothing
	 * here keeps transactionamount equal to the sum of tranamount over goodsModels.
	 */
	private String freight;
	private String transactionamount;
	/**
	 * These goods fields duplicate ones in MyOrderGoodsModel, and setting them here does not
	 * change any element of goodsModels, nor the reverse.
	 */
	private String goodsname;
	private String goodspic;
	private String tranamount;
	private String originalprice;
	private String purchasenum;
	private String goodsspec;
	private String tradetype;
	private String remark;
	private String refundmoney;
	private String iscomment;
	/**
	 * Returned and stored by reference, not copied: changes made through the returned ArrayList
	 * show up in this model, and the field is null until setGoodsModels runs.
	 */
	private ArrayList<MyOrderGoodsModel> goodsModels;
	public String getIscomment() {
		return iscomment;
	}
	public void setIscomment(String iscomment) {
		this.iscomment = iscomment;
	}
	public String getTradetype() {
		return tradetype;
	}
	public void setTradetype(String tradetype) {
		this.tradetype = tradetype;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	
	public String getGoodsspec() {
		return goodsspec;
	}
	public void setGoodsspec(String goodsspec) {
		this.goodsspec = goodsspec;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public String getRefundmoney() {
		return refundmoney;
	}
	public void setRefundmoney(String refundmoney) {
		this.refundmoney = refundmoney;
	}
	public ArrayList<MyOrderGoodsModel> getGoodsModels() {
		return goodsModels;
	}
	public void setGoodsModels(ArrayList<MyOrderGoodsModel> goodsModels) {
		this.goodsModels = goodsModels;
	}
	public String getOrdercode() {
		return ordercode;
	}
	public String getRefundstatus() {
		return refundstatus;
	}
	public void setRefundstatus(String refundstatus) {
		this.refundstatus = refundstatus;
	}
	public void setOrdercode(String ordercode) {
		this.ordercode = ordercode;
	}
	public String getUserkey() {
		return userkey;
	}
	public void setUserkey(String userkey) {
		this.userkey = userkey;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getShopkey() {
		return shopkey;
	}
	public void setShopkey(String shopkey) {
		this.shopkey = shopkey;
	}
	public String getShopname() {
		return shopname;
	}
	public void setShopname(String shopname) {
		this.shopname = shopname;
	}
	public String getOrderstatus() {
		return orderstatus;
	}
	public void setOrderstatus(String orderstatus) {
		this.orderstatus = orderstatus;
	}
	public String getOrderuserstatus() {
		return orderuserstatus;
	}
	public void setOrderuserstatus(String orderuserstatus) {
		this.orderuserstatus = orderuserstatus;
	}
	public String getTransactionamount() {
		return transactionamount;
	}
	public void setTransactionamount(String transactionamount) {
		this.transactionamount = transactionamount;
	}
	public String getFreight() {
		return freight;
	}
	public void setFreight(String freight) {
		this.freight = freight;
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
	
	
}
