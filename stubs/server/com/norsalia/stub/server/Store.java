/*
 * Stand-in for the app's backend server: its one in-memory store. Tables are lists of rows
 * (field -> value, in insertion order) keyed by table name, seeded from /seed.json on the
 * test classpath (stubs/server/seed.json; "{base}" in a value becomes the server address),
 * plus a counter for fresh ids and the uploaded pictures. reset() loads the seed again.
 */
package com.norsalia.stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 内存数据库：表名 -> 行列表，每行是 字段 -> 值（字符串）。
 */
public class Store {

	/** 种子数据文件（类路径根目录） */
	public static final String SEED = "/seed.json";

	private final Map<String, List<Map<String, String>>> tables = new LinkedHashMap<String, List<Map<String, String>>>();
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private final String base;
	private long counter;

	/** base：服务器地址，替换种子数据中的 {base} */
	public Store(String base) {
		this.base = base;
		reset();
	}

	/** 清空并重新载入种子数据 */
	public synchronized void reset() {
		tables.clear();
		files.clear();
		counter = 1000;
		JSONObject seed = JSON.parseObject(readSeed(), Feature.OrderedField);
		for (Map.Entry<String, Object> table : seed.entrySet()) {
			if (!(table.getValue() instanceof JSONArray)) {
				continue; // 说明文字等
			}
			List<Map<String, String>> rows = table(table.getKey());
			for (Object o : (JSONArray) table.getValue()) {
				Map<String, String> row = new LinkedHashMap<String, String>();
				for (Map.Entry<String, Object> f : ((JSONObject) o).entrySet()) {
					row.put(f.getKey(), f.getValue() == null ? "" : String.valueOf(f.getValue()).replace("{base}", base));
				}
				rows.add(row);
			}
		}
	}

	/** 表的行（可直接修改）；表不存在时新建空表 */
	public synchronized List<Map<String, String>> table(String name) {
		List<Map<String, String>> rows = tables.get(name);
		if (rows == null) {
			rows = new ArrayList<Map<String, String>>();
			tables.put(name, rows);
		}
		return rows;
	}

	/** field 等于 value 的所有行 */
	public synchronized List<Map<String, String>> select(String name, String field, String value) {
		List<Map<String, String>> result = new ArrayList<Map<String, String>>();
		for (Map<String, String> row : table(name)) {
			if (value != null && value.equals(row.get(field))) {
				result.add(row);
			}
		}
		return result;
	}

	/** field 等于 value 的第一行，没有时为 null */
	public synchronized Map<String, String> first(String name, String field, String value) {
		List<Map<String, String>> rows = select(name, field, value);
		return rows.isEmpty() ? null : rows.get(0);
	}

	/** 按字段排序后的新列表（都是整数时按数值，否则按文本；相等的保持原顺序） */
	public static List<Map<String, String>> sortBy(List<Map<String, String>> rows, final String field) {
		List<Map<String, String>> sorted = new ArrayList<Map<String, String>>(rows);
		Collections.sort(sorted, new Comparator<Map<String, String>>() {
			@Override
			public int compare(Map<String, String> a, Map<String, String> b) {
				String x = a.get(field) == null ? "" : a.get(field).trim();
				String y = b.get(field) == null ? "" : b.get(field).trim();
				if (x.matches("-?\\d{1,18}") && y.matches("-?\\d{1,18}")) {
					return Long.compare(Long.parseLong(x), Long.parseLong(y));
				}
				return x.compareTo(y);
			}
		});
		return sorted;
	}

	/** 当前时间，表中时间字段的格式 */
	public static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** 追加一行，返回这一行 */
	public synchronized Map<String, String> insert(String name, Map<String, String> row) {
		table(name).add(row);
		return row;
	}

	/** 新的唯一编号，如 prefix + "1001" */
	public synchronized String newId(String prefix) {
		return prefix + (++counter);
	}

	/** 保存的文件（上传的图片） */
	public synchronized void putFile(String name, byte[] bytes) {
		files.put(name, bytes);
	}

	public synchronized byte[] getFile(String name) {
		return files.get(name);
	}

	private static String readSeed() {
		InputStream in = Store.class.getResourceAsStream(SEED);
		if (in == null) {
			throw new IllegalStateException(SEED + " not on the classpath (stubs/server/seed.json)");
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			in.close();
			return new String(out.toByteArray(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
