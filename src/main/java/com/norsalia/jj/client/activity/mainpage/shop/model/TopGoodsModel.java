/*
 * Describes one record tied to a shop and a goods item through shopkey and goodskey. It also
 * carries affkey, afftype, affname, affsize, sizeunit, affurl, addtime, upptime, remark and
 * affdesc. All twelve fields are Strings that pass through setters and getters unchanged and stay
 * null until set.
 */
package com.norsalia.jj.client.activity.mainpage.shop.model;

public class TopGoodsModel {
	private String affkey;
	private String shopkey;
	private String goodskey	;
	private String afftype;		
	private String affname;
	/**
	 * Size and unit are kept in separate fields, so showing "250" with a unit of "KB" means
	 * joining the two. Nothing here converts between units or checks that the size is numeric.
	 */
	private String affsize;
	private String sizeunit;
	private String affurl;
	private String addtime;
	private String upptime;
	private String remark;
	private String affdesc;
	
	
	
	
	public String getAffkey() {
		return affkey;
	}
	public void setAffkey(String affkey) {
		this.affkey = affkey;
	}
	public String getShopkey() {
		return shopkey;
	}
	public void setShopkey(String shopkey) {
		this.shopkey = shopkey;
	}
	public String getGoodskey() {
		return goodskey;
	}
	public void setGoodskey(String goodskey) {
		this.goodskey = goodskey;
	}
	public String getAfftype() {
		return afftype;
	}
	public void setAfftype(String afftype) {
		this.afftype = afftype;
	}
	public String getAffname() {
		return affname;
	}
	public void setAffname(String affname) {
		this.affname = affname;
	}
	public String getAffsize() {
		return affsize;
	}
	public void setAffsize(String affsize) {
		this.affsize = affsize;
	}
	public String getSizeunit() {
		return sizeunit;
	}
	public void setSizeunit(String sizeunit) {
		this.sizeunit = sizeunit;
	}
	public String getAffurl() {
		return affurl;
	}
	public void setAffurl(String affurl) {
		this.affurl = affurl;
	}
	public String getAddtime() {
		return addtime;
	}
	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}
	/**
	 * Stored separately from addtime; nothing here keeps the two in order or fills one from the
	 * other.
	 */
	public String getUpptime() {
		return upptime;
	}
	public void setUpptime(String upptime){
		this.upptime = upptime;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getAffdesc() {
		return affdesc;
	}
	public void setAffdesc(String affdesc) {
		this.affdesc = affdesc;
	}
	
}
