package com.norsalia.jj.client.model;

import java.io.Serializable;

/**
 * 登录/注册返回的用户信息，自动登录时保存在本地
 */
public class UserModel implements Serializable {
	/**
	 * Kept fixed so locally saved instances stay readable when fields are added; new fields read
	 * as null, renamed ones lose their stored value.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 返回码
	 */
	private String resultCode;
	/**
	 * 返回描述
	 */
	private String resuleDesc;
	/**
	 * 状态码（注册时返回）
	 */
	private String statusCode;
	/**
	 * 账号
	 */
	private String accountName;
	/**
	 * 用户主键
	 */
	private String userKey;
	/**
	 * 密钥
	 */
	private String secretKey;
	/**
	 * 密钥类型
	 */
	private String secretType;
	/**
	 * 店铺主键（商户账号）
	 */
	private String shopkey;
	/**
	 * md5加密后的密码
	 */
	private String userMd5Pass;

	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public String getResuleDesc() {
		return resuleDesc;
	}

	public void setResuleDesc(String resuleDesc) {
		this.resuleDesc = resuleDesc;
	}

	public String getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}

	public String getAccountName() {
		return accountName;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public String getUserKey() {
		return userKey;
	}

	public void setUserKey(String userKey) {
		this.userKey = userKey;
	}

	public String getSecretKey() {
		return secretKey;
	}

	public void setSecretKey(String secretKey) {
		this.secretKey = secretKey;
	}

	public String getSecretType() {
		return secretType;
	}

	public void setSecretType(String secretType) {
		this.secretType = secretType;
	}

	public String getShopkey() {
		return shopkey;
	}

	public void setShopkey(String shopkey) {
		this.shopkey = shopkey;
	}

	public String getUserMd5Pass() {
		return userMd5Pass;
	}

	public void setUserMd5Pass(String userMd5Pass) {
		this.userMd5Pass = userMd5Pass;
	}

}
