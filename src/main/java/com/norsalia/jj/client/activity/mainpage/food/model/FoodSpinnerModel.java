/*
 * Holds one option of the food filter drop-downs: an option key and its display name.
 */
package com.norsalia.jj.client.activity.mainpage.food.model;

/**
 * 美食筛选下拉框(类别、区域、排序)选项的model
 */
public class FoodSpinnerModel {

	private String key;//选项key
	private String name;//选项名称

	public void setKey(String key) {
		this.key = key;
	}

	public void setName(String name) {
		this.name = name;
	}

}
