/*
 * Holds one shop search result as twenty String fields with plain getters and setters and no
 * logic. Unlike QueryGoodsModel it does not implement Serializable, so it cannot be put into an
 * Intent or Bundle as a Serializable.
 */
package com.norsalia.jj.client.activity.mainpage.model;

/**
 * 店铺搜索结果的数据解析结构
 * 属性名需与服务器返回的字段名一致
 */
public class SearchShopModel {
	
	/**
	 * dist and loc also appear in QueryGoodsModel under the same names, both as String.
	 */
	private String dist;
	private String shop_key;
	/**
	 * delivery_speed, service_attitude and describe_match are text like the rest. Any numeric
	 * display or comparison must parse them and cope with null.
	 */
	private String delivery_speed;
	private String area;
	/**
	 * shop_pic and shop_pics are separate fields, each with its own accessors, and nothing here
	 * keeps them consistent.
	 */
	private String shop_pic;
	/**
	 * pics_cou and visit_cou are strings as well, and no count is derived from shop_pics here.
	 */
	private String pics_cou;
	private String service_attitude;
	private String type_key;
	private String shop_desc;
	private String add_time;
	private String sale_number;
	private String loc;
	private String shop_address;
	private String visit_cou;
	private String describe_match;
	private String province;
	private String shop_name;
	private String city;
	private String shop_pics;
	/**
	 * The underscores stay in get_version_ and set_version_, matching the field name exactly.
	 */
	private String _version_;
	
	
	/**
	 * Each accessor pair reads or writes its field directly, with no null checks, trimming or
	 * copying. Strings are immutable, so a returned value cannot be altered through it.
	 */
	public String getDist() {
		return dist;
	}
	public void setDist(String dist) {
		this.dist = dist;
	}
	public String getShop_key() {
		return shop_key;
	}
	public void setShop_key(String shop_key) {
		this.shop_key = shop_key;
	}
	public String getDelivery_speed() {
		return delivery_speed;
	}
	public void setDelivery_speed(String delivery_speed) {
		this.delivery_speed = delivery_speed;
	}
	public String getArea() {
		return area;
	}
	public void setArea(String area) {
		this.area = area;
	}
	public String getShop_pic() {
		return shop_pic;
	}
	public void setShop_pic(String shop_pic) {
		this.shop_pic = shop_pic;
	}
	public String getPics_cou() {
		return pics_cou;
	}
	public void setPics_cou(String pics_cou) {
		this.pics_cou = pics_cou;
	}
	public String getService_attitude() {
		return service_attitude;
	}
	public void setService_attitude(String service_attitude) {
		this.service_attitude = service_attitude;
	}
	public String getType_key() {
		return type_key;
	}
	public void setType_key(String type_key) {
		this.type_key = type_key;
	}
	public String getShop_desc() {
		return shop_desc;
	}
	public void setShop_desc(String shop_desc) {
		this.shop_desc = shop_desc;
	}
	public String getAdd_time() {
		return add_time;
	}
	public void setAdd_time(String add_time) {
		this.add_time = add_time;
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
	public String getShop_address() {
		return shop_address;
	}
	public void setShop_address(String shop_address) {
		this.shop_address = shop_address;
	}
	public String getVisit_cou() {
		return visit_cou;
	}
	public void setVisit_cou(String visit_cou) {
		this.visit_cou = visit_cou;
	}
	public String getDescribe_match() {
		return describe_match;
	}
	public void setDescribe_match(String describe_match) {
		this.describe_match = describe_match;
	}
	public String getProvince() {
		return province;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public String getShop_name() {
		return shop_name;
	}
	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getShop_pics() {
		return shop_pics;
	}
	public void setShop_pics(String shop_pics) {
		this.shop_pics = shop_pics;
	}
	public String get_version_() {
		return _version_;
	}
	public void set_version_(String _version_) {
		this._version_ = _version_;
	}
	
}
