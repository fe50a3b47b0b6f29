/*
 * Carries one tip entry as String fields for name, link, description, position, status and
 * creation time, set and read through plain accessors with no checks. The position and status are
 * text, so ordering by kindlyindex needs a numeric parse first. Compared as Strings, "10" sorts
 * before "9", which would put the tenth tip ahead of the ninth.
 */
package com.norsalia.jj.client.activity.mainpage.shop.model;

public class KindlyModel {
	private String kindlyname; //温馨提示名称
	private String kindlysrc; //温馨提示地址
	private String kindlydesc; //描述
	private String kindlyindex; //索引
	private String status; //状态
	private String createtime;
	
	public String getKindlyname() {
		return kindlyname;
	}
	public void setKindlyname(String kindlyname) {
		this.kindlyname = kindlyname;
	}
	public String getKindlysrc() {
		return kindlysrc;
	}
	public void setKindlysrc(String kindlysrc) {
		this.kindlysrc = kindlysrc;
	}
	public String getKindlydesc() {
		return kindlydesc;
	}
	public void setKindlydesc(String kindlydesc) {
		this.kindlydesc = kindlydesc;
	}
	public String getKindlyindex() {
		return kindlyindex;
	}
	public void setKindlyindex(String kindlyindex) {
		this.kindlyindex = kindlyindex;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getCreatetime() {
		return createtime;
	}
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
}
