package com.norsalia.jj.client.activity.mainpage.user.model;

/**
 * 发送绑定邮箱验证码的结果
 */
public class UserBindEmailModel {

	/**
	 * 返回码
	 */
	private String resultcode;
	/**
	 * 验证码
	 */
	private String code;
	/**
	 * 发送时间
	 */
	private String time;

	public void setResultcode(String resultcode) {
		this.resultcode = resultcode;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
