/*
 * Holds seven text fields for a check result, each with a plain getter and setter; there are no
 * defaults or checks, so each stays null until set.
 */
package com.norsalia.jj.client.activity.mainpage.user.model;

/**
 * Every value, flag-like ones such as onsale and status included, is a String, so callers compare
 * text rather than numbers or booleans.
 */
public class CheckResultModel {
	private String result;
	private String arearesult;
	private String limitresult;
	private String numresult;
	private String goodsname;
	private String onsale;
	private String status;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getArearesult() {
		return arearesult;
	}

	public void setArearesult(String arearesult) {
		this.arearesult = arearesult;
	}

	public String getLimitresult() {
		return limitresult;
	}

	public void setLimitresult(String limitresult) {
		this.limitresult = limitresult;
	}

	public String getNumresult() {
		return numresult;
	}

	public void setNumresult(String numresult) {
		this.numresult = numresult;
	}

	public String getGoodsname() {
		return goodsname;
	}

	public void setGoodsname(String goodsname) {
		this.goodsname = goodsname;
	}

	public String getOnsale() {
		return onsale;
	}

	public void setOnsale(String onsale) {
		this.onsale = onsale;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
