/*
 * Holds the result code, description, purchase limit count and limit date returned by a goods
 * limit query, all as text.
 */
package com.norsalia.jj.client.activity.mainpage.shop.model;

/**
 * 商品限购信息的model
 */
public class GoodsLimitModel {

	private String resultcode;//结果码
	private String resultdesc;//结果描述
	/**
	 * The limit count is a string; callers read it through getLimitCount and must parse it to
	 * compare with a chosen quantity.
	 */
	private String limitCount;//限购数量
	private String limitDate;//限购日期

	public String getResultcode() {
		return resultcode;
	}

	public void setResultcode(String resultcode) {
		this.resultcode = resultcode;
	}

	public void setResultdesc(String resultdesc) {
		this.resultdesc = resultdesc;
	}

	public String getLimitCount() {
		return limitCount;
	}

	public void setLimitCount(String limitCount) {
		this.limitCount = limitCount;
	}

	public void setLimitDate(String limitDate) {
		this.limitDate = limitDate;
	}

}
