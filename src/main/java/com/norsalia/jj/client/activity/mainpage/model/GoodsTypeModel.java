/*
 * Describes one goods type as string fields. It can also hold a list of further GoodsTypeModel
 * instances in chileGoodsTypes, so instances can form a tree. Nothing in this class links the
 * suptypekey string to that list or keeps the two consistent.
 */
package com.norsalia.jj.client.activity.mainpage.model;

import java.util.ArrayList;

//商品类型（父）
public class GoodsTypeModel {
	private String typeKey;
	private String typePic;
	private String typecolor;
	/**
	 * Flags such as ishow and isend are strings, not booleans, and this class does not define
	 * which values mean yes.
	 */
	private String ishow;
	private String typename;
	private String typedesc;
	private String addtime;
	private String upptime;
	private String isend;
	private String orderflag;
	private String suptypekey;
	
	public String getSuptypekey() {
		return suptypekey;
	}

	public void setSuptypekey(String suptypekey) {
		this.suptypekey = suptypekey;
	}

	public String getTypename() {
		return typename;
	}

	public void setTypename(String typename) {
		this.typename = typename;
	}

	public String getTypedesc() {
		return typedesc;
	}

	public void setTypedesc(String typedesc) {
		this.typedesc = typedesc;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public String getUpptime() {
		return upptime;
	}

	public void setUpptime(String upptime) {
		this.upptime = upptime;
	}

	public String getOrderflag() {
		return orderflag;
	}

	public void setOrderflag(String orderflag) {
		this.orderflag = orderflag;
	}

	public String getIsend() {
		return isend;
	}

	public void setIsend(String isend) {
		this.isend = isend;
	}

	public String getTypecolor() {
		return typecolor;
	}

	public void setTypecolor(String typecolor) {
		this.typecolor = typecolor;
	}

	/**
	 * The list is null until set, and the setter keeps the list it is given. Each child may hold
	 * its own list, so code that walks the tree must allow for null at any level.
	 */
	private ArrayList<GoodsTypeModel> chileGoodsTypes;

	public String getTypePic() {
		return typePic;
	}

	public void setTypePic(String typePic) {
		this.typePic = typePic;
	}

	public String getIshow() {
		return ishow;
	}

	public void setIshow(String ishow) {
		this.ishow = ishow;
	}

	public String getTypeKey() {
		return typeKey;
	}

	public void setTypeKey(String typeKey) {
		this.typeKey = typeKey;
	}
	
	public ArrayList<GoodsTypeModel> getChileGoodsTypes() {
		return chileGoodsTypes;
	}

	public void setChileGoodsTypes(ArrayList<GoodsTypeModel> chileGoodsTypes) {
		this.chileGoodsTypes = chileGoodsTypes;
	}

}
