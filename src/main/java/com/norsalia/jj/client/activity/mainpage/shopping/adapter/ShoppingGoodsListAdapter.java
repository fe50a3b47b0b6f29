package com.norsalia.jj.client.activity.mainpage.shopping.adapter;

import com.norsalia.jj.client.activity.mainpage.shopping.model.ShoppingCartGoodsModel;

import java.util.ArrayList;

/**
 * 确认订单页一个店铺下的商品列表
 * 
 * 数量改变后通过 {@link ChooseNumListener} 把该店铺(pos)最新的商品列表交给调用者(ShoppingOrderListAdapter)
 */
public class ShoppingGoodsListAdapter {

	/**
	 * 选择数量的回调
	 */
	public interface ChooseNumListener {
		/**
		 * @param pos 店铺在订单列表中的位置
		 * @param shoppingCartGoodsModels 该店铺最新的商品列表
		 */
		void chooseNum(int pos, ArrayList<ShoppingCartGoodsModel> shoppingCartGoodsModels);
	}

}
