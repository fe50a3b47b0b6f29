/*
 * Holds one favourited group or combo record, a companion to UserFavGoodsModel, with 24 string
 * fields. These cover the collection, type, group and combo keys, the group name and picture, the
 * combo name and title, picture and visit URLs, price and old price, and three levels of type keys
 * with their names. It also has status, on-sale flag, begin and end times and a timestamp. Each
 * field has a plain getter and setter with no checks or defaults.
 */
package com.norsalia.jj.client.activity.mainpage.user.model;

//**************************************************收藏商品********************************************************/
public class UserGroupGoodModel {
	/**
	 * Unlike UserFavGoodsModel, this class writes picurl and oldprice in lower case, so the
	 * accessors are getPicurl and getOldprice; code moving values between the two classes must use
	 * each one's own names.
	 */
	private String collectkey;
	private String typekey;
	private String groupkey;
	private String groupname;
	private String grouppic;

	private String comboname;
	private String combotitle;
	private String picurl;
	private String visiturl;
	private String collectcombokey;
	private String servicetypekey;
	private String supservicetypekey;
	/**
	 * The third-level type key goes with servicetypekey and supservicetypekey, and the three name
	 * fields further down hold the matching display names; the class does not keep the keys and
	 * names consistent.
	 */
	private String threetypekey;
	private String combokey;

	/**
	 * Price and old price are text and must be parsed before any comparison or arithmetic.
	 */
	private String price;
	private String oldprice;

	private String onetypekeyname;
	private String twotypekeyname;
	private String threetypekeyname;
	/**
	 * Status, the on-sale flag, the begin and end times and the timestamp are all raw strings; no
	 * time parsing or range check happens here.
	 */
	private String  status;
	private String  onsale;
	private String  begintime;
	private String  endtime;
	private String  timestamp;

	/**
	 * The accessors for these five later fields are declared first, but like the rest they only
	 * read or write their own field.
	 */
	public String getOnsale() {
		return onsale;
	}

	public void setOnsale(String onsale) {
		this.onsale = onsale;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getBegintime() {
		return begintime;
	}

	public void setBegintime(String begintime) {
		this.begintime = begintime;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getCollectkey() {
		return collectkey;
	}

	public void setCollectkey(String collectkey) {
		this.collectkey = collectkey;
	}

	public String getTypekey() {
		return typekey;
	}

	public void setTypekey(String typekey) {
		this.typekey = typekey;
	}

	public String getGroupkey() {
		return groupkey;
	}

	public void setGroupkey(String groupkey) {
		this.groupkey = groupkey;
	}

	public String getGroupname() {
		return groupname;
	}

	public void setGroupname(String groupname) {
		this.groupname = groupname;
	}

	public String getGrouppic() {
		return grouppic;
	}

	public void setGrouppic(String grouppic) {
		this.grouppic = grouppic;
	}

	public String getComboname() {
		return comboname;
	}

	public void setComboname(String comboname) {
		this.comboname = comboname;
	}

	public String getCombotitle() {
		return combotitle;
	}

	public void setCombotitle(String combotitle) {
		this.combotitle = combotitle;
	}

	public String getPicurl() {
		return picurl;
	}

	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}

	public String getVisiturl() {
		return visiturl;
	}

	public void setVisiturl(String visiturl) {
		this.visiturl = visiturl;
	}

	public String getCollectcombokey() {
		return collectcombokey;
	}

	public void setCollectcombokey(String collectcombokey) {
		this.collectcombokey = collectcombokey;
	}

	public String getServicetypekey() {
		return servicetypekey;
	}

	public void setServicetypekey(String servicetypekey) {
		this.servicetypekey = servicetypekey;
	}

	public String getSupservicetypekey() {
		return supservicetypekey;
	}

	public void setSupservicetypekey(String supservicetypekey) {
		this.supservicetypekey = supservicetypekey;
	}

	public String getThreetypekey() {
		return threetypekey;
	}

	public void setThreetypekey(String threetypekey) {
		this.threetypekey = threetypekey;
	}

	public String getCombokey() {
		return combokey;
	}

	public void setCombokey(String combokey) {
		this.combokey = combokey;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getOldprice() {
		return oldprice;
	}

	public void setOldprice(String oldprice) {
		this.oldprice = oldprice;
	}

	public String getOnetypekeyname() {
		return onetypekeyname;
	}

	public void setOnetypekeyname(String onetypekeyname) {
		this.onetypekeyname = onetypekeyname;
	}

	public String getTwotypekeyname() {
		return twotypekeyname;
	}

	public void setTwotypekeyname(String twotypekeyname) {
		this.twotypekeyname = twotypekeyname;
	}

	public String getThreetypekeyname() {
		return threetypekeyname;
	}

	public void setThreetypekeyname(String threetypekeyname) {
		this.threetypekeyname = threetypekeyname;
	}
}
