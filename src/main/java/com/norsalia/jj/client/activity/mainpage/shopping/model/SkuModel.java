/*
 * Holds one SKU entry as text: key, name, price, stock number and unit, postage, style key,
 * picture and a resultCode, each with a plain getter and setter. Nothing is validated or
 * converted, so unset fields read as null, and any numeric use of price or stocknumber needs
 * parsing by the caller.
 */
package com.norsalia.jj.client.activity.mainpage.shopping.model;

public class SkuModel {

	private String skuKey;
	private String price;
	private String skuName;
	private String stocknumber;
	private String stockunit;
	private String postage;
	private String stylekey;
	private String skupic;
	/**
	 * resultCode sits on the same object as the item fields, so one instance can carry both.
	 * Nothing in this class links or checks them against each other.
	 */
	private String resultCode;

	public String getSkuKey() {
		return skuKey;
	}

	public void setSkuKey(String skuKey) {
		this.skuKey = skuKey;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getSkuName() {
		return skuName;
	}

	public void setSkuName(String skuName) {
		this.skuName = skuName;
	}

	public String getStocknumber() {
		return stocknumber;
	}

	public void setStocknumber(String stocknumber) {
		this.stocknumber = stocknumber;
	}

	public String getStockunit() {
		return stockunit;
	}

	public void setStockunit(String stockunit) {
		this.stockunit = stockunit;
	}

	public String getPostage() {
		return postage;
	}

	public void setPostage(String postage) {
		this.postage = postage;
	}

	public String getStylekey() {
		return stylekey;
	}

	public void setStylekey(String stylekey) {
		this.stylekey = stylekey;
	}

	public String getSkupic() {
		return skupic;
	}

	public void setSkupic(String skupic) {
		this.skupic = skupic;
	}

	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

}
