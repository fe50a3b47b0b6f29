/*
 * Data holder for one search-history entry, holding the search text and its type, with value
 * equality on both fields.
 */
package com.norsalia.jy.base.model;

/**
 * 搜索历史
 */
public class SearchModel {

	/**
	 * 搜索内容
	 */
	private String search_name;
	/**
	 * 搜索类型
	 */
	private int search_type;

	public String getSearch_name() {
		return search_name;
	}

	public void setSearch_name(String search_name) {
		this.search_name = search_name;
	}

	public int getSearch_type() {
		return search_type;
	}

	public void setSearch_type(int search_type) {
		this.search_type = search_type;
	}

	/**
	 * 搜索内容和类型相同即为同一条记录(读取历史时去重用)
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof SearchModel)) {
			return false;
		}
		SearchModel other = (SearchModel) o;
		return search_type == other.search_type
				&& (search_name == null ? other.search_name == null : search_name.equals(other.search_name));
	}

	@Override
	public int hashCode() {
		// Matches equals: the text's hash times 31 plus the type, with null text counting as 0;
		// text "a" (hash 97) with type 2 gives 3009.
		return 31 * (search_name == null ? 0 : search_name.hashCode()) + search_type;
	}
}
