/*
 * Holds one selectable value of a goods spec attribute: its key, name and picture. It is
 * Serializable so lists of it can travel inside ScaleModel.
 */
package com.norsalia.jj.client.activity.mainpage.shop.model;

import java.io.Serializable;

/**
 * 商品规格属性值的model
 */
public class GoodsVModel implements Serializable {

	/**
	 * Fixed at 1 so serialized values stay readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	private String vKey;//属性值key
	private String vName;//属性值名称
	private String vPic;//属性值图片

	public String getvKey() {
		return vKey;
	}

	public void setvKey(String vKey) {
		this.vKey = vKey;
	}

	public String getvName() {
		return vName;
	}

	public void setvName(String vName) {
		this.vName = vName;
	}

	public void setvPic(String vPic) {
		this.vPic = vPic;
	}

}
