/*
 * Holds one arrival result: overall time and description strings plus a list of per-goods entries,
 * all stored and returned exactly as set, with no checks.
 */
package com.norsalia.jj.client.activity.mainpage.shopping.model;

import java.util.ArrayList;

public class ArriveModel {

	/**
	 * Null until set; the getter returns the same list object it was given.
	 */
	private ArrayList<GoodsArriveModel> goodsArriveModels;
	private String order_arrive_time;
	private String order_arrive_desc;
	public ArrayList<GoodsArriveModel> getGoodsArriveModels() {
		return goodsArriveModels;
	}
	public void setGoodsArriveModels(
			ArrayList<GoodsArriveModel> goodsArriveModels) {
		this.goodsArriveModels = goodsArriveModels;
	}
	public String getOrder_arrive_time() {
		return order_arrive_time;
	}
	public void setOrder_arrive_time(String order_arrive_time) {
		this.order_arrive_time = order_arrive_time;
	}
	public String getOrder_arrive_desc() {
		return order_arrive_desc;
	}
	public void setOrder_arrive_desc(String order_arrive_desc) {
		this.order_arrive_desc = order_arrive_desc;
	}
	
	
}
