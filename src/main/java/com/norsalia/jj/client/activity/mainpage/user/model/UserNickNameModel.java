package com.norsalia.jj.client.activity.mainpage.user.model;

/**
 * 修改昵称的结果
 */
public class UserNickNameModel {

	/**
	 * 结果
	 */
	private String count;

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}
}
