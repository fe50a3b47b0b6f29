/*
 * Holds one app version record: version code, description, download address, type, forced update
 * flag, status, add time, count and hint name.
 */
package com.norsalia.jj.client.activity.mainpage.model;

/**
 * 版本信息的model
 */
public class VersionListModel {

	/**
	 * The version code is a string; compared as text "10" sorts before "9", so parse it to compare
	 * versions by number.
	 */
	private String versioncode;//版本号
	private String versiondesc;//版本描述
	private String versionurl;//下载地址
	private String versiontype;//版本类型
	/**
	 * The forced download flag is also a string; compare it to a literal with equals so null
	 * counts as not forced.
	 */
	private String isDownload;//是否强制下载
	private String status;//状态
	private String addtime;//添加时间
	private String count;//数量
	/**
	 * Hint text with its own getter, separate from the description text.
	 */
	private String hintName;//提示名称

	public String getVersioncode() {
		return versioncode;
	}

	public void setVersioncode(String versioncode) {
		this.versioncode = versioncode;
	}

	public String getVersiondesc() {
		return versiondesc;
	}

	public void setVersiondesc(String versiondesc) {
		this.versiondesc = versiondesc;
	}

	public String getVersionurl() {
		return versionurl;
	}

	public void setVersionurl(String versionurl) {
		this.versionurl = versionurl;
	}

	public void setVersiontype(String versiontype) {
		this.versiontype = versiontype;
	}

	public String getIsDownload() {
		return isDownload;
	}

	public void setIsDownload(String isDownload) {
		this.isDownload = isDownload;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getHintName() {
		return hintName;
	}

	public void setHintName(String hintName) {
		this.hintName = hintName;
	}

}
