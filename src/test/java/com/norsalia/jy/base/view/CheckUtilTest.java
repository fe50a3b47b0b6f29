/*
 * Runs 20 rounds, each taking a fresh code from CheckUtil.getCheckNum and checking that checkNum
 * accepts it as typed or with surrounding spaces, and rejects one changed digit, a missing or
 * extra digit, and empty input.
 */
package com.norsalia.jy.base.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 图形验证码的规则：和 RegistView 一样，用 getCheckNum 取验证码，用 checkNum 校验输入
 */
@RunWith(RobolectricTestRunner.class)
public class CheckUtilTest {

	/**
	 * Joins the digits in order; for example {4, 0, 7, 1} gives "4071".
	 */
	private static String codeText(int[] checkNum) {
		StringBuilder text = new StringBuilder();
		for (int num : checkNum) {
			text.append(num);
		}
		return text.toString();
	}

	@Test
	public void rightCodeIsAcceptedAndWrongCodeRejected() {
		for (int round = 0; round < 20; round++) {
			int[] checkNum = CheckUtil.getCheckNum();
			assertEquals(4, checkNum.length);
			String code = codeText(checkNum);
			assertTrue(code.matches("[0-9]{4}"));

			assertTrue(CheckUtil.checkNum(code, checkNum));
			assertTrue(CheckUtil.checkNum(" " + code + " ", checkNum));

			// 改掉一位数字
			int wrongDigit = (checkNum[2] + 1) % 10;
			String wrong = code.substring(0, 2) + wrongDigit + code.substring(3);
			assertFalse(CheckUtil.checkNum(wrong, checkNum));
			assertFalse(CheckUtil.checkNum(code.substring(0, 3), checkNum));
			assertFalse(CheckUtil.checkNum(code + "0", checkNum));
			assertFalse(CheckUtil.checkNum("", checkNum));
		}
	}
}
