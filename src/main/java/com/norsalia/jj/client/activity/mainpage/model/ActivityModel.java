/*
 * Carries one activity's name, key, picture, type, visit address and sort flag as strings through
 * plain accessors. No field is checked or converted.
 */
package com.norsalia.jj.client.activity.mainpage.model;

public class ActivityModel {
	private String activityName;//活动名称
	private String activityKey;
	 private String activityPic;
	 private String activityType;
	 private String visitUrl;
	 /**
	  * The sort position is held as text, so ordering by it as a string puts 10 before 9. Numeric
	  * order needs parsing first.
	  */
	 private String orderflag;//排序

	public String getOrderflag() {
		return orderflag;
	}

	public void setOrderflag(String orderflag) {
		this.orderflag = orderflag;
	}

	public String getActivityKey() {
		return activityKey;
	}
	public void setActivityKey(String activityKey) {
		this.activityKey = activityKey;
	}
	public String getActivityPic() {
		return activityPic;
	}
	public void setActivityPic(String activityPic) {
		this.activityPic = activityPic;
	}
	public String getActivityType() {
		return activityType;
	}
	public void setActivityType(String activityType) {
		this.activityType = activityType;
	}
	public String getVisitUrl() {
		return visitUrl;
	}
	public void setVisitUrl(String visitUrl) {
		this.visitUrl = visitUrl;
	}

	public String getActivityName() {
		return activityName;
	}

	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}
}
