package com.norsalia.jj.client.activity.mainpage.user.model;

/**
 * 打印订单的结果
 */
public class PrintModel {

	/**
	 * 返回码
	 */
	private String resultcode;
	/**
	 * 返回描述
	 */
	private String resultdesc;

	public String getResultcode() {
		return resultcode;
	}

	public void setResultcode(String resultcode) {
		this.resultcode = resultcode;
	}

	public String getResultdesc() {
		return resultdesc;
	}

	public void setResultdesc(String resultdesc) {
		this.resultdesc = resultdesc;
	}
}
