/*
 * Holds one goods filter category name with a selected flag, filled by GetGoodsTypeFromNet.
 */
package com.norsalia.jj.client.activity.mainpage.shop.model;

/**
 * 商品筛选的类别(solr分组type_name_copy)的model
 */
public class TypeModel {

	private String name;//类别名称
	/**
	 * Defaults to false, so a newly built category starts unselected.
	 */
	private boolean check;//是否选中

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}

}
