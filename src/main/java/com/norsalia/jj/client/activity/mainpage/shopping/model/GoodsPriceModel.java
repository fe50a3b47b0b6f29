/*
 * Carries the result of a SKU price query: a result code and description from the server, plus the
 * current and original prices. All are kept as unparsed strings behind plain getters and setters,
 * so callers decide how to format or compare them.
 */
package com.norsalia.jj.client.activity.mainpage.shopping.model;

/**
 * 商品规格价格
 */
public class GoodsPriceModel {

	/**
	 * 返回码
	 */
	private String resultcode;
	/**
	 * 返回描述
	 */
	private String resultdesc;
	/**
	 * 现价
	 */
	private String currentPrice;
	/**
	 * 原价
	 */
	private String originalPrice;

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

	public String getCurrentPrice() {
		return currentPrice;
	}

	public void setCurrentPrice(String currentPrice) {
		this.currentPrice = currentPrice;
	}

	public String getOriginalPrice() {
		return originalPrice;
	}

	public void setOriginalPrice(String originalPrice) {
		this.originalPrice = originalPrice;
	}
}
