package com.norsalia.jj.client.activity.mainpage.user.model;

/**
 * 关于我们
 */
public class UserAboutUsModel {

	/**
	 * 标题
	 */
	private String title;
	/**
	 * 内容
	 */
	private String context;
	/**
	 * 版本
	 */
	private String versions;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setContext(String context) {
		this.context = context;
	}

	public void setVersions(String versions) {
		this.versions = versions;
	}
}
