/*
 * Holds one shop-recommended product's name, picture, price, sales and order flag, all as text.
 */
package com.norsalia.jj.client.activity.mainpage.shop.model;

/**
 * 商家推荐商品的model
 */
public class RecommendGoodsModel {

	private String goodsname;//商品名称
	private String goodspic;//商品图片地址
	private String price;//价格
	private String sale;//销量
	/**
	 * The order flag is a string, so sorting on it as text would put "10" before "9"; parse it for
	 * numeric order.
	 */
	private String orderflag;//排序号

	public void setGoodsname(String goodsname) {
		this.goodsname = goodsname;
	}

	public void setGoodspic(String goodspic) {
		this.goodspic = goodspic;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setSale(String sale) {
		this.sale = sale;
	}

	public void setOrderflag(String orderflag) {
		this.orderflag = orderflag;
	}

}
