/*
 * Holds the goods name and check information for a payment, as two strings with plain accessors.
 */
package com.norsalia.jj.client.activity.mainpage.shopping.model;

/**
 * 支付校验信息
 */
public class PayCheckInfoModel {

	/**
	 * 商品名称
	 */
	private String goodsname;
	/**
	 * 校验信息
	 */
	private String checkinfo;

	public String getGoodsname() {
		return goodsname;
	}

	public void setGoodsname(String goodsname) {
		this.goodsname = goodsname;
	}

	public String getCheckinfo() {
		return checkinfo;
	}

	public void setCheckinfo(String checkinfo) {
		this.checkinfo = checkinfo;
	}
}
