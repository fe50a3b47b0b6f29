/*
 * Holds one shop group of the cart list, with its key, display name and checked state, all set
 * through plain accessors; the checked flag starts false.
 */
package com.norsalia.jj.client.activity.mainpage.shopping;

/**
 * 购物车分组列表的组(店铺)
 */
public class GroupFatherBean {

	/**
	 * 店铺主键
	 */
	private String shopKey;
	/**
	 * 店铺名称
	 */
	private String shopName;
	/**
	 * 是否选中
	 */
	private boolean ischeck;

	public String getShopKey() {
		return shopKey;
	}

	public void setShopKey(String shopKey) {
		this.shopKey = shopKey;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public boolean isIscheck() {
		return ischeck;
	}

	public void setIscheck(boolean ischeck) {
		this.ischeck = ischeck;
	}
}
