/*
 * Carries one scrolling-banner item as strings: picture address, visit address, description and
 * sort number. Nothing is checked. The sort number is text, so string order and numeric order can
 * differ; for example, 10 sorts before 9.
 */
package com.norsalia.jj.client.activity.mainpage.model;

/***
 * 主界面 滚动图Model
 */
public class MainPagePicModel {
	private String picurl;//	图片地址
	private String visiturl;//	跳转的url
	private String newsdesc;//	新闻内容
	private String sort;//   排序号

	public String getPicurl() {
		return picurl;
	}

	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}

	public String getVisiturl() {
		return visiturl;
	}

	public void setVisiturl(String visiturl) {
		this.visiturl = visiturl;
	}

	public String getNewsdesc() {
		return newsdesc;
	}

	public void setNewsdesc(String newsdesc) {
		this.newsdesc = newsdesc;
	}

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}
}
