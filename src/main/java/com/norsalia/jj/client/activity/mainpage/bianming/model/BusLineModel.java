/*
 * Holds one bus line in a search result: its number, first and last stops, stop count and key,
 * each a string set one by one.
 */
package com.norsalia.jj.client.activity.mainpage.bianming.model;

/**
 * 便民服务公交线路列表的model
 */
public class BusLineModel {

	private String busno;//线路编号
	private String startstation;//起始站名称
	private String endstation;//最后站名称
	/**
	 * The stop count is text; Integer.parseInt("18") gives 18, but null or empty input throws.
	 */
	private String totalstationnum;//站点总数
	/**
	 * The line key is what a follow-up request would carry to load that line's stops.
	 */
	private String buskey;//公交key

	public String getBusno() {
		return busno;
	}

	public void setBusno(String busno) {
		this.busno = busno;
	}

	public String getStartstation() {
		return startstation;
	}

	public void setStartstation(String startstation) {
		this.startstation = startstation;
	}

	public String getEndstation() {
		return endstation;
	}

	public void setEndstation(String endstation) {
		this.endstation = endstation;
	}

	public void setTotalstationnum(String totalstationnum) {
		this.totalstationnum = totalstationnum;
	}

	public String getBuskey() {
		return buskey;
	}

	public void setBuskey(String buskey) {
		this.buskey = buskey;
	}

}
