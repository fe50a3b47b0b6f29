/*
 * Reads an XML response string and returns the text of the first resultcode element, scanning
 * start tags with an XmlPullParser and ignoring every other element. It returns null when no
 * resultcode appears or when parsing or reading fails, after logging the exception message.
 */
package com.norsalia.jj.client.activity.mainpage.shop.analysis;

import android.util.Log;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class AddCommentAnalysis {
    private String mXml;

    public AddCommentAnalysis(String xml) {
        this.mXml = xml;
    }


    public String getRequestCode() {
        try {

            XmlPullParserFactory mPullFactory = null;
            mPullFactory = XmlPullParserFactory.newInstance();
            XmlPullParser mPullParser = null;
            mPullParser = mPullFactory.newPullParser();
            // Each call builds a new parser over the stored string, so repeated calls return the
            // same result.
            mPullParser.setInput(new StringReader(mXml));
            int mEventType = mPullParser.getEventType();

            while (mEventType != XmlPullParser.END_DOCUMENT) {
                switch (mEventType) {
                    case XmlPullParser.START_TAG:
                        if (mPullParser.getName().equals("resultcode")) {
                            // nextText reads the element's text, and the method returns at once
                            // without parsing later elements.
                            return String.valueOf(mPullParser.nextText());
                        }
                        break;
                }
                mEventType = mPullParser.next();
            }
        } catch (XmlPullParserException e) {
            Log.e("XmlPullParserException",e.getMessage());
        } catch (IOException e) {
            Log.e("IOException",e.getMessage());
        }
        return null;


    }
}
