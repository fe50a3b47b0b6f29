/*
 * Holds one news item as mutable string fields, from title and picture through content, publisher,
 * source and view count. It is Serializable so instances can be put into intents or bundles whole.
 */
package com.norsalia.jj.client.activity.mainpage.news.model;

import java.io.Serializable;

/**
 * 新闻的model
 */
public class NewsModel implements Serializable {

	/**
	 * Fixed at 1 so serialized instances keep deserializing after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	private String newsKey;//新闻key
	private String newsTitle;//新闻标题
	private String newsPic;//新闻图片地址
	private String newsintro;//新闻简介
	private String newsinfo;//新闻内容
	private String addTime;//发布时间
	private String addpeople;//发布人
	private String comefrom;//新闻来源
	private String comefromurl;//新闻来源地址
	/**
	 * The view count is kept as text, not a number, so callers must parse it before doing any
	 * counting.
	 */
	private String viewsNum;//浏览次数

	public String getNewsKey() {
		return newsKey;
	}

	public void setNewsKey(String newsKey) {
		this.newsKey = newsKey;
	}

	public String getNewsTitle() {
		return newsTitle;
	}

	public void setNewsTitle(String newsTitle) {
		this.newsTitle = newsTitle;
	}

	public String getNewsPic() {
		return newsPic;
	}

	public void setNewsPic(String newsPic) {
		this.newsPic = newsPic;
	}

	public String getNewsintro() {
		return newsintro;
	}

	public void setNewsintro(String newsintro) {
		this.newsintro = newsintro;
	}

	public String getNewsinfo() {
		return newsinfo;
	}

	public void setNewsinfo(String newsinfo) {
		this.newsinfo = newsinfo;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	/**
	 * Both this setter and setAddPeople below write the same publisher field.
	 */
	public void setAddpeople(String addpeople) {
		this.addpeople = addpeople;
	}

	/**
	 * 新闻列表的解析用此名设置发布人
	 */
	public void setAddPeople(String addPeople) {
		// Because both setters share one field, whichever of setAddpeople or setAddPeople is
		// called last decides the publisher value.
		this.addpeople = addPeople;
	}

	public String getComefrom() {
		return comefrom;
	}

	public void setComefrom(String comefrom) {
		this.comefrom = comefrom;
	}

	public void setComefromurl(String comefromurl) {
		this.comefromurl = comefromurl;
	}

	public String getViewsNum() {
		return viewsNum;
	}

	public void setViewsNum(String viewsNum) {
		this.viewsNum = viewsNum;
	}

}
