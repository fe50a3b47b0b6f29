/*
 * Stand-in for the app's backend server: one request as XmlUtils.createXML writes it
 * (head module/method/servername/serverpass, optional location, optional page window,
 * body params and the goods-property plist), read into plain maps. The whole document is
 * kept as a small tree for requests with nested bodies.
 */
package com.norsalia.stub.server;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * 请求报文：模块、方法、位置、分页窗口、参数。
 */
public class Request {

	public String module;
	public String method;
	public String serverName;
	public String serverPass;
	/** 位置（longitude, latitude, provicecode, citycode, areacode），没有时为空 */
	public final Map<String, String> location = new LinkedHashMap<String, String>();
	/** 分页窗口，没有时为 null */
	public String fromNum;
	public String toNum;
	/** body 中的简单参数 */
	public final Map<String, String> params = new LinkedHashMap<String, String>();
	/** 商品属性筛选 pkey -> vkey（plist） */
	public final Map<String, String> plist = new LinkedHashMap<String, String>();
	/** 整个报文 */
	public Node root;

	/** 参数值，没有时为 "" */
	public String param(String key) {
		String v = params.get(key);
		return v == null ? "" : v;
	}

	/** 按请求的分页窗口截取（从 1 开始、两端包含，0 当作 1；没有窗口时全部） */
	public <T> List<T> page(List<T> rows) {
		if (fromNum == null || fromNum.length() == 0) {
			return rows;
		}
		long from = Math.max(1, Long.parseLong(fromNum.trim()));
		long to = (toNum == null || toNum.length() == 0) ? Long.MAX_VALUE : Long.parseLong(toNum.trim());
		if (from > rows.size() || to < from) {
			return new ArrayList<T>();
		}
		return new ArrayList<T>(rows.subList((int) from - 1, (int) Math.min(to, rows.size())));
	}

	/** 解析请求报文；不是 XML 时抛出异常 */
	public static Request parse(String xml) throws XMLStreamException {
		Request r = new Request();
		r.root = Node.parse(xml);
		Node head = r.root.child("head");
		if (head != null) {
			r.module = head.text("module");
			r.method = head.text("method");
			r.serverName = head.text("servername");
			r.serverPass = head.text("serverpass");
		}
		Node location = r.root.child("location");
		if (location != null) {
			for (Node n : location.children) {
				r.location.put(n.name, n.text);
			}
		}
		Node page = r.root.child("page");
		if (page != null) {
			r.fromNum = page.text("fromnum");
			r.toNum = page.text("tonum");
		}
		Node body = r.root.child("body");
		if (body != null) {
			for (Node n : body.children) {
				if (n.name.equals("plist")) {
					for (Node p : n.children) {
						r.plist.put(p.attrs.get("pkey"), p.attrs.get("vkey"));
					}
				} else if (n.children.isEmpty()) {
					r.params.put(n.name, n.text);
				}
			}
		}
		return r;
	}

	/** 报文的一个元素：名称、属性、文本、子元素 */
	public static class Node {
		public final String name;
		public final Map<String, String> attrs = new LinkedHashMap<String, String>();
		public final List<Node> children = new ArrayList<Node>();
		public String text = "";

		Node(String name) {
			this.name = name;
		}

		/** 第一个名为 name 的子元素，没有时为 null */
		public Node child(String name) {
			for (Node n : children) {
				if (n.name.equals(name)) {
					return n;
				}
			}
			return null;
		}

		/** 子元素的文本，没有时为 null */
		public String text(String name) {
			Node n = child(name);
			return n == null ? null : n.text;
		}

		static Node parse(String xml) throws XMLStreamException {
			XMLInputFactory f = XMLInputFactory.newInstance();
			f.setProperty(XMLInputFactory.SUPPORT_DTD, false);
			XMLStreamReader in = f.createXMLStreamReader(new StringReader(xml));
			List<Node> stack = new ArrayList<Node>();
			StringBuilder text = new StringBuilder();
			Node root = null;
			while (in.hasNext()) {
				int event = in.next();
				if (event == XMLStreamConstants.START_ELEMENT) {
					Node n = new Node(in.getLocalName());
					for (int i = 0; i < in.getAttributeCount(); i++) {
						n.attrs.put(in.getAttributeLocalName(i), in.getAttributeValue(i));
					}
					if (stack.isEmpty()) {
						root = n;
					} else {
						stack.get(stack.size() - 1).children.add(n);
					}
					stack.add(n);
					text.setLength(0);
				} else if (event == XMLStreamConstants.CHARACTERS || event == XMLStreamConstants.CDATA) {
					text.append(in.getText());
				} else if (event == XMLStreamConstants.END_ELEMENT) {
					Node n = stack.remove(stack.size() - 1);
					if (n.children.isEmpty()) {
						n.text = text.toString();
					}
					text.setLength(0);
				}
			}
			if (root == null) {
				throw new XMLStreamException("empty request");
			}
			return root;
		}
	}
}
