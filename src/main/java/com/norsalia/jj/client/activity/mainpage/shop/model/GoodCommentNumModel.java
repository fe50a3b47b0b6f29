/*
 * Holds the result code, description and comment count returned by a goods comment-count query,
 * each as text.
 */
package com.norsalia.jj.client.activity.mainpage.shop.model;

/**
 * 商品评论数的model
 */
public class GoodCommentNumModel {

	private String resultcode;//结果码
	private String resultdesc;//结果描述
	/**
	 * The count is a string, so it must be parsed before use as a number.
	 */
	private String commentnumber;//评论数

	public void setResultcode(String resultcode) {
		this.resultcode = resultcode;
	}

	public void setResultdesc(String resultdesc) {
		this.resultdesc = resultdesc;
	}

	public void setCommentnumber(String commentnumber) {
		this.commentnumber = commentnumber;
	}

}
