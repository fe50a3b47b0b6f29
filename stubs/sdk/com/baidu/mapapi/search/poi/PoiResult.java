/*
 * Stand-in for the Baidu map SDK's PoiResult: one page of a POI search's results. Whoever
 * searches fills it with setPoiInfo; the app reads getAllPoi.
 */
package com.baidu.mapapi.search.poi;

import java.util.List;

import com.baidu.mapapi.search.core.PoiInfo;

/**
 * 兴趣点检索结果（一页）。
 */
public class PoiResult {

	private List<PoiInfo> poiInfos;

	public PoiResult() {
	}

	/** 本页的兴趣点，没有结果时为 null */
	public List<PoiInfo> getAllPoi() {
		return poiInfos;
	}

	public void setPoiInfo(List<PoiInfo> poiInfos) {
		this.poiInfos = poiInfos;
	}
}
