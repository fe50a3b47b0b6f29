/*
 * Bundles two shapes of points data in one String-only bean: a pair of balances, and a single
 * server reply made of result code, description, credit type and amount.
 * ChangePointsAsyncTask.parserJson fills only resultcode, credittype and points.
 */
package com.norsalia.jj.client.activity.mainpage.bbs.model;

/**
 * 欢乐积分和购物积分
 */
public class BBSPointsModel {
	/**
	 * happyPoints and shoppingPoints stay null unless a caller sets them; the change-points parser
	 * never touches them.
	 */
	private String happyPoints;

	private String shoppingPoints;

	private String resultcode;
	private String resultdesc;

	private String credittype;

	/**
	 * The amount is a String, so any arithmetic on it needs parsing first.
	 */
	private String points;

	// 积分名称
	private String pointsname;

	public String getHappyPoints() {
		return happyPoints;
	}

	public void setHappyPoints(String happyPoints) {
		this.happyPoints = happyPoints;
	}

	public String getShoppingPoints() {
		return shoppingPoints;
	}

	public void setShoppingPoints(String shoppingPoints) {
		this.shoppingPoints = shoppingPoints;
	}

	public String getPointsname() {
		return pointsname;
	}

	public void setPointsname(String pointsname) {
		this.pointsname = pointsname;
	}

	public String getResultcode() {
		return resultcode;
	}

	public void setResultcode(String resultcode) {
		this.resultcode = resultcode;
	}

	public String getResultdesc() {
		return resultdesc;
	}

	public void setResultdesc(String resultdesc) {
		this.resultdesc = resultdesc;
	}

	public String getCredittype() {
		return credittype;
	}

	public void setCredittype(String credittype) {
		this.credittype = credittype;
	}

	public String getPoints() {
		return points;
	}

	public void setPoints(String points) {
		this.points = points;
	}
}
