/*
 * Holds the fields of one payment order as plain strings, each with a getter and setter and no
 * checks or conversions. GetPayModelAnalysis fills it from reply tags of matching names, and
 * QueryWeChatPayStatusAsyncTask reads the pay order code through XFJYUtils.payModel. Amounts and
 * times stay as text, so any parsing is left to the reader.
 */
package com.norsalia.jj.client.main.wxapi.pay.model;

public class PayModel {
	private String totalmoney;
	private String serialnumber;
	private String payordercode;
	private String sendtime;
	private String wechatnoncestr;
	private String wechatsign;

	private String wechattimestamp;
	/**
	 * GetPayModelAnalysis never sets this field, so it stays null unless set elsewhere.
	 */
	private String orderValue;
	private String tip;
	private String goodsname;
	
	
	public String getTotalmoney() {
		return totalmoney;
	}
	public void setTotalmoney(String totalmoney) {
		this.totalmoney = totalmoney;
	}
	public String getSerialnumber() {
		return serialnumber;
	}
	public void setSerialnumber(String serialnumber) {
		this.serialnumber = serialnumber;
	}
	public String getPayordercode() {
		return payordercode;
	}
	public void setPayordercode(String payordercode) {
		this.payordercode = payordercode;
	}
	public String getSendtime() {
		return sendtime;
	}
	public void setSendtime(String sendtime) {
		this.sendtime = sendtime;
	}
	public String getWechatnoncestr() {
		return wechatnoncestr;
	}
	public void setWechatnoncestr(String wechatnoncestr) {
		this.wechatnoncestr = wechatnoncestr;
	}
	public String getWechatsign() {
		return wechatsign;
	}
	public void setWechatsign(String wechatsign) {
		this.wechatsign = wechatsign;
	}
	public String getWechattimestamp() {
		return wechattimestamp;
	}
	public void setWechattimestamp(String wechattimestamp) {
		this.wechattimestamp = wechattimestamp;
	}
	public String getOrderValue() {
		return orderValue;
	}
	public void setOrderValue(String orderValue) {
		this.orderValue = orderValue;
	}
	public String getTip() {
		return tip;
	}
	public void setTip(String tip) {
		this.tip = tip;
	}
	public String getGoodsname() {
		return goodsname;
	}
	public void setGoodsname(String goodsname) {
		this.goodsname = goodsname;
	}
	
}
