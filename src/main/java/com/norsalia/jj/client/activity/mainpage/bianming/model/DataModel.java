/*
 * Holds one day's forecast as strings: date, day and night icon addresses, weather text, wind and
 * temperature.
 */
package com.norsalia.jj.client.activity.mainpage.bianming.model;

/**
 * 便民服务天气的一天天气数据model
 */
public class DataModel {

	private String date;//日期
	/**
	 * Only the daytime icon has a getter; the night icon address is stored but only written.
	 */
	private String dayPictureUrl;//白天天气图片地址
	private String nightPictureUrl;//夜间天气图片地址
	private String weather;//天气
	private String wind;//风力
	/**
	 * Temperature is display text such as a range string and is never parsed here into numbers.
	 */
	private String temperature;//温度

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getDayPictureUrl() {
		return dayPictureUrl;
	}

	public void setDayPictureUrl(String dayPictureUrl) {
		this.dayPictureUrl = dayPictureUrl;
	}

	public void setNightPictureUrl(String nightPictureUrl) {
		this.nightPictureUrl = nightPictureUrl;
	}

	public String getWeather() {
		return weather;
	}

	public void setWeather(String weather) {
		this.weather = weather;
	}

	public String getWind() {
		return wind;
	}

	public void setWind(String wind) {
		this.wind = wind;
	}

	public String getTemperature() {
		return temperature;
	}

	public void setTemperature(String temperature) {
		this.temperature = temperature;
	}

}
