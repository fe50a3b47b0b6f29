package com.norsalia.jj.client.activity.mainpage.user.model;

/**
 * 限购查询的商品信息
 */
public class GoodsInfoModel {

	/**
	 * 商品主键
	 */
	private String goodsKey;
	/**
	 * 购买数量
	 */
	private int goodsNum;

	public String getGoodsKey() {
		return goodsKey;
	}

	public void setGoodsKey(String goodsKey) {
		this.goodsKey = goodsKey;
	}

	public int getGoodsNum() {
		return goodsNum;
	}

	public void setGoodsNum(int goodsNum) {
		this.goodsNum = goodsNum;
	}
}
