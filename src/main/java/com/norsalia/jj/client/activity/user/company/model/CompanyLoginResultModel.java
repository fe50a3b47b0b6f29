/*
 * Plain holder for the six string fields read from a company login response;
 * GetCompanyLoginResultAnalysis fills it and the login task hands it to its listener. Nothing is
 * validated, and each field stays null until its setter runs, so a response lacking a tag leaves
 * that getter returning null.
 */
package com.norsalia.jj.client.activity.user.company.model;

public class CompanyLoginResultModel {
	private String resultcode;
	private String resultdesc;
	private String account;
	private String userkey;
	private String secretkey;
	private String shopkey;
	
	
	public  String getResultcode() {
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
	public String getAccount() {
		return account;
	}
	public void setAccount(String account) {
		this.account = account;
	}
	public String getUserkey() {
		return userkey;
	}
	public void setUserkey(String userkey) {
		this.userkey = userkey;
	}
	public String getSecretkey() {
		return secretkey;
	}
	public void setSecretkey(String secretkey) {
		this.secretkey = secretkey;
	}
	public String getShopkey() {
		return shopkey;
	}
	public void setShopkey(String shopkey) {
		this.shopkey = shopkey;
	}

	
}
