/*
 * Holds whether one home page module is shown: its key, name, show flag and save time.
 */
package com.norsalia.jj.client.activity.mainpage.model;

/**
 * 首页模块是否显示的model
 */
public class ModuleModel {

	private String moduleKey;//模块key
	private String moduleName;//模块名称
	/**
	 * The show flag is a string; compare it to a literal with equals so that an unset null counts
	 * as not shown.
	 */
	private String isShow;//是否显示
	private String saveTime;//保存时间

	public String getModuleKey() {
		return moduleKey;
	}

	public void setModuleKey(String moduleKey) {
		this.moduleKey = moduleKey;
	}

	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}

	public String getIsShow() {
		return isShow;
	}

	public void setIsShow(String isShow) {
		this.isShow = isShow;
	}

	public void setSaveTime(String saveTime) {
		this.saveTime = saveTime;
	}

}
