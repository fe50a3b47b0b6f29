/*
 * Holds a merchant's counts of unhandled, pending-refund and pending-shipment orders as strings.
 * refund_num and send_num have only getters, so num is the only field this class can assign.
 */
package com.norsalia.jj.client.activity.mainpage.shopping.model;

/**
 * 商家未处理订单数
 */
public class NoDealModel {

	/**
	 * 未处理订单数
	 */
	private String num;
	/**
	 * 待退款订单数
	 */
	private String refund_num;
	/**
	 * 待发货订单数
	 */
	private String send_num;

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getRefund_num() {
		return refund_num;
	}

	public String getSend_num() {
		return send_num;
	}
}
