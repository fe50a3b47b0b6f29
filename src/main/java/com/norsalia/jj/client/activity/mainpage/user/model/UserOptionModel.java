/*
 * Describes one entry in a user option menu: an int id, a name, two drawable values (one for the
 * signed-out case) and an int login state, each with a plain getter and setter.
 */
package com.norsalia.jj.client.activity.mainpage.user.model;

public class UserOptionModel {
	private int optionId;
	private int optionDrawable;
	private String optionName;
	private int optionNoLoginDrawable;
	/**
	 * The login state is an int, so the class itself does not limit it to two values.
	 */
	private int loginState;
	
	public int getOptionId() {
		return optionId;
	}

	public void setOptionId(int optionId) {
		this.optionId = optionId;
	}

	public int getOptionDrawable() {
		return optionDrawable;
	}

	public void setOptionDrawable(int optionDrawable) {
		this.optionDrawable = optionDrawable;
	}

	public String getOptionName() {
		return optionName;
	}

	public void setOptionName(String optionName) {
		this.optionName = optionName;
	}

	public int getOptionNoLoginDrawable() {
		return optionNoLoginDrawable;
	}

	public void setOptionNoLoginDrawable(int optionNoLoginDrawable) {
		this.optionNoLoginDrawable = optionNoLoginDrawable;
	}

	public int getLoginState() {
		return loginState;
	}

	public void setLoginState(int loginState) {
		this.loginState = loginState;
	}
}
