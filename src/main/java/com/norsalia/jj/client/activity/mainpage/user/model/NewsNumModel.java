package com.norsalia.jj.client.activity.mainpage.user.model;

/**
 * 未读消息数
 */
public class NewsNumModel {

	/**
	 * 返回码
	 */
	private String resultcode;
	/**
	 * 返回描述
	 */
	private String resultdesc;
	/**
	 * 设备码
	 */
	private String macCode;
	/**
	 * 未读数
	 */
	private String cou;

	public String getResultcode() {
		return resultcode;
	}

	public void setResultcode(String resultcode) {
		this.resultcode = resultcode;
	}

	public void setResultdesc(String resultdesc) {
		this.resultdesc = resultdesc;
	}

	public void setMacCode(String macCode) {
		this.macCode = macCode;
	}

	public String getCou() {
		return cou;
	}

	public void setCou(String cou) {
		this.cou = cou;
	}
}
