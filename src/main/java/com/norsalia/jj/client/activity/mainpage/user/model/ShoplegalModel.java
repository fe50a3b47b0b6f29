/*
 * Serializable holder for a shop's key, legal-person details and a result code and description,
 * each with a plain getter and setter. Because it implements Serializable, an instance can be
 * placed in a Bundle or an Intent extra.
 */
package com.norsalia.jj.client.activity.mainpage.user.model;

import java.io.Serializable;

public class ShoplegalModel implements Serializable {

	/**
	 * The fixed version number keeps serialized copies readable while the class is unchanged;
	 * changing it makes older serialized copies fail to load.
	 */
	private static final long serialVersionUID = 1L;

	// 店铺关键字
	private String shopkey;

	public String getShopkey() {
		return shopkey;
	}

	public void setShopkey(String shopkey) {
		this.shopkey = shopkey;
	}

	private String legalperson;

	private String idnum;

	private String phonenumber;

	public String getLegalperson() {
		return legalperson;
	}

	public void setLegalperson(String legalperson) {
		this.legalperson = legalperson;
	}

	public String getIdnum() {
		return idnum;
	}

	public void setIdnum(String idnum) {
		this.idnum = idnum;
	}

	public String getPhonenumber() {
		return phonenumber;
	}

	public void setPhonenumber(String phonenumber) {
		this.phonenumber = phonenumber;
	}

	/**
	 * The result code and its description sit in the same object as the input fields, so one
	 * instance can carry both a request and its outcome.
	 */
	private String resultcode;

	public String getResultcode() {
		return resultcode;
	}

	public void setResultcode(String resultcode) {
		this.resultcode = resultcode;
	}

	private String resultdesc;

	public String getResultdesc() {
		return resultdesc;
	}

	public void setResultdesc(String resultdesc) {
		this.resultdesc = resultdesc;
	}
}
