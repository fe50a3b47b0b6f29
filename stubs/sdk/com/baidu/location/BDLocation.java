/*
 * Stand-in for the Baidu location SDK's BDLocation: one location fix (coordinates and the
 * address parts the app reads). Whoever locates the device builds it with the setters; the
 * app only reads it.
 */
package com.baidu.location;

/**
 * 定位结果：经纬度与省、市、区、街道、详细地址。
 */
public class BDLocation {

	/**
	 * Unset coordinates stay 0.0 here; the SDK gives 4.9E-324 without a fix.
	 */
	private double latitude;
	private double longitude;
	private String province;
	private String city;
	private String district;
	private String street;
	private String addrStr;

	public BDLocation() {
	}

	public BDLocation(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	/** 详细地址（省市区街道连成的一行），没有地址时为 null */
	public String getAddrStr() {
		return addrStr;
	}

	public void setAddrStr(String addrStr) {
		this.addrStr = addrStr;
	}

	/** 地址：与 {@link #getAddrStr()} 相同 */
	public String getAddress() {
		return addrStr;
	}
}
