/*
 * Exposes one public static, non-final area code string that any code can reassign.
 */
package com.norsalia.jj.client.activity;

/**
 * 江阴:320200
 */
public class AreaUtils {

	public static String JIANGYIN = "320200";
}
