/*
 * Carries five text values for one goods entry (goodsname, goodspic, tranamount, purchasenum,
 * goodsspec) through plain accessors. The names match the single-goods fields of
 * ShoppingOrderDetailModel, but nothing copies values between the two classes, and unset fields
 * stay null.
 */
package com.norsalia.jj.client.activity.mainpage.shopping.model;

public class WaitDealGoodsModel {

	private String goodsname;
	private String goodspic;
	private String tranamount;
	private String purchasenum;
	private String goodsspec;

	public String getGoodsname() {
		return goodsname;
	}

	public void setGoodsname(String goodsname) {
		this.goodsname = goodsname;
	}

	public String getGoodspic() {
		return goodspic;
	}

	public void setGoodspic(String goodspic) {
		this.goodspic = goodspic;
	}

	public String getTranamount() {
		return tranamount;
	}

	public void setTranamount(String tranamount) {
		this.tranamount = tranamount;
	}

	public String getPurchasenum() {
		return purchasenum;
	}

	public void setPurchasenum(String purchasenum) {
		this.purchasenum = purchasenum;
	}

	public String getGoodsspec() {
		return goodsspec;
	}

	public void setGoodsspec(String goodsspec) {
		this.goodsspec = goodsspec;
	}

}
