/*
 * Holds the result code, description and score returned by a goods score query, all as text.
 */
package com.norsalia.jj.client.activity.mainpage.shop.model;

/**
 * 商品评分的model
 */
public class GoodsScoreModel {

	private String resultcode;//结果码
	private String resultdesc;//结果描述
	private String count;//评分

	public void setResultcode(String resultcode) {
		this.resultcode = resultcode;
	}

	public void setResultdesc(String resultdesc) {
		this.resultdesc = resultdesc;
	}

	public void setCount(String count) {
		this.count = count;
	}

}
