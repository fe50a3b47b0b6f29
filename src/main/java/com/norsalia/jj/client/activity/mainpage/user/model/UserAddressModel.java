package com.norsalia.jj.client.activity.mainpage.user.model;

import java.io.Serializable;

/**
 * 用户收货地址
 */
public class UserAddressModel implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 地址主键
	 */
	private String addressKey;
	/**
	 * 用户主键
	 */
	private String userKey;
	/**
	 * 收货人姓名
	 */
	private String userName;
	/**
	 * 收货人电话
	 */
	private String userPhone;
	/**
	 * 邮编
	 */
	private String userCode;
	/**
	 * 省编号
	 */
	private String provice;
	/**
	 * 省名称
	 */
	private String proviceName;
	/**
	 * 市编号
	 */
	private String city;
	/**
	 * 市名称
	 */
	private String cityName;
	/**
	 * 区编号
	 */
	private String area;
	/**
	 * 区名称
	 */
	private String areaName;
	/**
	 * 镇编号
	 */
	private String town;
	/**
	 * 镇名称
	 */
	private String townName;
	/**
	 * 街道编号
	 */
	private String street;
	/**
	 * 街道名称
	 */
	private String streetName;
	/**
	 * 详细地址
	 */
	private String userAddress;
	/**
	 * 是否默认地址
	 */
	private String isDefaule;

	public String getAddressKey() {
		return addressKey;
	}

	public void setAddressKey(String addressKey) {
		this.addressKey = addressKey;
	}

	public void setUserKey(String userKey) {
		this.userKey = userKey;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserPhone() {
		return userPhone;
	}

	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public void setProvice(String provice) {
		this.provice = provice;
	}

	public void setProviceName(String proviceName) {
		this.proviceName = proviceName;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public void setTown(String town) {
		this.town = town;
	}

	public void setTownName(String townName) {
		this.townName = townName;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public void setStreetName(String streetName) {
		this.streetName = streetName;
	}

	public String getUserAddress() {
		return userAddress;
	}

	public void setUserAddress(String userAddress) {
		this.userAddress = userAddress;
	}

	public String getIsDefaule() {
		return isDefaule;
	}

	public void setIsDefaule(String isDefaule) {
		this.isDefaule = isDefaule;
	}
}
