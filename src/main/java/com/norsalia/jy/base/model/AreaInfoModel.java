/*
 * Plain data holder for one area, holding its id, its display name and the id of its parent area,
 * through which areas link into a hierarchy.
 */
package com.norsalia.jy.base.model;

/**
 * 区域信息
 */
public class AreaInfoModel {

	/**
	 * 区域编号
	 */
	private String id;
	/**
	 * 区域名称
	 */
	private String areaName;
	/**
	 * 上级区域编号
	 */
	private String pId;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String getpId() {
		return pId;
	}

	public void setpId(String pId) {
		this.pId = pId;
	}
}
