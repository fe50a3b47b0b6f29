/*
 * Carries a shop's review summary: the total count, the average grade and three per-aspect
 * ratings, all as Strings that are set and read unchanged. Callers parse them for display or math;
 * for example, a gradeNum of "4.5" must be converted before it can be compared with another shop's
 * average.
 */
package com.norsalia.jj.client.activity.mainpage.shop.model;

public class ShopCommentScoreModel {
	private String num;				//总评论数
	private String gradeNum;		//平均分数
	private String deliveryspeed;	//送货速度
	private String serviceattitude;	//服务态度
	private String describematch;	//描述一致
	
	public String getNum() {
		return num;
	}
	public void setNum(String num) {
		this.num = num;
	}
	public String getGradeNum() {
		return gradeNum;
	}
	public void setGradeNum(String gradeNum) {
		this.gradeNum = gradeNum;
	}
	public String getDeliveryspeed() {
		return deliveryspeed;
	}
	public void setDeliveryspeed(String deliveryspeed) {
		this.deliveryspeed = deliveryspeed;
	}
	public String getServiceattitude() {
		return serviceattitude;
	}
	public void setServiceattitude(String serviceattitude) {
		this.serviceattitude = serviceattitude;
	}
	public String getDescribematch() {
		return describematch;
	}
	public void setDescribematch(String describematch) {
		this.describematch = describematch;
	}
	
	
}
