/*
 * Holds the result code, description and favorite count returned by a shop collect-count query,
 * all as text.
 */
package com.norsalia.jj.client.activity.mainpage.shop.model;

/**
 * 商家收藏数的model
 */
public class ShopCollectNumModel {

	private String resultcode;//结果码
	private String resultdesc;//结果描述
	/**
	 * The count is read back unparsed through getCount.
	 */
	private String count;//收藏数

	public void setResultcode(String resultcode) {
		this.resultcode = resultcode;
	}

	public void setResultdesc(String resultdesc) {
		this.resultdesc = resultdesc;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

}
