/*
 * Holds the result code, description and logistics flag returned by a shop logistics query, all as
 * text.
 */
package com.norsalia.jj.client.activity.mainpage.shop.model;

/**
 * 商家是否支持物流的model
 */
public class ShopLogisticsModel {

	private String resultcode;//结果码
	private String resultdesc;//结果描述
	/**
	 * The flag is a string, not a boolean, so a caller compares its text.
	 */
	private String isLogistics;//是否支持物流

	public void setResultcode(String resultcode) {
		this.resultcode = resultcode;
	}

	public String getResultdesc() {
		return resultdesc;
	}

	public void setResultdesc(String resultdesc) {
		this.resultdesc = resultdesc;
	}

	public void setIsLogistics(String isLogistics) {
		this.isLogistics = isLogistics;
	}

}
