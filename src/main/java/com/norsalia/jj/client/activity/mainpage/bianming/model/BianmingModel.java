/*
 * Holds a weather lookup result for one place: province, city, district and the weather details as
 * text.
 */
package com.norsalia.jj.client.activity.mainpage.bianming.model;

/**
 * 便民服务天气查询结果的model
 */
public class BianmingModel {

	private String province;//省
	private String city;//市
	private String area;//区
	/**
	 * Kept as unparsed JSON text; callers parse it themselves, and a null value means none was
	 * set.
	 */
	private String detail;//天气详情(json字串)

	public void setProvince(String province) {
		this.province = province;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

}
