/*
 * Plain holder for a single parameter value string, returned by GetParameterValueFromNet.
 */
package com.norsalia.jj.client.activity.mainpage.user.model;

public class ParameterModel {
	private String parametervalue;

	public String getParametervalue() {
		return parametervalue;
	}

	public void setParametervalue(String parametervalue) {
		this.parametervalue = parametervalue;
	}
	
}
