/*
 * Holds one goods item's arrival time, description, goods key and distance as strings, filled by
 * setters and read by getters without conversion.
 */
package com.norsalia.jj.client.activity.mainpage.shopping.model;

public class GoodsArriveModel {

	private String arrive_time;
	private String arrive_desc;
	private String goods_key;
	/**
	 * Kept as text, so any numeric use needs parsing by the caller.
	 */
	private String distance;
	public String getArrive_time() {
		return arrive_time;
	}
	public void setArrive_time(String arrive_time) {
		this.arrive_time = arrive_time;
	}
	public String getArrive_desc() {
		return arrive_desc;
	}
	public void setArrive_desc(String arrive_desc) {
		this.arrive_desc = arrive_desc;
	}
	public String getGoods_key() {
		return goods_key;
	}
	public void setGoods_key(String goods_key) {
		this.goods_key = goods_key;
	}
	public String getDistance() {
		return distance;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
	
	
}
