/*
 * Parses an XML response into a ParameterModel that holds only the text of the parametervalue
 * element. A resultcode other than "0" returns null. XML or IO errors are logged, and the model
 * built so far is returned.
 */
package com.norsalia.jj.client.activity.mainpage.user.analysis;

import android.util.Log;

import com.norsalia.jj.client.activity.mainpage.user.model.ParameterModel;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class GetParameterAnalysis {
	private String mXml;// 解析对象

	public GetParameterAnalysis(String xml) {
		super();
		mXml = xml;
	}

	// 解析参数
	public ParameterModel getParameterModel() {
		ParameterModel parameterModel = new ParameterModel();
		try {
			XmlPullParserFactory mPullFactory = XmlPullParserFactory
					.newInstance();
			XmlPullParser mPullParser = mPullFactory.newPullParser();
			mPullParser.setInput(new StringReader(mXml));
			int event = mPullParser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_TAG:
					String parserName = mPullParser.getName();
					if (parserName.equals("resultcode")) {
						String code = String.valueOf(mPullParser.nextText());
						if (code.equals("0")) {

						} else {
							return null;
						}
					} else if (parserName.equals("parametervalue")) {
						// If several parametervalue elements appear, the last one's text is kept.
						mPullParser.next();
						parameterModel.setParametervalue(String
								.valueOf(mPullParser.getText()));
					}
					break;
				}
				event = mPullParser.next();
			}
		} catch (XmlPullParserException e) {
			Log.e("XmlPullParserException", e.getMessage());
		} catch (IOException e) {
			Log.e("IOException", e.getMessage());
		}
		return parameterModel;
	}
}
