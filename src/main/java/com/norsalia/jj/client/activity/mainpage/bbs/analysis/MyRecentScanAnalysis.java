/*
 * Parses an XML string of recently viewed topics into BBSRecentScanTieModel objects. One
 * pull-parser loop tracks the current model. An info tag opens it and stamps it with the document
 * timestamp, the following tags fill user, writer, nickname, topic, plate and add-time fields, and
 * the closing info tag appends it. A resultcode other than "0" makes the method return null. Parse
 * or read errors are printed and the partial list is returned.
 */
package com.norsalia.jj.client.activity.mainpage.bbs.analysis;

import com.norsalia.jj.client.activity.mainpage.bbs.model.BBSRecentScanTieModel;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class MyRecentScanAnalysis {

    /**
     * Raw XML kept until getRecentScanTie runs.
     */
    private String mXml;

    public MyRecentScanAnalysis(String xml) {

        this.mXml = xml;
    }

    /**
     * 解析最近浏览帖子的XML文件
     */
    public ArrayList<BBSRecentScanTieModel> getRecentScanTie() {
        XmlPullParserFactory mPullFactory;
        XmlPullParser mPullParser;
        ArrayList<BBSRecentScanTieModel> recentScanModels = null;
        BBSRecentScanTieModel recentScanModel = null;
        try {
            mPullFactory = XmlPullParserFactory.newInstance();
            mPullParser = mPullFactory.newPullParser();
            mPullParser.setInput(new StringReader(mXml));
            int eventType = mPullParser.getEventType();
            // Holds the timestamp text for models created after it; models opened earlier keep the
            // empty string.
            String mSystemTime = "";
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType)
                {
                    case XmlPullParser.START_DOCUMENT:
                        // Created on the first event, so a successful document with no info
                        // elements returns an empty list.
                        recentScanModels = new ArrayList<>();
                        break;
                    case XmlPullParser.START_TAG:
                        String parseName = mPullParser.getName();
                        if (parseName.equals("resultcode")) {
                            // nextText consumes the element's text and leaves the parser on its
                            // end tag. "0" continues parsing, and anything else returns null,
                            // discarding entries already parsed.
                            String resultcode = String.valueOf(mPullParser.nextText());
                            if (!resultcode.equals("0")) {
                                return null;
                            }
                        } else if (parseName.equals("timestamp")) {
                            // Read once and copied into each later model at its info tag, so those
                            // entries all carry the same time value.
                            mSystemTime = mPullParser.nextText();
                        } else if (parseName.equals("info")) {
                            recentScanModel = new BBSRecentScanTieModel();
                            recentScanModel.setSystemTime(mSystemTime);
                        } else if (parseName.equals("userkey")) {
                            // Each field branch steps onto the text node with next. An empty
                            // element leaves the parser on its end tag, so getText gives null and
                            // the field gets the string "null".
                            mPullParser.next();
                            recentScanModel.setUserKey(String.valueOf(mPullParser.getText()));
                        } else if (parseName.equals("writeruserkey")) {
                            mPullParser.next();
                            recentScanModel.setWriterUserKey(String.valueOf(mPullParser.getText()));
                        } else if (parseName.equals("nickname")) {
                            mPullParser.next();
                            recentScanModel.setNickName(String.valueOf(mPullParser.getText()));
                        } else if (parseName.equals("topickkey")) {
                            mPullParser.next();
                            recentScanModel.setTopickKey(String.valueOf(mPullParser.getText()));
                        } else if (parseName.equals("topicktitle")) {
                            mPullParser.next();
                            recentScanModel.setTopickTitle(String.valueOf(mPullParser.getText()));
                        } else if (parseName.equals("platekey")) {
                            mPullParser.next();
                            recentScanModel.setPlateKey(String.valueOf(mPullParser.getText()));
                        } else if (parseName.equals("platename")) {
                            mPullParser.next();
                            recentScanModel.setPlateName(String.valueOf(mPullParser.getText()));
                        } else if (parseName.equals("addtime")) {
                            mPullParser.next();
                            recentScanModel.setAddTime(String.valueOf(mPullParser.getText()));
                        }
                        // Tags that match no branch are skipped, leaving the matching model fields
                        // unset.
                        break;

                    case XmlPullParser.END_TAG:
                        if (mPullParser.getName().equals("info")) {
                            // Each info start tag creates a new object, so appending here never
                            // overwrites earlier entries.
                            recentScanModels.add(recentScanModel);
                        }
                        break;

                    default:
                        break;
                }
                // After a field branch this moves from the text to the field's end tag, which the
                // END_TAG case ignores.
                eventType = mPullParser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Null only for a rejected resultcode or a failure before the first loop pass; otherwise
        // the models completed before any error.
        return recentScanModels;
    }
}
