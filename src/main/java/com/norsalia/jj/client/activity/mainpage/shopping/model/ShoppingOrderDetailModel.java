/*
 * Holds one order's details as plain text fields, plus a list of MyOrderGoodsModel entries, with a
 * getter and setter for each field and no other logic. Nothing is parsed, checked or defaulted.
 * Every field starts as null and keeps exactly the reference last passed to its setter, so a field
 * the caller never fills reads back as null. Setters can be called in any order, and none of them
 * touches another field. Every value is a String, including fields named like counts or amounts
 * such as purchasenum and transactionamount, so any comparison or arithmetic happens in the code
 * that reads them.
 */
package com.norsalia.jj.client.activity.mainpage.shopping.model;

import java.util.ArrayList;

public class ShoppingOrderDetailModel {

	/**
	 * These fields are all String. An empty string and null stay two distinct states, because no
	 * setter turns one into the other, and readers must handle both.
	 */
	private String paytype;
	private String groupkey;
	/**
	 * The spelling renfund_status is used as it stands, in the field and in its getter and setter,
	 * so code that looks this value up by name must use that exact spelling. It is a separate
	 * field from isrefund and refundmoney, and nothing keeps the three in step.
	 */
	private String renfund_status;
	private String orderid;
	private String username;
	private String shopkey;
	private String shopname;
	private String orderstatus;
	private String transactionamount;
	private String freight;
	private String consigneename;
	private String zipcode;
	private String consigneeaddress;
	private String consigneetel;
	private String isshopreview;
	private String isuserstatus;
	private String isshopstatus;
	private String waybillcode;
	private String promisesenddate;
	private String sendtype;
	private String sendtime;
	private String logisticscompany;
	/**
	 * Like every other field, remark has no length limit or trimming here, so whatever text the
	 * setter gets is returned unchanged.
	 */
	private String remark;// 备注
	private String leavemessage;
	private String ishappycurrency;
	private String happycurrencynum;
	private String tradetype;
	private String addtime;
	private String orderuserstatus;
	private String isrefund;
	private String iscomment;
	private String isaftermarket;
	private String refundmoney;
	private String paytime;
	/**
	 * provice, city and area are three independent strings, and nothing here combines them with
	 * consigneeaddress or zipcode. A caller that shows a full address has to join them itself.
	 */
	private String provice;
	private String city;
	private String area;
	/**
	 * ordershopid through freightmoney describe a single goods entry stored directly on the order
	 * object. They are independent of the entries in myOrderGoodsModels, and setting one side
	 * never updates the other.
	 */
	private String ordershopid;
	private String skukey;
	private String orderkey;
	private String goodskey;
	private String goodsname;
	private String goodspic;
	private String tranamount;
	private String originalprice;
	private String purchasenum;
	private String goodsspec;
	private String isgabalnara;
	private String freightmoney;
	/**
	 * The list is kept by reference, so the getter hands back the same ArrayList the setter
	 * received. Adding or removing items through any holder of that list changes what this object
	 * returns. It stays null until setMyOrderGoodsModels is called, so callers that iterate it
	 * must check for null first.
	 */
	private ArrayList<MyOrderGoodsModel> myOrderGoodsModels;

	/**
	 * Returns the stored text with no formatting. The same holds for addtime, sendtime and
	 * promisesenddate, so turning any of them into a date is left to the caller.
	 */
	public String getPaytime() {
		return paytime;
	}

	public void setPaytime(String paytime) {
		this.paytime = paytime;
	}

	public String getRefundmoney() {
		return refundmoney;
	}

	public void setRefundmoney(String refundmoney) {
		this.refundmoney = refundmoney;
	}

	public ArrayList<MyOrderGoodsModel> getMyOrderGoodsModels() {
		return myOrderGoodsModels;
	}

	/**
	 * Replaces the whole list reference rather than merging items. Passing null puts the field
	 * back into its unset state.
	 */
	public void setMyOrderGoodsModels(
			ArrayList<MyOrderGoodsModel> myOrderGoodsModels) {
		this.myOrderGoodsModels = myOrderGoodsModels;
	}

	public String getRenfund_status() {
		return renfund_status;
	}

	public void setRenfund_status(String renfund_status) {
		this.renfund_status = renfund_status;
	}

	public String getGroupkey() {
		return groupkey;
	}

	public void setGroupkey(String groupkey) {
		this.groupkey = groupkey;
	}

	public String getPaytype() {
		return paytype;
	}

	public void setPaytype(String paytype) {
		this.paytype = paytype;
	}

	public String getGoodsspec() {
		return goodsspec;
	}

	public void setGoodsspec(String goodsspec) {
		this.goodsspec = goodsspec;
	}

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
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

	public String getConsigneename() {
		return consigneename;
	}

	public void setConsigneename(String consigneename) {
		this.consigneename = consigneename;
	}

	public String getZipcode() {
		return zipcode;
	}

	public void setZipcode(String zipcode) {
		this.zipcode = zipcode;
	}

	public String getConsigneeaddress() {
		return consigneeaddress;
	}

	public void setConsigneeaddress(String consigneeaddress) {
		this.consigneeaddress = consigneeaddress;
	}

	public String getConsigneetel() {
		return consigneetel;
	}

	public void setConsigneetel(String consigneetel) {
		this.consigneetel = consigneetel;
	}

	public String getIsshopreview() {
		return isshopreview;
	}

	public void setIsshopreview(String isshopreview) {
		this.isshopreview = isshopreview;
	}

	public String getIsuserstatus() {
		return isuserstatus;
	}

	public void setIsuserstatus(String isuserstatus) {
		this.isuserstatus = isuserstatus;
	}

	/**
	 * The matching setter, setIsshopstatus, sits further down after setHappycurrencynum rather
	 * than next to this getter. It writes the same field.
	 */
	public String getIsshopstatus() {
		return isshopstatus;
	}

	public String getPromisesenddate() {
		return promisesenddate;
	}

	public void setPromisesenddate(String promisesenddate) {
		this.promisesenddate = promisesenddate;
	}

	public String getWaybillcode() {
		return waybillcode;
	}

	public void setWaybillcode(String waybillcode) {
		this.waybillcode = waybillcode;
	}

	public String getSendtime() {
		return sendtime;
	}

	public void setSendtime(String sendtime) {
		this.sendtime = sendtime;
	}

	public String getSendtype() {
		return sendtype;
	}

	public void setSendtype(String sendtype) {
		this.sendtype = sendtype;
	}

	public String getLogisticscompany() {
		return logisticscompany;
	}

	public void setLogisticscompany(String logisticscompany) {
		this.logisticscompany = logisticscompany;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getLeavemessage() {
		return leavemessage;
	}

	public void setLeavemessage(String leavemessage) {
		this.leavemessage = leavemessage;
	}

	public String getIshappycurrency() {
		return ishappycurrency;
	}

	public void setIshappycurrency(String ishappycurrency) {
		this.ishappycurrency = ishappycurrency;
	}

	public String getHappycurrencynum() {
		return happycurrencynum;
	}

	public void setHappycurrencynum(String happycurrencynum) {
		this.happycurrencynum = happycurrencynum;
	}

	public void setIsshopstatus(String isshopstatus) {
		this.isshopstatus = isshopstatus;
	}

	public String getTradetype() {
		return tradetype;
	}

	public void setTradetype(String tradetype) {
		this.tradetype = tradetype;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public String getOrderuserstatus() {
		return orderuserstatus;
	}

	public void setOrderuserstatus(String orderuserstatus) {
		this.orderuserstatus = orderuserstatus;
	}

	public String getOrderkey() {
		return orderkey;
	}

	public void setOrderkey(String orderkey) {
		this.orderkey = orderkey;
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

	public String getIsgabalnara() {
		return isgabalnara;
	}

	public void setIsgabalnara(String isgabalnara) {
		this.isgabalnara = isgabalnara;
	}

	public String getFreightmoney() {
		return freightmoney;
	}

	public void setFreightmoney(String freightmoney) {
		this.freightmoney = freightmoney;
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

	public String getProvice() {
		return provice;
	}

	public void setProvice(String provice) {
		this.provice = provice;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getOrdershopid() {
		return ordershopid;
	}

	public void setOrdershopid(String ordershopid) {
		this.ordershopid = ordershopid;
	}

	public String getSkukey() {
		return skukey;
	}

	public void setSkukey(String skukey) {
		this.skukey = skukey;
	}

}
