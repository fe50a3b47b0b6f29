package com.norsalia.jj.client.activity.mainpage.user.model;

/**
 * 用户已评价的商品
 */
public class UserCommentModel {

	/**
	 * 标题
	 */
	private String title;
	/**
	 * 评价内容
	 */
	private String content;
	/**
	 * 评价时间
	 */
	private String date;
	/**
	 * 图片地址
	 */
	private String picUrl;
	/**
	 * 评分
	 */
	private String ratingBar;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getRatingBar() {
		return ratingBar;
	}

	public void setRatingBar(String ratingBar) {
		this.ratingBar = ratingBar;
	}
}
