/*
 * Groups three int counters that are set and read independently, each reading 0 until set.
 */
package com.norsalia.jj.client.activity.mainpage.shopping.model;

public class LimitResultModel {
	private int buyCount;
	private int limitCount;
	/**
	 * residue is not derived from the other two counters: after setBuyCount(3) and
	 * setLimitCount(5) it still reads 0 until setResidue is called.
	 */
	private int residue;
	
	public int getBuyCount() {
		return buyCount;
	}
	public void setBuyCount(int buyCount) {
		this.buyCount = buyCount;
	}
	public int getLimitCount() {
		return limitCount;
	}
	public void setLimitCount(int limitCount) {
		this.limitCount = limitCount;
	}
	public int getResidue() {
		return residue;
	}
	public void setResidue(int residue) {
		this.residue = residue;
	}
}
