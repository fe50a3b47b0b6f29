/*
 * Groups the weather for one city: its PM2.5 reading, day-by-day forecast entries and lifestyle
 * index entries.
 */
package com.norsalia.jj.client.activity.mainpage.bianming.model;

import java.util.ArrayList;

/**
 * 便民服务的天气信息model
 */
public class BianmingWeatherModel {

	private String currentCity;//当前城市
	private String pm25;//pm2.5
	/**
	 * Both lists stay null until set, and their order is exactly the order the caller supplied.
	 */
	private ArrayList<DataModel> dataModels;//天气数据(今天、明天、后天)
	private ArrayList<IndexModel> indexModels;//生活指数(穿衣、旅游、紫外线强度)

	public void setCurrentCity(String currentCity) {
		this.currentCity = currentCity;
	}

	public void setPm25(String pm25) {
		this.pm25 = pm25;
	}

	public ArrayList<DataModel> getDataModels() {
		return dataModels;
	}

	public void setDataModels(ArrayList<DataModel> dataModels) {
		this.dataModels = dataModels;
	}

	/**
	 * The getters return the stored lists themselves, so changes through them change this model.
	 */
	public ArrayList<IndexModel> getIndexModels() {
		return indexModels;
	}

	public void setIndexModels(ArrayList<IndexModel> indexModels) {
		this.indexModels = indexModels;
	}

}
