/*
 * Holds one welcome page image: its name, picture address and the link opened on tap.
 */
package com.norsalia.jj.client.activity.mainpage.model;

/**
 * 欢迎页图片的model
 */
public class WelcomePageModel {

	private String dataname;//名称
	private String picUrl;//图片地址
	/**
	 * Null when no link was set, so callers check it before opening anything.
	 */
	private String dataUrl;//点击的链接地址

	public void setDataname(String dataname) {
		this.dataname = dataname;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getDataUrl() {
		return dataUrl;
	}

	public void setDataUrl(String dataUrl) {
		this.dataUrl = dataUrl;
	}

}
