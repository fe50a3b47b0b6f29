package com.norsalia.jj.client.activity.mainpage.bianming.model;

/**
 * 便民服务选项(九宫格)的model
 */
public class BianmingOptionModel {

	private String optionName;//选项名称
	private int optionImg;//选项图标的资源id
	private int optionId;//选项编号(BianmingGridAdapter.OPTION_XXX)

	/**
	 * 构建函数
	 * @param optionName 选项名称
	 * @param optionImg 选项图标的资源id
	 * @param optionId 选项编号
	 */
	public BianmingOptionModel(String optionName, int optionImg, int optionId) {
		this.optionName = optionName;
		this.optionImg = optionImg;
		this.optionId = optionId;
	}

	public String getOptionName() {
		return optionName;
	}

	public int getOptionImg() {
		return optionImg;
	}

}
