/*
 * Holds the result code, description and sales figure returned by a goods sales query, each as
 * text.
 */
package com.norsalia.jj.client.activity.mainpage.shop.model;

/**
 * 商品销量的model
 */
public class GoodSalesModel {

	private String resultcode;//结果码
	private String resultdesc;//结果描述
	/**
	 * Sales is kept as text and read back through getSales unparsed.
	 */
	private String sales;//销量

	public void setResultcode(String resultcode) {
		this.resultcode = resultcode;
	}

	public void setResultdesc(String resultdesc) {
		this.resultdesc = resultdesc;
	}

	public String getSales() {
		return sales;
	}

	public void setSales(String sales) {
		this.sales = sales;
	}

}
