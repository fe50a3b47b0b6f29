/*
 * Holds one refund type or reason entry: the code sent to the server and the name shown to the
 * user. ApplyReturnActivity matches on the name to recover the code when editing a request.
 */
package com.norsalia.jj.client.activity.mainpage.shopping.model;

/**
 * 退货申请的类型/原因
 */
public class ApplyReturnModel {

	/**
	 * 类型编号
	 */
	private String categorytype;
	/**
	 * 类型名称
	 */
	private String categoryname;

	public String getCategorytype() {
		return categorytype;
	}

	public void setCategorytype(String categorytype) {
		this.categorytype = categorytype;
	}

	public String getCategoryname() {
		return categoryname;
	}

	public void setCategoryname(String categoryname) {
		this.categoryname = categoryname;
	}
}
