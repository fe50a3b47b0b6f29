/*
 * Stand-in for the app's backend server: one answer and the generic writers. xml() writes
 * the answer XML of the wire format (head resultcode/resultdesc/timestamp, then one record
 * element per row under <body>, one element a line with indentation, leaf values escaped on
 * one line); json() writes one flat JSON object for json/ answers.
 *
 * A row value that is a List of Maps is written as child records: under the key "wrap/item"
 * as <wrap> holding one <item> per map (always emitted, also when empty), under a plain key
 * "item" as one <item> per map.
 */
package com.norsalia.stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 应答：返回码、描述、记录（每行一个记录元素）。
 */
public class Answer {

	public static final String OK = "0";
	/** 未实现的操作 */
	public static final String UNKNOWN = "999999";

	public final String code;
	public final String desc;
	/** 记录元素名，通常是 info */
	public final String tag;
	public final List<? extends Map<String, ?>> rows;
	/** head 中的其他元素（按需） */
	public final Map<String, String> head = new LinkedHashMap<String, String>();

	public Answer(String code, String desc, String tag, List<? extends Map<String, ?>> rows) {
		this.code = code;
		this.desc = desc;
		this.tag = tag;
		this.rows = rows;
	}

	/** 成功，多条记录 */
	public static Answer ok(String tag, List<? extends Map<String, ?>> rows) {
		return new Answer(OK, "成功", tag, rows);
	}

	/** 成功，一条记录 */
	public static Answer ok(String tag, Map<String, ?> row) {
		return ok(tag, Collections.singletonList(row));
	}

	/** 成功，没有记录 */
	public static Answer ok() {
		return ok("info", new ArrayList<Map<String, String>>());
	}

	/** 失败：返回码与描述，没有记录 */
	public static Answer fail(String code, String desc) {
		return new Answer(code, desc, "info", new ArrayList<Map<String, String>>());
	}

	/** 在 head 中加一个元素 */
	public Answer head(String name, String value) {
		head.put(name, value);
		return this;
	}

	/** 一行：键值交替，如 row("a", "1", "b", "2") */
	public static Map<String, Object> row(Object... keyValues) {
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		for (int i = 0; i + 1 < keyValues.length; i += 2) {
			row.put(String.valueOf(keyValues[i]), keyValues[i + 1]);
		}
		return row;
	}

	/** 字符串的一行（表中的行、平的 JSON 应答）：键值交替，如 strings("a", "1", "b", "2") */
	public static Map<String, String> strings(String... keyValues) {
		Map<String, String> row = new LinkedHashMap<String, String>();
		for (int i = 0; i + 1 < keyValues.length; i += 2) {
			row.put(keyValues[i], keyValues[i + 1]);
		}
		return row;
	}

	/** json/ 应答的 resultcode 与 resultdesc（可再加字段） */
	public static Map<String, String> result(String code, String desc) {
		return strings("resultcode", code, "resultdesc", desc);
	}

	/**
	 * 按给出的顺序从表中的一行取出应答字段；"应答名=表字段" 用另一个名字写出表字段，
	 * 如 pick(goods, "goodskey", "shopKey=shopkey")。表中没有的字段写成 ""。
	 */
	public static Map<String, Object> pick(Map<String, String> row, String... fields) {
		Map<String, Object> picked = new LinkedHashMap<String, Object>();
		for (String field : fields) {
			int eq = field.indexOf('=');
			String value = row.get(eq < 0 ? field : field.substring(eq + 1));
			picked.put(eq < 0 ? field : field.substring(0, eq), value == null ? "" : value);
		}
		return picked;
	}

	/** 多行的 pick */
	public static List<Map<String, Object>> pick(List<Map<String, String>> rows, String... fields) {
		List<Map<String, Object>> picked = new ArrayList<Map<String, Object>>();
		for (Map<String, String> row : rows) {
			picked.add(pick(row, fields));
		}
		return picked;
	}

	/** 应答报文 */
	public String xml() {
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<response>\n");
		sb.append("  <head>\n");
		leaf(sb, "    ", "resultcode", code);
		leaf(sb, "    ", "resultdesc", desc);
		leaf(sb, "    ", "timestamp", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
		for (Map.Entry<String, String> e : head.entrySet()) {
			leaf(sb, "    ", e.getKey(), e.getValue());
		}
		sb.append("  </head>\n  <body>\n");
		for (Map<String, ?> row : rows) {
			record(sb, "    ", tag, row);
		}
		sb.append("  </body>\n</response>\n");
		return sb.toString();
	}

	private static void record(StringBuilder sb, String indent, String tag, Map<String, ?> row) {
		sb.append(indent).append('<').append(tag).append(">\n");
		String in = indent + "  ";
		for (Map.Entry<String, ?> e : row.entrySet()) {
			if (e.getValue() instanceof List) {
				children(sb, in, e.getKey(), (List<?>) e.getValue());
			} else {
				leaf(sb, in, e.getKey(), e.getValue());
			}
		}
		sb.append(indent).append("</").append(tag).append(">\n");
	}

	@SuppressWarnings("unchecked")
	private static void children(StringBuilder sb, String indent, String key, List<?> list) {
		int slash = key.indexOf('/');
		String item = slash < 0 ? key : key.substring(slash + 1);
		String in = indent;
		if (slash >= 0) {
			sb.append(indent).append('<').append(key, 0, slash).append(">\n");
			in = indent + "  ";
		}
		for (Object o : list) {
			record(sb, in, item, (Map<String, ?>) o);
		}
		if (slash >= 0) {
			sb.append(indent).append("</").append(key, 0, slash).append(">\n");
		}
	}

	private static void leaf(StringBuilder sb, String indent, String tag, Object value) {
		sb.append(indent).append('<').append(tag).append('>').append(escape(value == null ? "" : String.valueOf(value)))
				.append("</").append(tag).append(">\n");
	}

	/** XML 转义 */
	public static String escape(String s) {
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/** json/ 的应答：一个平的 JSON 对象 */
	public static String json(Map<String, ?> object) {
		return JSON.toJSONString(object, SerializerFeature.WriteMapNullValue);
	}
}
