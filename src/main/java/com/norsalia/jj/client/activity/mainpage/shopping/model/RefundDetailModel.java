/*
 * Gathers the details of one refund: keys linking it to the user, order and SKU, the refund money
 * and its upper bound, and type and cause codes with their display names. It also holds shipping
 * data for returned goods, a time for each stage, the refusal text, several statuses and a
 * telephone. Every field is a String that its setter stores and its getter returns unchanged, so
 * no time is parsed, no amount checked and no status derived. The class does not implement
 * Serializable, unlike the order models in this package.
 */
package com.norsalia.jj.client.activity.mainpage.shopping.model;

public class RefundDetailModel {
	private String refundkey;
	/**
	 * goodsordercode, oredershopcode and ordercode are three separate fields, and refundkey and
	 * refundid are two more. Nothing ties them together, so callers must fill and read the one
	 * they mean.
	 */
	private String goodsordercode;
	private String oredershopcode;
	private String userkey;
	/**
	 * refundmoney is never compared with refundmaxmoney here: a value of "50" against a maximum of
	 * "30" is stored as is, and any limit check has to parse both strings.
	 */
	private String refundmoney;
	private String refundstatus;
	private String refundreason;
	/**
	 * Each code has a name partner, refundtype with refundtypename and applycause with
	 * applycausename, and setting one never updates the other.
	 */
	private String refundtype;
	private String refundtypename;
	private String applycause;
	private String applycausename;
	private String skukey;
	private String waybillcode;//快递运单号
	private String affixurl;//附件地址
	private String sendtime;//发货时间
	private String sendtype;//发货方式
	private String logisticscompany;//物流公司
	/**
	 * The stage times are plain text with no order enforced, so agreerefundtime may read later
	 * than refundtime if that is what was set.
	 */
	private String agreerefundtime;//同意退款时间
	private String refundtime;//退款时间
	private String receivertime;//收到退货时间
	private String refuseexplain;//拒绝意思
	/**
	 * status, refundstatus, goodsstatus and orderstatus are independent Strings, so reading one
	 * tells nothing about the others.
	 */
	private String status;//状态
	private String tel;//客服电话
	private String refundmaxmoney;//退款最大金额
	private String goodsstatus;//货物状态
	private String orderstatus;//订单状态
	private String refundid;
	private String ordercode;
	/**
	 * moneyinfo is kept as supplied text next to the money fields and is not built from them.
	 */
	private String moneyinfo;
	
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public String getMoneyinfo() {
		return moneyinfo;
	}
	public void setMoneyinfo(String moneyinfo) {
		this.moneyinfo = moneyinfo;
	}
	public String getOrderstatus() {
		return orderstatus;
	}
	public void setOrderstatus(String orderstatus) {
		this.orderstatus = orderstatus;
	}
	public String getGoodsstatus() {
		return goodsstatus;
	}
	public void setGoodsstatus(String goodsstatus) {
		this.goodsstatus = goodsstatus;
	}
	public String getRefundmaxmoney() {
		return refundmaxmoney;
	}
	public void setRefundmaxmoney(String refundmaxmoney) {
		this.refundmaxmoney = refundmaxmoney;
	}
	public String getRefundid() {
		return refundid;
	}
	public void setRefundid(String refundid) {
		this.refundid = refundid;
	}
	public String getOrdercode() {
		return ordercode;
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
	public String getGoodsordercode() {
		return goodsordercode;
	}
	public void setGoodsordercode(String goodsordercode) {
		this.goodsordercode = goodsordercode;
	}
	public String getOredershopcode() {
		return oredershopcode;
	}
	public void setOredershopcode(String oredershopcode) {
		this.oredershopcode = oredershopcode;
	}
	public String getRefundmoney() {
		return refundmoney;
	}
	public void setRefundmoney(String refundmoney) {
		this.refundmoney = refundmoney;
	}
	public String getRefundstatus() {
		return refundstatus;
	}
	public void setRefundstatus(String refundstatus) {
		this.refundstatus = refundstatus;
	}
	public String getRefundreason() {
		return refundreason;
	}
	public void setRefundreason(String refundreason) {
		this.refundreason = refundreason;
	}
	public String getRefundkey() {
		return refundkey;
	}
	public void setRefundkey(String refundkey) {
		this.refundkey = refundkey;
	}
	public String getRefundtype() {
		return refundtype;
	}
	public void setRefundtype(String refundtype) {
		this.refundtype = refundtype;
	}
	public String getRefundtypename() {
		return refundtypename;
	}
	public void setRefundtypename(String refundtypename) {
		this.refundtypename = refundtypename;
	}
	public String getApplycause() {
		return applycause;
	}
	public void setApplycause(String applycause) {
		this.applycause = applycause;
	}
	public String getApplycausename() {
		return applycausename;
	}
	public void setApplycausename(String applycausename) {
		this.applycausename = applycausename;
	}
	public String getSkukey() {
		return skukey;
	}
	public void setSkukey(String skukey) {
		this.skukey = skukey;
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
	public String getAgreerefundtime() {
		return agreerefundtime;
	}
	public void setAgreerefundtime(String agreerefundtime) {
		this.agreerefundtime = agreerefundtime;
	}
	public String getRefundtime() {
		return refundtime;
	}
	public void setRefundtime(String refundtime) {
		this.refundtime = refundtime;
	}
	public String getReceivertime() {
		return receivertime;
	}
	public void setReceivertime(String receivertime) {
		this.receivertime = receivertime;
	}
	public String getRefuseexplain() {
		return refuseexplain;
	}
	public void setRefuseexplain(String refuseexplain) {
		this.refuseexplain = refuseexplain;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getAffixurl() {
		return affixurl;
	}
	public void setAffixurl(String affixurl) {
		this.affixurl = affixurl;
	}
	
}
