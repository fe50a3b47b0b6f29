/*
 * Holds one entry of the convenience service list: its key, name, description, target address,
 * logo, status and add and edit times, all as strings set one by one.
 */
package com.norsalia.jj.client.activity.mainpage.bianming.model;

/**
 * 便民服务列表的model
 */
public class BianmingListModel {

	private String convekey;//便民服务key
	private String convename;//便民服务名称
	private String convedesc;//便民服务描述
	/**
	 * The address the entry opens; it is returned exactly as set, with no check that it is a valid
	 * link.
	 */
	private String conveurl;//便民服务地址
	private String convelogo;//便民服务图标
	/**
	 * Status is a raw string with no getter; nothing in this model filters entries by it.
	 */
	private String status;//状态
	private String addtime;//添加时间
	private String edittime;//修改时间

	public void setConvekey(String convekey) {
		this.convekey = convekey;
	}

	public String getConvename() {
		return convename;
	}

	public void setConvename(String convename) {
		this.convename = convename;
	}

	public String getConvedesc() {
		return convedesc;
	}

	public void setConvedesc(String convedesc) {
		this.convedesc = convedesc;
	}

	public String getConveurl() {
		return conveurl;
	}

	public void setConveurl(String conveurl) {
		this.conveurl = conveurl;
	}

	public String getConvelogo() {
		return convelogo;
	}

	public void setConvelogo(String convelogo) {
		this.convelogo = convelogo;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public void setEdittime(String edittime) {
		this.edittime = edittime;
	}

}
