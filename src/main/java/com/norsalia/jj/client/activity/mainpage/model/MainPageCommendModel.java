/*
 * Holds one home page recommendation slot: its keys, name, picture, type, link, order number, add
 * time and status.
 */
package com.norsalia.jj.client.activity.mainpage.model;

/**
 * 首页推荐位的model
 */
public class MainPageCommendModel {

	private String datakey;//推荐数据key
	private String objkey;//推荐对象key
	private String dataName;//推荐名称
	private String dataPic;//推荐图片地址
	/**
	 * Type and link are raw strings; how a tap is handled depends on how callers read dataType.
	 */
	private String dataType;//推荐类型
	private String dataUrl;//推荐链接地址
	/**
	 * An int that reads 0 until set, so an unset slot sorts before slot 1.
	 */
	private int orderflag;//排序号(推荐位置)
	private String addtime;//添加时间
	private String status;//状态

	public String getDatakey() {
		return datakey;
	}

	public void setDatakey(String datakey) {
		this.datakey = datakey;
	}

	public String getObjkey() {
		return objkey;
	}

	public void setObjkey(String objkey) {
		this.objkey = objkey;
	}

	public String getDataName() {
		return dataName;
	}

	public void setDataName(String dataName) {
		this.dataName = dataName;
	}

	public String getDataPic() {
		return dataPic;
	}

	public void setDataPic(String dataPic) {
		this.dataPic = dataPic;
	}

	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public String getDataUrl() {
		return dataUrl;
	}

	public void setDataUrl(String dataUrl) {
		this.dataUrl = dataUrl;
	}

	public int getOrderflag() {
		return orderflag;
	}

	public void setOrderflag(int orderflag) {
		this.orderflag = orderflag;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
