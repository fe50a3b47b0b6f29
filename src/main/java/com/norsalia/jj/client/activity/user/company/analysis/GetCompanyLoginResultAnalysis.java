/*
 * Turns a login response XML string into a CompanyLoginResultModel using an XmlPull parser. The
 * model is created at the first event, START_DOCUMENT. Each start tag named resultcode,
 * resultdesc, account, userkey, secretkey or shopkey then fills the matching field. Other tags are
 * skipped, a field whose tag is absent stays null, and parse or read errors are logged rather than
 * thrown.
 */
package com.norsalia.jj.client.activity.user.company.analysis;

import android.util.Log;

import com.norsalia.jj.client.activity.user.company.model.CompanyLoginResultModel;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class GetCompanyLoginResultAnalysis {
	private String mXml;

	public GetCompanyLoginResultAnalysis(String xml) {
		this.mXml = xml;
	}

	public CompanyLoginResultModel getCompanyLoginResultModel() {
		CompanyLoginResultModel companyLoginResultModel = null;
		try {
			XmlPullParserFactory mPullFactory = XmlPullParserFactory
					.newInstance();
			XmlPullParser mPullParser = mPullFactory.newPullParser();
			// A null xml string makes the StringReader constructor throw NullPointerException,
			// which neither catch clause handles.
			mPullParser.setInput(new StringReader(mXml));
			int eventType;

			eventType = mPullParser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {
				String parserName = "";
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					companyLoginResultModel = new CompanyLoginResultModel();
					break;
				case XmlPullParser.START_TAG:
					parserName = mPullParser.getName();

					if (parserName.equals("resultcode")) {
						// For an empty element, nextText gives an empty string. The other fields
						// use next() and getText() instead: for an empty element such as
						// <account/>, next() lands on the END_TAG, getText() gives null, and
						// String.valueOf turns that into the text "null".
						String resultcode = String
								.valueOf(mPullParser.nextText());
						companyLoginResultModel.setResultcode(resultcode);
					} else if (parserName.equals("resultdesc")) {
						mPullParser.next();
						companyLoginResultModel.setResultdesc(String
								.valueOf(mPullParser.getText()));
					} else if (parserName.equals("account")) {
						mPullParser.next();
						companyLoginResultModel.setAccount(String.valueOf(mPullParser
								.getText()));
					} else if (parserName.equals("userkey")) {
						mPullParser.next();
						companyLoginResultModel.setUserkey(String.valueOf(mPullParser
								.getText()));
					} else if (parserName.equals("secretkey")) {
						mPullParser.next();
						companyLoginResultModel.setSecretkey(String.valueOf(mPullParser
								.getText()));
					} else if (parserName.equals("shopkey")) {
						mPullParser.next();
						companyLoginResultModel.setShopkey(String.valueOf(mPullParser
								.getText()));
					}
					break;

				default:
					break;
				}
				eventType = mPullParser.next();
			}

			return companyLoginResultModel;
		} catch (XmlPullParserException e) {
			Log.e("XmlPullParserException", e.getMessage());
		} catch (IOException e) {
			Log.e("IOException", e.getMessage());
		}
		// Reached only after a caught exception, so the model carries whatever fields were set
		// before the failure.
		return companyLoginResultModel;
	}
}
