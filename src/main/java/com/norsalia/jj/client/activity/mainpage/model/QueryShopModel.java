/*
 * Holds one page of a shop search response: the total hit count, this page's offset and its shop
 * list.
 */
package com.norsalia.jj.client.activity.mainpage.model;

import java.util.ArrayList;

/**
 * 商家搜索(solr)结果的model,对应返回json中的response节点
 */
public class QueryShopModel {

	private int numFound;//查到的总条数
	/**
	 * With numFound 12, start 10 and 2 docs, this is the last page, since 10 + 2 reaches 12.
	 */
	private int start;//本页起始位置
	/**
	 * Null until set; check before iterating.
	 */
	private ArrayList<SearchShopModel> docs;//本页的商家列表

	public int getNumFound() {
		return numFound;
	}

	public void setNumFound(int numFound) {
		this.numFound = numFound;
	}

	public int getStart() {
		return start;
	}

	public void setStart(int start) {
		this.start = start;
	}

	public ArrayList<SearchShopModel> getDocs() {
		return docs;
	}

	public void setDocs(ArrayList<SearchShopModel> docs) {
		this.docs = docs;
	}

}
