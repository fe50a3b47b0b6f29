/*
 * Stand-in for the app's backend server: convenience services (protocol.md B.12): the weather
 * of an area (BM1: tables weather and weatherindex written as the JSON document in detail that
 * the client parses), the service links (BM2, table conveniences), the bus stations (BM3,
 * busstations), the bus lines through a station or by bus number (BM4, buslines), one line
 * with its stops (BM5) and its departure times by period (BM6, bustimes).
 */
package com.norsalia.stub.server;

import com.alibaba.fastjson.JSON;
import com.norsalia.jj.client.common.XFJYUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 便民：天气、便民服务、公交站点、线路、发车时间。
 */
public class ConvenienceOperations {

	/** 公交线路的应答字段 */
	static final String[] LINE_FIELDS = { "busno", "startstation", "endstation", "totalstationnum", "buskey" };

	static void register(StubServer server) {
		// BM1 天气：detail 为今明后三天和生活指数的 JSON
		server.xml(XFJYUtils.GET_BIANMING_WEATHER_MODULAY, XFJYUtils.GET_BIANMING_WEATHER_INFO, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				List<Map<String, String>> days = new ArrayList<Map<String, String>>();
				for (Map<String, String> day : db.select("weather", "area", request.param("area"))) {
					if (day.get("city").equals(request.param("city"))) {
						days.add(day);
					}
				}
				if (days.isEmpty()) {
					return Answer.fail("000002", "没有该地区的天气");
				}
				Map<String, Object> result = new LinkedHashMap<String, Object>();
				result.put("currentCity", days.get(0).get("currentCity"));
				result.put("pm25", days.get(0).get("pm25"));
				result.put("index", Answer.pick(db.select("weatherindex", "area", request.param("area")), "title", "zs", "tipt", "des"));
				result.put("weather_data", Answer.pick(days, "date", "dayPictureUrl", "nightPictureUrl", "weather", "wind", "temperature"));
				Map<String, Object> detail = new LinkedHashMap<String, Object>();
				detail.put("results", Arrays.asList(result));
				return Answer.ok("info", Answer.row("province", request.param("province"), "city", request.param("city"), "area",
						request.param("area"), "detail", JSON.toJSONString(detail)));
			}
		});
		// BM2 便民服务列表（分页）
		server.xml(XFJYUtils.GET_BIANMING_LIST_MODULAY, XFJYUtils.GET_BIANMING_LIST_INFO, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				return Answer.ok("info", Answer.pick(request.page(db.select("conveniences", "status", "1")), "convekey", "convename",
						"convedesc", "conveurl", "convelogo", "status", "addtime", "edittime"));
			}
		});
		// BM3 公交站点（分页）
		server.xml(XFJYUtils.INTERFACE_BUS_STATIONL_MODULAY, XFJYUtils.INTERFACE_BUS_STATIONL, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				return Answer.ok("info", Answer.pick(request.page(db.table("busstations")), "stationkey", "stationname"));
			}
		});
		// BM4 公交线路：经过 stationkey 的，或线路号含 busno 的
		server.xml(XFJYUtils.INTERFACE_BUS_STATIONL_MODULAY, XFJYUtils.INTERFACE_BUS_LIST, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				String station = request.param("stationkey").trim();
				String busno = request.param("busno").trim();
				List<Map<String, String>> lines = new ArrayList<Map<String, String>>();
				for (Map<String, String> line : db.table("buslines")) {
					boolean match = station.length() > 0 ? Arrays.asList(line.get("stations").split(",")).contains(station)
							: busno.length() > 0 && line.get("busno").contains(busno);
					if (match) {
						lines.add(line(db, line));
					}
				}
				return Answer.ok("info", Answer.pick(request.page(lines), LINE_FIELDS));
			}
		});
		// BM5 一条公交线路：依次经过的站点名以 、 分隔
		server.xml(XFJYUtils.INTERFACE_BUS_STATIONL_MODULAY, XFJYUtils.INTERFACE_BUS_INFO, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				Map<String, String> line = db.first("buslines", "busno", request.param("busno"));
				if (line == null) {
					return Answer.fail("000002", "没有该线路");
				}
				return Answer.ok("info", Answer.pick(line(db, line), "busno", "startstation", "endstation", "totalstationnum",
						"stationkey=stations", "buskey", "station=startstation", "busroute", "finaltime", "firsttime", "triptime",
						"dailyflights"));
			}
		});
		// BM6 公交发车时间：线路号和时段（0 早班，1 午班，2 晚班）
		server.xml(XFJYUtils.INTERFACE_BUS_STATIONL_MODULAY, XFJYUtils.INTERFACE_BUS_TIME, new StubServer.XmlHandler() {
			@Override
			public Answer answer(Request request, Store db) {
				List<Map<String, String>> times = new ArrayList<Map<String, String>>();
				for (Map<String, String> time : db.select("bustimes", "busno", request.param("busno"))) {
					if (time.get("timeperiod").equals(request.param("timeperiod"))) {
						times.add(time);
					}
				}
				return Answer.ok("info", Answer.pick(request.page(Store.sortBy(times, "departuretime")), "departuretime"));
			}
		});
	}

	/** 线路加上起点、终点、站数和线路（站点名以 、 分隔） */
	static Map<String, String> line(Store db, Map<String, String> line) {
		Map<String, String> row = new LinkedHashMap<String, String>(line);
		List<String> names = new ArrayList<String>();
		for (String key : line.get("stations").split(",")) {
			names.add(db.first("busstations", "stationkey", key).get("stationname"));
		}
		row.put("startstation", names.get(0));
		row.put("endstation", names.get(names.size() - 1));
		row.put("totalstationnum", String.valueOf(names.size()));
		StringBuilder route = new StringBuilder();
		for (String name : names) {
			route.append(route.length() == 0 ? "" : "、").append(name);
		}
		row.put("busroute", route.toString());
		return row;
	}
}
