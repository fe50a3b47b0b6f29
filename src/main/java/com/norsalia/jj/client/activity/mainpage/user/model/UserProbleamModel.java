package com.norsalia.jj.client.activity.mainpage.user.model;

/**
 * 常见问题
 */
public class UserProbleamModel {

	/**
	 * 问题
	 */
	private String problem;
	/**
	 * 解答
	 */
	private String answer;

	public String getProblem() {
		return problem;
	}

	public void setProblem(String problem) {
		this.problem = problem;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}
}
