/*
 * Holds one goods spec attribute, such as color or size, with its key, name, order flag and list
 * of selectable GoodsVModel values. It is Serializable together with those values.
 */
package com.norsalia.jj.client.activity.mainpage.shop.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 商品规格属性(如颜色、尺码)的model
 */
public class ScaleModel implements Serializable {

	/**
	 * Fixed at 1 so serialized attributes stay readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	private String pkey;//属性key
	private String pname;//属性名称
	/**
	 * The order flag is text; sort numerically only after parsing it.
	 */
	private String orderFlag;//排序号
	/**
	 * The list is stored and returned by reference, so changes through the getter edit this
	 * attribute's values directly.
	 */
	private ArrayList<GoodsVModel> goodsVModels;//属性值列表

	public String getPkey() {
		return pkey;
	}

	public void setPkey(String pkey) {
		this.pkey = pkey;
	}

	public String getPname() {
		return pname;
	}

	public void setPname(String pname) {
		this.pname = pname;
	}

	public String getOrderFlag() {
		return orderFlag;
	}

	public void setOrderFlag(String orderFlag) {
		this.orderFlag = orderFlag;
	}

	public ArrayList<GoodsVModel> getGoodsVModels() {
		return goodsVModels;
	}

	public void setGoodsVModels(ArrayList<GoodsVModel> goodsVModels) {
		this.goodsVModels = goodsVModels;
	}

}
