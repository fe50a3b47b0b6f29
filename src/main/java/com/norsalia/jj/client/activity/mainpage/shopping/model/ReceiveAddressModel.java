/*
 * Describes one delivery area, a town or a street, linked to its parent by superAreaKey and to its
 * children through receiveAddressModels. It is Serializable, so AreaList_New and StreetList can
 * pass it between screens as an intent extra. The nested ArrayList of children is serialized along
 * with it.
 */
package com.norsalia.jj.client.activity.mainpage.shopping.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 收货地址区域(镇/街道)
 */
public class ReceiveAddressModel implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 区域主键
	 */
	private String areaKey;
	/**
	 * 上级区域主键
	 */
	private String superAreaKey;
	/**
	 * 区域名称
	 */
	private String areaName;
	/**
	 * 备注
	 */
	private String remark;
	/**
	 * 状态
	 */
	private String status;
	/**
	 * 下级区域列表
	 */
	private ArrayList<ReceiveAddressModel> receiveAddressModels;

	public String getAreaKey() {
		return areaKey;
	}

	public void setAreaKey(String areaKey) {
		this.areaKey = areaKey;
	}

	public String getSuperAreaKey() {
		return superAreaKey;
	}

	public void setSuperAreaKey(String superAreaKey) {
		this.superAreaKey = superAreaKey;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	/**
	 * remark and status have setters but no getters here, so this class only stores them.
	 */
	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public ArrayList<ReceiveAddressModel> getReceiveAddressModels() {
		return receiveAddressModels;
	}

	public void setReceiveAddressModels(ArrayList<ReceiveAddressModel> receiveAddressModels) {
		this.receiveAddressModels = receiveAddressModels;
	}
}
