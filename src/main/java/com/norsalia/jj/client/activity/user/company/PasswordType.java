/*
 * Input modes that setPasswordType can apply to a password view.
 */
package com.norsalia.jj.client.activity.user.company;

//密码输入类型集合
public enum PasswordType {
		 NUMBER,
		 TEXT,
		 TEXTVISIBLE,
		 TEXTWEB
}
