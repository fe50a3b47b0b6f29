/*
 * Holds a refund-time query result: a result code and description, time info and a confirm time.
 * Only timeInfo has a getter, so the other three values can be set but not read back through this
 * class.
 */
package com.norsalia.jj.client.activity.mainpage.shopping.model;

/**
 * 退款时间
 */
public class RefundTimeModel {

	/**
	 * 返回码
	 */
	private String resultcode;
	/**
	 * 返回描述
	 */
	private String resultdesc;
	/**
	 * 退款时间信息
	 */
	private String timeInfo;
	/**
	 * 确认时间
	 */
	private String timeSure;

	public void setResultcode(String resultcode) {
		this.resultcode = resultcode;
	}

	public void setResultdesc(String resultdesc) {
		this.resultdesc = resultdesc;
	}

	public String getTimeInfo() {
		return timeInfo;
	}

	public void setTimeInfo(String timeInfo) {
		this.timeInfo = timeInfo;
	}

	public void setTimeSure(String timeSure) {
		this.timeSure = timeSure;
	}
}
