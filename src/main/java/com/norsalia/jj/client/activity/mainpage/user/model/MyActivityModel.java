/*
 * Holds eight text fields describing one activity entry (name, description, picture, link, start
 * and end time, data key and order flag), each with a plain getter and setter.
 */
package com.norsalia.jj.client.activity.mainpage.user.model;

public class MyActivityModel {
	private String camname;
	private String camdesc;
	private String campic;
	private String camurl;
	/**
	 * The start and end times are kept as raw strings; nothing here parses or orders them.
	 */
	private String begintime;
	private String endtime;
	/**
	 * The datakey accessors come before the others but behave the same way: a plain get and set
	 * with no checks.
	 */
	private String datakey;
	private String orderflag;

	public String getDatakey() {
		return datakey;
	}

	public void setDatakey(String datakey) {
		this.datakey = datakey;
	}

	public String getCamname() {
		return camname;
	}

	public void setCamname(String camname) {
		this.camname = camname;
	}

	public String getCamdesc() {
		return camdesc;
	}

	public void setCamdesc(String camdesc) {
		this.camdesc = camdesc;
	}

	public String getCampic() {
		return campic;
	}

	public void setCampic(String campic) {
		this.campic = campic;
	}

	public String getCamurl() {
		return camurl;
	}

	public void setCamurl(String camurl) {
		this.camurl = camurl;
	}

	public String getBegintime() {
		return begintime;
	}

	public void setBegintime(String begintime) {
		this.begintime = begintime;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public String getOrderflag() {
		return orderflag;
	}

	public void setOrderflag(String orderflag) {
		this.orderflag = orderflag;
	}
}
