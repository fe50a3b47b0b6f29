/*
 * Holds one forum section entry as a serializable bean: every field is a String with a plain
 * getter and setter, no checks, so nulls pass through unchanged.
 */
package com.norsalia.jj.client.activity.mainpage.bbs.model;

import java.io.Serializable;

/**
 * 社区版块model
 */
public class BBSBlockModel implements Serializable{
	/**
	 * A fixed version id stops Java serialization from computing one from the class shape, so
	 * stored instances stay readable after compatible member changes.
	 */
	private static final long serialVersionUID = 1L;
	
	private String key;
	private String name;
	private String imgUrl;
	private String nameColor;
	private String desc;
	/**
	 * Kept as a String rather than a boolean, so callers compare the text themselves.
	 */
	private String isHot;
	/**
	 * Both counts are Strings, so any arithmetic needs parsing first, and the caller must handle a
	 * null or non-numeric value.
	 */
	private String todayForNum;
	private String allForNum;
	
	public String getKey() {
		return key;
	}
	
	public void setKey(String key) {
		this.key = key;
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getImgUrl() {
		return imgUrl;
	}
	
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	
	public String getNameColor() {
		return nameColor;
	}
	
	public void setNameColor(String nameColor) {
		this.nameColor = nameColor;
	}
	
	public String getDesc() {
		return desc;
	}
	
	public void setDesc(String desc) {
		this.desc = desc;
	}
	
	public String getIsHot() {
		return isHot;
	}
	
	public void setIsHot(String isHot) {
		this.isHot = isHot;
	}
	
	public String getTodayForNum() {
		return todayForNum;
	}
	
	public void setTodayForNum(String todayForNum) {
		this.todayForNum = todayForNum;
	}
	
	public String getAllForNum() {
		return allForNum;
	}
	
	public void setAllForNum(String allForNum) {
		this.allForNum = allForNum;
	}
}
