/*
 * Operations of a password input widget: get, set and clear the password, switch visibility and
 * input type, and register a change listener.
 */
package com.norsalia.jj.client.activity.user.company;

interface PasswordView {
	String getPassWord();

	void clearPassword();

	void setPasswordVisibility(boolean visible);
	
	void togglePasswordVisibility();
	
	void setPassword(String password);

	void setPasswordType(PasswordType passwordType);

	void setOnPasswordChangedListener(
			GridPasswordView.OnPasswordChangedListener onPasswordChangedListener);
}
