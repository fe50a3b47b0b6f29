package com.norsalia.jj.client.model;

import java.io.Serializable;

/**
 * 请求报文头：模块名与接口名，由 XmlUtils 写入请求 XML 的 head 部分
 */
public class HeadModel implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * 模块名
	 */
	private String module;
	/**
	 * 接口名
	 */
	private String method;

	/**
	 * Fields are set only here; there are no setters.
	 */
	public HeadModel(String module, String method) {
		this.module = module;
		this.method = method;
	}

	public String getModule() {
		return module;
	}

	public String getMethod() {
		return method;
	}

}
