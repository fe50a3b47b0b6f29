/*
 * Carries one home-page type entry as strings through plain accessors: key, name, title, sub key,
 * index flag, serial number, image address and color. Nothing is validated.
 */
package com.norsalia.jj.client.activity.mainpage.model;

//首界面商品商家model
public class MainPageTypeModel {
	private String typeKey;//类型key
	private String typeName;//类型名称
	private String typeTitle;//类型标题
	private String subServiceTypeKey;//子商选择的子商家key
	/**
	 * isIndex and serialnumber have no notes, and both are stored and returned as given.
	 * serialnumber is text, not a number.
	 */
	private String isIndex;
	private String serialnumber;
	private String imgUrl;//类型图片
	/**
	 * The color is kept as raw text, and no format is checked here. Turning it into a color value
	 * is left to the caller.
	 */
	private String colorStr;//类型颜色

	public String getTypeKey() {
		return typeKey;
	}
	public void setTypeKey(String typeKey) {
		this.typeKey = typeKey;
	}
	public String getTypeName() {
		return typeName;
	}
	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
	public String getTypeTitle() {
		return typeTitle;
	}
	public void setTypeTitle(String typeTitle) {
		this.typeTitle = typeTitle;
	}
	public String getIsIndex() {
		return isIndex;
	}
	public void setIsIndex(String isIndex) {
		this.isIndex = isIndex;
	}
	public String getSerialnumber() {
		return serialnumber;
	}
	public void setSerialnumber(String serialnumber) {
		this.serialnumber = serialnumber;
	}
	public String getImgUrl() {
		return imgUrl;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	public String getColorStr() {
		return colorStr;
	}
	public void setColorStr(String colorStr) {
		this.colorStr = colorStr;
	}
	public String getSubServiceTypeKey() {
		return subServiceTypeKey;
	}
	public void setSubServiceTypeKey(String subServiceTypeKey) {
		this.subServiceTypeKey = subServiceTypeKey;
	}

}
