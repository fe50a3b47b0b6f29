/*
 * Describes one merchant order in the pending or handled list. It holds the order code, buyer
 * nickname, payment status and time, order type and amount, all as strings, plus the order's goods
 * as WaitDealGoodsModel entries. The goods list starts null until it is set.
 */
package com.norsalia.jj.client.activity.mainpage.shopping.model;

import java.util.ArrayList;

/**
 * 商家待处理/已处理订单
 */
public class WaitDealOrderModel {

	/**
	 * 订单编号
	 */
	private String ordercode;
	/**
	 * 用户昵称
	 */
	private String username;
	/**
	 * 支付状态
	 */
	private String paystatus;
	/**
	 * 支付时间
	 */
	private String paytime;
	/**
	 * 订单类型
	 */
	private String tradetype;
	/**
	 * 订单金额
	 */
	private String transactionamount;
	/**
	 * 订单商品列表
	 */
	private ArrayList<WaitDealGoodsModel> waitGoodsModels;

	public String getOrdercode() {
		return ordercode;
	}

	public void setOrdercode(String ordercode) {
		this.ordercode = ordercode;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPaystatus() {
		return paystatus;
	}

	public void setPaystatus(String paystatus) {
		this.paystatus = paystatus;
	}

	public String getPaytime() {
		return paytime;
	}

	public void setPaytime(String paytime) {
		this.paytime = paytime;
	}

	public String getTradetype() {
		return tradetype;
	}

	public void setTradetype(String tradetype) {
		this.tradetype = tradetype;
	}

	/**
	 * The amount is kept as unparsed text, exactly as it was set.
	 */
	public String getTransactionamount() {
		return transactionamount;
	}

	public void setTransactionamount(String transactionamount) {
		this.transactionamount = transactionamount;
	}

	public ArrayList<WaitDealGoodsModel> getWaitGoodsModels() {
		return waitGoodsModels;
	}

	/**
	 * Stores the given list itself, not a copy, so later changes to that list show up through the
	 * getter.
	 */
	public void setWaitGoodsModels(ArrayList<WaitDealGoodsModel> waitGoodsModels) {
		this.waitGoodsModels = waitGoodsModels;
	}
}
