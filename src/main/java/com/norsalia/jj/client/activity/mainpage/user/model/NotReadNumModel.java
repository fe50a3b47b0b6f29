package com.norsalia.jj.client.activity.mainpage.user.model;

/**
 * 未读消息数
 */
public class NotReadNumModel {

	/**
	 * 返回码
	 */
	private String resultcode;
	/**
	 * 返回描述
	 */
	private String resultdesc;
	/**
	 * 未读数
	 */
	private String count;

	public String getResultcode() {
		return resultcode;
	}

	public void setResultcode(String resultcode) {
		this.resultcode = resultcode;
	}

	public void setResultdesc(String resultdesc) {
		this.resultdesc = resultdesc;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}
}
