package com.norsalia.jj.client.activity.mainpage.user.model;

/**
 * 手机验证码
 */
public class UserPhoneCodeModel {

	/**
	 * 返回码
	 */
	private String resultcode;
	/**
	 * 返回描述
	 */
	private String resultDesc;
	/**
	 * 手机号码
	 */
	private String telephone;
	/**
	 * 验证码
	 */
	private String code;
	/**
	 * 发送时间
	 */
	private String sendtime;
	/**
	 * 状态
	 */
	private String status;

	public String getResultcode() {
		return resultcode;
	}

	public void setResultcode(String resultcode) {
		this.resultcode = resultcode;
	}

	public String getResultDesc() {
		return resultDesc;
	}

	public void setResultDesc(String resultDesc) {
		this.resultDesc = resultDesc;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setSendtime(String sendtime) {
		this.sendtime = sendtime;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
