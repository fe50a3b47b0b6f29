/*
 * Singleton that reads one top-level key from a JSON object string and returns null instead of
 * throwing on any failure.
 */
package com.norsalia.jy.base.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * json解析工具类
 */
public class JsonUtils {

	private static JsonUtils jsonUtils = null;

	private JsonUtils() {
	}

	public static synchronized JsonUtils getInstance() {
		if (jsonUtils == null) {
			jsonUtils = new JsonUtils();
		}
		return jsonUtils;
	}

	/**
	 * 取json对象第一层某个键的值
	 * 
	 * @param json
	 *            服务器返回的json字符串
	 * @param key
	 *            键名
	 * @return 值的字符串形式；json为空、格式不正确、没有该键或值为null时返回null
	 */
	public String parserJson(String json, String key) {
		if (json == null || key == null) {
			return null;
		}
		String jsonStr = json.trim();
		if (jsonStr.equals("")) {
			return null;
		}
		try {
			JSONObject jObject = new JSONObject(jsonStr);
			if (jObject.isNull(key)) {
				return null;
			}
			// The value comes back through toString, so numbers and booleans arrive as text such
			// as "1", and nested objects or arrays as their JSON text.
			return jObject.get(key).toString();
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
}
