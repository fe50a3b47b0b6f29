/*
 * Holds one cart goods item together with whether it is checked, as a child entry of the grouped
 * cart list. The flag starts false and the goods model starts null until set.
 */
package com.norsalia.jj.client.activity.mainpage.shopping;

import com.norsalia.jj.client.activity.mainpage.shopping.model.ShoppingCartGoodsModel;

/**
 * 购物车分组列表的子项(商品)
 */
public class GroupBean {

	/**
	 * 购物车商品
	 */
	private ShoppingCartGoodsModel shoppingCartGoodsModel;
	/**
	 * 是否选中
	 */
	private boolean ischeck;

	public ShoppingCartGoodsModel getShoppingCartGoodsModel() {
		return shoppingCartGoodsModel;
	}

	public void setShoppingCartGoodsModel(ShoppingCartGoodsModel shoppingCartGoodsModel) {
		this.shoppingCartGoodsModel = shoppingCartGoodsModel;
	}

	public boolean isIscheck() {
		return ischeck;
	}

	public void setIscheck(boolean ischeck) {
		this.ischeck = ischeck;
	}
}
