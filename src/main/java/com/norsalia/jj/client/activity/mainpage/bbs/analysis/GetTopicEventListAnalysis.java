/*
 * Parses an event-list XML string into BBSEventModel objects, one per info element, filling topic
 * key, event URL, type, picture URL and title from the child tags. A START_DOCUMENT event creates
 * the list, START_TAG events open a model or fill a field, and the info END_TAG appends the model.
 * A resultcode other than "0" returns null. Parse and read errors are logged and the list built so
 * far is returned.
 */
package com.norsalia.jj.client.activity.mainpage.bbs.analysis;

import android.util.Log;

import com.norsalia.jj.client.activity.mainpage.bbs.model.BBSEventModel;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class GetTopicEventListAnalysis {

    /**
     * XML text parsed on each getEventModels call; every call builds a fresh parser and a fresh
     * list.
     */
    private String xml;

    public GetTopicEventListAnalysis(String xml) {
        this.xml = xml;
    }

    public ArrayList<BBSEventModel> getEventModels() {
        XmlPullParserFactory mPullFactory;
        XmlPullParser mPullParser;
        ArrayList<BBSEventModel> mEventModels = null;
        BBSEventModel mEventModel = null;
        try {
            mPullFactory = XmlPullParserFactory.newInstance();
            mPullParser = mPullFactory.newPullParser();
            mPullParser.setInput(new StringReader(xml));
            int eventType = mPullParser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType)
                {
                    case XmlPullParser.START_DOCUMENT:
                        // Created on the first event, so a successful response with no info
                        // elements gives an empty list, not null.
                        mEventModels = new ArrayList<BBSEventModel>();
                        break;

                    case XmlPullParser.START_TAG:
                        String mTmpString = mPullParser.getName();
                        if (mTmpString.equals("resultcode")) {
                            // next and then getText read the code text. <resultcode>0</resultcode>
                            // continues, and any other text returns null, including "null" from an
                            // empty element.
                            mPullParser.next();
                            String resultcode = String.valueOf(mPullParser
                                    .getText());
                            if (!resultcode.equals("0")) {
                                return null;
                            }
                        } else if (mTmpString.equals("info")) {
                            // A new model for each info element keeps the fields of one event from
                            // carrying into the next.
                            mEventModel = new BBSEventModel();
                        } else if (mTmpString.equals("topickey")) {
                            mPullParser.next();
                            // Each field branch steps onto the element's text; an empty element
                            // leaves the parser on the end tag, and the field becomes "null".
                            mEventModel.setTopicKey(String.valueOf(mPullParser.getText()));
                        } else if (mTmpString.equals("eventurl")) {
                            mPullParser.next();
                            mEventModel
                                    .setEventUrl(String.valueOf(mPullParser.getText()));
                        } else if (mTmpString.equals("type")) {
                            mPullParser.next();
                            mEventModel
                                    .setType(String.valueOf(mPullParser.getText()));
                        } else if (mTmpString.equals("picurl")) {
                            mPullParser.next();
                            mEventModel
                                    .setPicurl(String.valueOf(mPullParser.getText()));
                        } else if (mTmpString.equals("title")) {
                            mPullParser.next();
                            mEventModel.setTitle(String.valueOf(mPullParser.getText()));
                        }

                        break;

                    case XmlPullParser.END_TAG:

                        if (mPullParser.getName().equals("info")) {
                            // The model is listed only once its closing info tag is reached.
                            mEventModels.add(mEventModel);
                        }
                        break;
                }
                // The switch has no default case, so text and other events pass straight to this
                // advance.
                eventType = mPullParser.next();
            }
        } catch (XmlPullParserException e) {
            Log.e("XmlPullParserException", e.getMessage());
        } catch (IOException e) {
            Log.e("IOException", e.getMessage());
        }
        // Null when the resultcode was rejected or a failure occurred before the first loop pass;
        // otherwise the events parsed before any error.
        return mEventModels;
    }

}
