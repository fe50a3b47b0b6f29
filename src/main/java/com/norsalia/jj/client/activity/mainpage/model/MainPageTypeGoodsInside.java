/*
 * Groups one goods type's display fields with the list of GoodsModel_New items under it, so a
 * single object can carry a whole section. The setter keeps the list reference it is given.
 */
package com.norsalia.jj.client.activity.mainpage.model;

import com.norsalia.jj.client.activity.mainpage.shop.model.GoodsModel_New;

import java.util.ArrayList;

//一次性获取所有页面的实体
public class MainPageTypeGoodsInside {
	private String typeName;//商品类型名称
	private String typeKey;//商品类型ID
	private String typeColor;//商品类型颜色
	private String typeDesc;//商品类型描述
	private String typePic;//商品类型图片url
	/**
	 * The order flag is text, so numeric ordering needs parsing first.
	 */
	private String orderFlag;//排序
	/**
	 * This list is null until set, and nothing here creates it, so callers that iterate over it
	 * must handle null.
	 */
	private ArrayList<GoodsModel_New> goodsModels;//商品model类集合
	
	public String getTypeName() {
		return typeName;
	}
	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
	public String getTypeKey() {
		return typeKey;
	}
	public void setTypeKey(String typeKey) {
		this.typeKey = typeKey;
	}
	public String getTypeColor() {
		return typeColor;
	}
	public void setTypeColor(String typeColor) {
		this.typeColor = typeColor;
	}
	public String getTypeDesc() {
		return typeDesc;
	}
	public void setTypeDesc(String typeDesc) {
		this.typeDesc = typeDesc;
	}
	public String getTypePic() {
		return typePic;
	}
	public void setTypePic(String typePic) {
		this.typePic = typePic;
	}
	public String getOrderFlag() {
		return orderFlag;
	}
	public void setOrderFlag(String orderFlag) {
		this.orderFlag = orderFlag;
	}
	public ArrayList<GoodsModel_New> getGoodsModels() {
		return goodsModels;
	}
	public void setGoodsModels(ArrayList<GoodsModel_New> goodsModels) {
		this.goodsModels = goodsModels;
	}
	
	
}
