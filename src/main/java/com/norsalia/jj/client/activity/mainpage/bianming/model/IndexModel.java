/*
 * Holds one lifestyle index item: its name, level, short tip and longer description.
 */
package com.norsalia.jj.client.activity.mainpage.bianming.model;

/**
 * 便民服务天气的生活指数model
 */
public class IndexModel {

	private String title;//指数名称
	/**
	 * The level is a string as received, returned unchanged by getZs.
	 */
	private String zs;//指数
	private String tipt;//指数提示
	private String des;//指数描述

	public void setTitle(String title) {
		this.title = title;
	}

	public String getZs() {
		return zs;
	}

	public void setZs(String zs) {
		this.zs = zs;
	}

	public String getTipt() {
		return tipt;
	}

	public void setTipt(String tipt) {
		this.tipt = tipt;
	}

	public String getDes() {
		return des;
	}

	public void setDes(String des) {
		this.des = des;
	}

}
