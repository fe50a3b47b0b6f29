/*
 * Static helpers for the numeric picture captcha: generate TEXT_LENGTH random digits, compare the
 * user's input against them, and supply random line and point coordinates that CheckView draws as
 * noise. All randomness comes from one shared Random.
 */
package com.norsalia.jy.base.view;

import java.util.Random;

/**
 * 图形验证码的规则：生成随机的数字验证码，校验用户输入的验证码；
 * 另外给 CheckView 生成干扰线和干扰点的位置
 */
public class CheckUtil {

	/** 验证码的位数 */
	public static final int TEXT_LENGTH = 4;
	/** 干扰线的条数 */
	public static final int LINE_NUM = 4;
	/** 干扰点的个数 */
	public static final int POINT_NUM = 60;

	private static final Random RANDOM = new Random();

	private CheckUtil() {
	}

	/**
	 * 生成新的验证码：TEXT_LENGTH 个 0~9 的随机数字
	 */
	public static int[] getCheckNum() {
		int[] checkNum = new int[TEXT_LENGTH];
		for (int i = 0; i < TEXT_LENGTH; i++) {
			checkNum[i] = RANDOM.nextInt(10);
		}
		return checkNum;
	}

	/**
	 * 校验用户输入的验证码（去掉首尾空白，不区分大小写）
	 *
	 * @param userCheck 用户输入的验证码
	 * @param checkNum 生成的验证码
	 * @return 一致时返回 true
	 */
	public static boolean checkNum(String userCheck, int[] checkNum) {
		// Null input, a null array or an empty array never match.
		if (userCheck == null || checkNum == null || checkNum.length == 0) {
			return false;
		}
		// The digits are joined without separators, so {0, 4, 7, 1} must be typed as "0471"; a
		// leading zero counts.
		StringBuilder checkString = new StringBuilder();
		for (int num : checkNum) {
			checkString.append(num);
		}
		return userCheck.trim().equalsIgnoreCase(checkString.toString());
	}

	/**
	 * 随机的一条干扰线：{startX, startY, stopX, stopY}
	 */
	public static int[] getLine(int height, int width) {
		int[] line = new int[4];
		// Math.max(..., 1) keeps nextInt's bound positive when the view has zero size, so the
		// coordinate is 0 instead of an exception.
		line[0] = RANDOM.nextInt(Math.max(width, 1));
		line[1] = RANDOM.nextInt(Math.max(height, 1));
		line[2] = RANDOM.nextInt(Math.max(width, 1));
		line[3] = RANDOM.nextInt(Math.max(height, 1));
		return line;
	}

	/**
	 * 随机的一个干扰点：{x, y}
	 */
	public static int[] getPoint(int height, int width) {
		int[] point = new int[2];
		point[0] = RANDOM.nextInt(Math.max(width, 1));
		point[1] = RANDOM.nextInt(Math.max(height, 1));
		return point;
	}
}
