/*
 * Holds one goods search result with every field kept as a String, read by SearchResultAdapter for
 * its row title and result count. It implements Serializable with a fixed serialVersionUID. Its
 * getters and setters accept and return any value, null included, with no checks.
 */
package com.norsalia.jj.client.activity.mainpage.model;

import java.io.Serializable;

public class QueryGoodsModel implements Serializable {
	/**
	 * 商品搜索结果的数据解析结构
	 * 属性名对应返回数据的字段名，不要更改变量名，不要更改返回类型
	 */
	private static final long serialVersionUID = 1L;


	private String province;
	private String city;
	private String area;
	
	private String dist;
	
	/**
	 * Shown as the row title in SearchResultAdapter.
	 */
	private String type_name;
	/**
	 * A separate field from type_name; the adapter shown reads only type_name.
	 */
	private String type_name_copy;
	private String goods_key;
	/**
	 * Values that look numeric, such as popularity, price_low and sale_number, are strings too.
	 * Any arithmetic or sorting must parse them and handle null or non-numeric text.
	 */
	private String popularity;
	private String price_low;
	private String goods_type;
	private String shop_key;
	private String goods_pics;
	private String sale_title;
	private String add_time;
	private String goods_name;
	/**
	 * Concatenated into the count text of SearchResultAdapter's rows, so a null value appears
	 * there as the text null.
	 */
	private String sale_number;
	private String loc;
	/**
	 * The underscores stay in get_version_ and set_version_, since the accessors mirror the field
	 * name exactly.
	 */
	private String _version_;
	public String getProvince() {
		return province;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getArea() {
		return area;
	}
	public void setArea(String area) {
		this.area = area;
	}
	public String getType_name() {
		return type_name;
	}
	public void setType_name(String type_name) {
		this.type_name = type_name;
	}
	public String getType_name_copy() {
		return type_name_copy;
	}
	public void setType_name_copy(String type_name_copy) {
		this.type_name_copy = type_name_copy;
	}
	public String getGoods_key() {
		return goods_key;
	}
	public void setGoods_key(String goods_key) {
		this.goods_key = goods_key;
	}
	public String getPopularity() {
		return popularity;
	}
	public void setPopularity(String popularity) {
		this.popularity = popularity;
	}
	public String getPrice_low() {
		return price_low;
	}
	public void setPrice_low(String price_low) {
		this.price_low = price_low;
	}
	public String getGoods_type() {
		return goods_type;
	}
	public void setGoods_type(String goods_type) {
		this.goods_type = goods_type;
	}
	public String getShop_key() {
		return shop_key;
	}
	public void setShop_key(String shop_key) {
		this.shop_key = shop_key;
	}
	public String getGoods_pics() {
		return goods_pics;
	}
	public void setGoods_pics(String goods_pics) {
		this.goods_pics = goods_pics;
	}
	public String getSale_title() {
		return sale_title;
	}
	public void setSale_title(String sale_title) {
		this.sale_title = sale_title;
	}
	public String getAdd_time() {
		return add_time;
	}
	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}
	public String getGoods_name() {
		return goods_name;
	}
	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}
	public String getSale_number() {
		return sale_number;
	}
	public void setSale_number(String sale_number) {
		this.sale_number = sale_number;
	}
	public String getLoc() {
		return loc;
	}
	public void setLoc(String loc) {
		this.loc = loc;
	}
	public String get_version_() {
		return _version_;
	}
	public void set_version_(String _version_) {
		this._version_ = _version_;
	}
	public String getDist() {
		return dist;
	}
	public void setDist(String dist) {
		this.dist = dist;
	}
	
}
