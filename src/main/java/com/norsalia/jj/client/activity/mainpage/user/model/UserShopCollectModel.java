package com.norsalia.jj.client.activity.mainpage.user.model;

/**
 * 收藏的店铺
 */
public class UserShopCollectModel {

	/**
	 * 收藏主键
	 */
	private String collectkey;
	/**
	 * 店铺主键
	 */
	private String shopkey;
	/**
	 * 店铺名称
	 */
	private String shopname;
	/**
	 * 店铺图标
	 */
	private String shoplogo;
	/**
	 * 店铺地址
	 */
	private String shopaddress;
	/**
	 * 店铺类型
	 */
	private String shoptype;
	/**
	 * 商品主键
	 */
	private String goodskey;
	/**
	 * 商品名称
	 */
	private String goodsname;
	/**
	 * 商品图片
	 */
	private String goodspics;
	/**
	 * 收藏时间
	 */
	private String addtime;
	/**
	 * 状态
	 */
	private String status;

	public void setCollectkey(String collectkey) {
		this.collectkey = collectkey;
	}

	public String getShopkey() {
		return shopkey;
	}

	public void setShopkey(String shopkey) {
		this.shopkey = shopkey;
	}

	public String getShopname() {
		return shopname;
	}
	public void setShopname(String shopname) {
		this.shopname = shopname;
	}

	public String getShoplogo() {
		return shoplogo;
	}
	public void setShoplogo(String shoplogo) {
		this.shoplogo = shoplogo;
	}

	public String getShopaddress() {
		return shopaddress;
	}
	public void setShopaddress(String shopaddress) {
		this.shopaddress = shopaddress;
	}

	public void setShoptype(String shoptype) {
		this.shoptype = shoptype;
	}

	public void setGoodskey(String goodskey) {
		this.goodskey = goodskey;
	}

	public void setGoodsname(String goodsname) {
		this.goodsname = goodsname;
	}

	public void setGoodspics(String goodspics) {
		this.goodspics = goodspics;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
