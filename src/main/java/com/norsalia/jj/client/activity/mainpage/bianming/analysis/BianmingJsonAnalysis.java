/*
 * Parses a weather JSON document into one BianmingWeatherModel. For each entry of the "results"
 * array, currentCity and pm25 are copied onto the model, selected "index" entries are gathered
 * into one list, and every "weather_data" entry goes into another. The two lists are attached to
 * the model only once all entries have been read. The JSON text is fixed at construction, so
 * parseWeather can be called repeatedly, and each call builds a fresh model.
 */
package com.norsalia.jj.client.activity.mainpage.bianming.analysis;

import com.norsalia.jj.client.activity.mainpage.bianming.model.BianmingWeatherModel;
import com.norsalia.jj.client.activity.mainpage.bianming.model.DataModel;
import com.norsalia.jj.client.activity.mainpage.bianming.model.IndexModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 天气 json解析
 *
 */
public class BianmingJsonAnalysis {
	
	private String weatherInfoJson = "";
	
	
	/**
	 * 构建函数
	 * @param weatherInfoJson 文档字串
	 * 
	 * 
	 * */
	public BianmingJsonAnalysis(String weatherInfoJson) {
		this.weatherInfoJson = weatherInfoJson;
	}
	
	/**
	 * Null or empty input returns null. With two results, currentCity and pm25 end up holding the
	 * second result's values, because each entry overwrites them, while the index and data lists
	 * hold entries from both. On a JSONException the model built so far is returned, and its lists
	 * are set only if the loop had finished.
	 */
	public  BianmingWeatherModel parseWeather(){
		BianmingWeatherModel bianmingWeatherModel = null;
		try {
			if(weatherInfoJson != null && !"".equals(weatherInfoJson)){
				bianmingWeatherModel = new BianmingWeatherModel();
				ArrayList<IndexModel> indexModels = new ArrayList<IndexModel>();
				ArrayList<DataModel> dataModels = new ArrayList<DataModel>();
				JSONObject weatherInfoObject = new JSONObject(weatherInfoJson);
				if (weatherInfoObject != null) {
					JSONArray resultArray = weatherInfoObject.getJSONArray("results");
					for (int i=0; i<resultArray.length(); i++) {
						JSONObject jObject = (JSONObject) resultArray.get(i);
						bianmingWeatherModel.setCurrentCity(jObject.getString("currentCity"));
						bianmingWeatherModel.setPm25(jObject.getString("pm25"));
						JSONArray indexArray = jObject.getJSONArray("index");
						for (int j=0; j<indexArray.length(); j++) {
							JSONObject indexObject = (JSONObject) indexArray.get(j);
							String title = indexObject.getString("title");
							// Only index entries whose title contains "穿衣", "旅游" or "紫外线强度" become
							// IndexModel items; every other title is skipped, so the index list
							// can be shorter than the JSON array.
							if (title.contains("穿衣") || title.contains("旅游") ||  title.contains("紫外线强度")) {
								IndexModel indexModel = new IndexModel();
								indexModel.setDes(indexObject.getString("des"));
								indexModel.setTipt(indexObject.getString("tipt"));
								indexModel.setZs(indexObject.getString("zs"));
								indexModel.setTitle(title);
								indexModels.add(indexModel);
							}
						}
						JSONArray dataArray = jObject.getJSONArray("weather_data");
						for (int j=0; j<dataArray.length(); j++) {
							JSONObject dataObject = (JSONObject) dataArray.get(j);
							DataModel dataModel = new DataModel();
							dataModel.setDate(dataObject.getString("date"));
							dataModel.setDayPictureUrl(dataObject.getString("dayPictureUrl"));
							dataModel.setNightPictureUrl(dataObject.getString("nightPictureUrl"));
							dataModel.setWeather(dataObject.getString("weather"));
							dataModel.setWind(dataObject.getString("wind"));
							dataModel.setTemperature(dataObject.getString("temperature"));
							dataModels.add(dataModel);
						}
					}
					bianmingWeatherModel.setDataModels(dataModels);
					bianmingWeatherModel.setIndexModels(indexModels);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bianmingWeatherModel;
	}
}
