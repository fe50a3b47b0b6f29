/*
 * Describes one shop in detail: its identity and owner keys, category keys and names at three
 * levels, address and two coordinate pairs, contact, banking and licence data, flags, ratings,
 * pictures and the goods it sells. It is a Serializable bean whose fields are filled through
 * setters and read through getters. No method derives one field from another or checks that they
 * agree. Flag fields such as ischain and isjoin hold "0" or "1" as text, and distance, score and
 * counts are also Strings that callers must parse.
 */
package com.norsalia.jj.client.activity.mainpage.shop.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ShopModel implements Serializable{

	/**
	 * 店铺详情的model
	 */
	private static final long serialVersionUID = 1L;
	private String shopKey;//店铺key
	private String userKey;// 用户key
	private String headPic;//头像
	private String status;//状态
	private String iswifi;//wifi
	private String linkman;
	private String linkmantel;
	private String merchantbank;
	/**
	 * This pair and the longitudetrue/latitudetrue pair are separate fields; setting one pair
	 * leaves the other as it was.
	 */
	private String longitude;
	private String latitude;
	private String auditstatus;
	private String zipcode;
	private String merchantproperty;
	private String merchantwebsite;
	private String isstop;
	private String ispunch;
	private String accountname;
	private String weixin;//微信号
	private String onetypekey;
	private String idtype;
	private String idnum;
	private String shopnature;//商家性质
	private String servicetel;
	private String street;
	private String twotypekey;
	private String twotypekeyname;
	private String threetypekey;
	/**
	 * Field-based mappers see the name with a capital S, while accessor-based ones see the
	 * property shopcontidion through getShopcontidion. A rename must therefore keep both in mind.
	 */
	private String Shopcontidion;//优惠信息
	private String threetypekeyname;
	private String onetypekeyname;
	private String city;
	private String province;
	private String area;
	/**
	 * Text, so sorting shops by distance needs a numeric parse; compared as Strings, "10" comes
	 * before "9".
	 */
	private String shopDistance;
	private String collectnum;
	
	//获取有所业务评价数量
	private String totalcomment;

	private String subservicetypekey;//门店分类
	private String ischain; //是不是连锁门店 ---0:不是1：是
	private String isjoin; //是不是加盟门店 ---0:不是1：是
	private String legalperson;//法人
	private String businesshours;//营业时间
	
	
	public String getLegalperson() {
		return legalperson;
	}
	public void setLegalperson(String legalperson) {
		this.legalperson = legalperson;
	}
	//服务器返回后设置
	private String shopLogo;//店铺logo
	private String shopDesc;//店铺描述
	private String shopScore;//店铺评分
	private String shopCommentNum;//评论数量
	private String shopName;//店名
	private String shopAddress;//店铺地址
	private String shopPic;
	private String resultCode;
	
	//自定义数据
	private ArrayList<GoodsModel_New> goodsModels;
	
	/**
	 * Stored and returned by reference through its accessors, so edits made by a caller to the
	 * list change this model.
	 */
	private ArrayList<String> picUrls;
	private String commentNum;
	private String shopTypeName;
	
	
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getServicetel() {
		return servicetel;
	}
	public void setServicetel(String servicetel) {
		this.servicetel = servicetel;
	}
	public String getShopcontidion() {
		return Shopcontidion;
	}
	/**
	 * The parameter differs from the field only in case, so the plain assignment reaches the field
	 * without needing this.
	 */
	public void setShopcontidion(String shopcontidion) {
		Shopcontidion = shopcontidion;
	}
	public String getCollectnum() {
		return collectnum;
	}
	public void setCollectnum(String collectnum) {
		this.collectnum = collectnum;
	}
	public String getTotalcomment() {
		return totalcomment;
	}
	public void setTotalcomment(String totalcomment) {
		this.totalcomment = totalcomment;
	}
	public String getShopLogo() {
		return shopLogo;
	}
	public void setShopLogo(String shopLogo) {
		this.shopLogo = shopLogo;
	}
	public String getShopDesc() {
		return shopDesc;
	}
	public void setShopDesc(String shopDesc) {
		this.shopDesc = shopDesc;
	}
	public String getShopScore() {
		return shopScore;
	}
	public void setShopScore(String shopScore) {
		this.shopScore = shopScore;
	}
	public String getShopCommentNum() {
		return shopCommentNum;
	}
	public void setShopCommentNum(String shopCommentNum) {
		this.shopCommentNum = shopCommentNum;
	}
	public String getShopKey() {
		return shopKey;
	}
	public void setShopKey(String shopKey) {
		this.shopKey = shopKey;
	}
	public String getShopName() {
		return shopName;
	}
	public void setShopName(String shopName) {
		this.shopName = shopName;
	}
	public String getShopAddress() {
		return shopAddress;
	}
	public void setShopAddress(String shopAddress) {
		this.shopAddress = shopAddress;
	}
	public String getShopPic() {
		return shopPic;
	}
	public void setShopPic(String shopPic) {
		this.shopPic = shopPic;
	}
	public String getShopDistance() {
		return shopDistance;
	}
	public void setShopDistance(String shopDistance) {
		this.shopDistance = shopDistance;
	}
	public String getMerchantwebsite() {
		return merchantwebsite;
	}
	public void setMerchantwebsite(String merchantwebsite) {
		this.merchantwebsite = merchantwebsite;
	}
	public String getMerchantproperty() {
		return merchantproperty;
	}
	public void setMerchantproperty(String merchantproperty) {
		this.merchantproperty = merchantproperty;
	}
	
	
	/**
	 * Fields may be declared anywhere in the class body. These, like accountnumber, longitudetrue,
	 * picurl and shopWebSite further down, behave the same as the ones at the top.
	 */
	private String organid;
	private String taxid;
	private String shoptype;
	private String businesslicense;
	
	
	public String getBusinesslicense() {
		return businesslicense;
	}
	public void setBusinesslicense(String businesslicense) {
		this.businesslicense = businesslicense;
	}
	public String getTwotypekey() {
		return twotypekey;
	}
	public void setTwotypekey(String twotypekey) {
		this.twotypekey = twotypekey;
	}
	public String getTwotypekeyname() {
		return twotypekeyname;
	}
	
	public String getUserKey() {
		return userKey;
	}
	public void setUserKey(String userKey) {
		this.userKey = userKey;
	}
	
	
	
	
	public String getHeadPic() {
		return headPic;
	}
	public void setHeadPic(String headPic) {
		this.headPic = headPic;
	}
	public void setTwotypekeyname(String twotypekeyname) {
		this.twotypekeyname = twotypekeyname;
	}
	public String getThreetypekey() {
		return threetypekey;
	}
	public void setThreetypekey(String threetypekey) {
		this.threetypekey = threetypekey;
	}
	public String getThreetypekeyname() {
		return threetypekeyname;
	}
	public void setThreetypekeyname(String threetypekeyname) {
		this.threetypekeyname = threetypekeyname;
	}
	public String getOnetypekey() {
		return onetypekey;
	}
	public void setOnetypekey(String onetypekey) {
		this.onetypekey = onetypekey;
	}
	public String getOnetypekeyname() {
		return onetypekeyname;
	}
	public void setOnetypekeyname(String onetypekeyname) {
		this.onetypekeyname = onetypekeyname;
	}
	public String getTaxid() {
		return taxid;
	}
	public void setTaxid(String taxid) {
		this.taxid = taxid;
	}
	public String getOrganid() {
		return organid;
	}
	public void setOrganid(String organid) {
		this.organid = organid;
	}
	public String getShoptype() {
		return shoptype;
	}
	public void setShoptype(String shoptype) {
		this.shoptype = shoptype;
	}
	public String getIdtype() {
		return idtype;
	}
	public void setIdtype(String idtype) {
		this.idtype = idtype;
	}
	public String getIdnum() {
		return idnum;
	}
	public void setIdnum(String idnum) {
		this.idnum = idnum;
	}
	public String getMerchantbank() {
		return merchantbank;
	}
	public void setMerchantbank(String merchantbank) {
		this.merchantbank = merchantbank;
	}
	public String getAccountname() {
		return accountname;
	}
	public void setAccountname(String accountname) {
		this.accountname = accountname;
	}
	public String getAccountnumber() {
		return accountnumber;
	}
	public void setAccountnumber(String accountnumber) {
		this.accountnumber = accountnumber;
	}
	/**
	 * Declared after its accessors, which is legal because member order does not affect field
	 * access from methods.
	 */
	private String accountnumber;
	
	
	
	public String getZipcode() {
		return zipcode;
	}
	public void setZipcode(String zipcode) {
		this.zipcode = zipcode;
	}
	public String getLinkman() {
		return linkman;
	}
	public void setLinkman(String linkman) {
		this.linkman = linkman;
	}
	public String getLinkmantel() {
		return linkmantel;
	}
	public void setLinkmantel(String linkmantel) {
		this.linkmantel = linkmantel;
	}
	public String getLongitude() {
		return longitude;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public String getLatitude() {
		return latitude;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	/**
	 * Kept apart from longitude and latitude; nothing here copies or checks one pair against the
	 * other.
	 */
	private String longitudetrue;	//真实的经度
	private String latitudetrue;	//真实的纬度
	
	
	public String getLongitudetrue() {
		return longitudetrue;
	}
	public void setLongitudetrue(String longitudetrue) {
		this.longitudetrue = longitudetrue;
	}
	public String getLatitudetrue() {
		return latitudetrue;
	}
	public void setLatitudetrue(String latitudetrue) {
		this.latitudetrue = latitudetrue;
	}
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
	public String getAuditstatus() {
		return auditstatus;
	}
	public void setAuditstatus(String auditstatus) {
		this.auditstatus = auditstatus;
	}
	public String getIsjoin() {
		return isjoin;
	}
	public void setIsjoin(String isjoin) {
		this.isjoin = isjoin;
	}
	public String getIschain() {
		return ischain;
	}
	public void setIschain(String ischain) {
		this.ischain = ischain;
	}
	public String getStreet() {
		return street;
	}
	public void setStreet(String street) {
		this.street = street;
	}
	public String getIsstop() {
		return isstop;
	}
	public void setIsstop(String isstop) {
		this.isstop = isstop;
	}
	public String getIspunch() {
		return ispunch;
	}
	public void setIspunch(String ispunch) {
		this.ispunch = ispunch;
	}
	public String getBusinesshours() {
		return businesshours;
	}
	public void setBusinesshours(String businesshours) {
		this.businesshours = businesshours;
	}
	private String picurl;
	private String picname;
	
	
	
	
	public String getPicurl() {
		return picurl;
	}
	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}
	public String getPicname() {
		return picname;
	}
	public void setPicname(String picname) {
		this.picname = picname;
	}
	/**
	 * Static accessor that returns the constant 1; calling it needs no instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	public String getIswifi() {
		return iswifi;
	}
	public void setIswifi(String iswifi) {
		this.iswifi = iswifi;
	}
	public String getSubservicetypekey() {
		return subservicetypekey;
	}
	public void setSubservicetypekey(String subservicetypekey) {
		this.subservicetypekey = subservicetypekey;
	}
	
	
	
	
	/**
	 * Returns the stored list, not a copy, so changes made through the result alter this model.
	 */
	public ArrayList<String> getPicUrls() {
		return picUrls;
	}
	public void setPicUrls(ArrayList<String> picUrls) {
		this.picUrls = picUrls;
	}
	public String getCommentNum() {
		return commentNum;
	}
	public void setCommentNum(String commentNum) {
		this.commentNum = commentNum;
	}
	public String getShopTypeName() {
		return shopTypeName;
	}
	public void setShopTypeName(String shopTypeName) {
		this.shopTypeName = shopTypeName;
	}
	
	/**
	 * Returns the stored list itself, so adding or removing goods through the result changes what
	 * this shop holds.
	 */
	public ArrayList<GoodsModel_New> getGoodsModels() {
		return goodsModels;
	}
	/**
	 * Keeps the caller's list reference, so the caller and this model share one list afterwards;
	 * passing null clears it.
	 */
	public void setGoodsModels(ArrayList<GoodsModel_New> goodsModels) {
		this.goodsModels = goodsModels;
	}
	public String getShopnature() {
		return shopnature;
	}
	public void setShopnature(String shopnature) {
		this.shopnature = shopnature;
	}
	
	
	/**
	 * Separate from merchantwebsite; setting either one leaves the other untouched.
	 */
	public String getShopWebSite() {
		return shopWebSite;
	}
	public void setShopWebSite(String shopWebSite) {
		this.shopWebSite = shopWebSite;
	}
	
	public String getWeixin() {
		return weixin;
	}
	public void setWeixin(String weixin) {
		this.weixin = weixin;
	}

	private String shopWebSite;
	
	
	
	/**
	 * Stored as plain text and never read inside this class, so any success check means comparing
	 * this string in the caller.
	 */
	public String getResultCode() {
		return resultCode;
	}
	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}


	
	

	
}
