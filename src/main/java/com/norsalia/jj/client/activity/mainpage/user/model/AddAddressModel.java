package com.norsalia.jj.client.activity.mainpage.user.model;

/**
 * 新增/修改收货地址的结果
 */
public class AddAddressModel {

	/**
	 * 返回码
	 */
	private String resultcode;
	/**
	 * 返回描述
	 */
	private String resultdes;

	public String getResultcode() {
		return resultcode;
	}

	public void setResultcode(String resultcode) {
		this.resultcode = resultcode;
	}

	public String getResultdes() {
		return resultdes;
	}

	public void setResultdes(String resultdes) {
		this.resultdes = resultdes;
	}
}
