/*
 * Parses the XML of topics the user has posted into BBSMySendTieModel objects, one per info
 * element. A single pull-parser loop keeps the current model. An info tag opens it with the
 * document timestamp, tags such as title, context, plate, top flag, praise count and comment count
 * fill it as strings, and the closing info tag appends it. A resultcode other than "0" returns
 * null. Parse or read errors are printed and the entries collected so far are returned.
 */
package com.norsalia.jj.client.activity.mainpage.bbs.analysis;

import com.norsalia.jj.client.activity.mainpage.bbs.model.BBSMySendTieModel;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class MySendTieAnalysis {

    /**
     * XML text set once by the constructor and read by getSendTieModels.
     */
    private String mXml;

    public MySendTieAnalysis(String xml) {

        this.mXml = xml;
    }

    public ArrayList<BBSMySendTieModel> getSendTieModels() {
        XmlPullParserFactory mPullFactory;
        XmlPullParser mPullParser;
        ArrayList<BBSMySendTieModel> mySendTieModels = null;
        BBSMySendTieModel mySendTieModel = null;
        try {
            mPullFactory = XmlPullParserFactory.newInstance();
            mPullParser = mPullFactory.newPullParser();
            mPullParser.setInput(new StringReader(mXml));
            int eventType = mPullParser.getEventType();
            // Empty string until the timestamp tag is read; models opened before it keep this
            // empty value.
            String mSystemTime = "";
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType)
                {
                    case XmlPullParser.START_DOCUMENT:
                        // An empty list means success with no posts. Null means a rejected
                        // resultcode or a failure before this first event.
                        mySendTieModels = new ArrayList<>();
                        break;
                    case XmlPullParser.START_TAG:
                        String parseName = mPullParser.getName();
                        if (parseName.equals("resultcode")) {
                            // nextText returns "" for an empty resultcode element, which is not
                            // "0", so that case also returns null.
                            String resultcode = String.valueOf(mPullParser.nextText());
                            if (!resultcode.equals("0")) {
                                return null;
                            }
                        } else if (parseName.equals("timestamp")) {
                            // Every model opened after this tag gets this value as its system
                            // time.
                            mSystemTime = mPullParser.nextText();
                        } else if (parseName.equals("info")) {
                            mySendTieModel = new BBSMySendTieModel();
                            mySendTieModel.setSystemTime(mSystemTime);
                        } else if (parseName.equals("topickey")) {
                            // Each branch advances onto the text event and reads it. Counts stay
                            // strings: <praisenum>12</praisenum> stores "12", and an empty element
                            // stores "null".
                            mPullParser.next();
                            mySendTieModel.setTopickey(String.valueOf(mPullParser.getText()));
                        }else if (parseName.equals("title")) {
                            mPullParser.next();
                            mySendTieModel.setTitle(String.valueOf(mPullParser.getText()));
                        }else if (parseName.equals("context")) {
                            mPullParser.next();
                            mySendTieModel.setContext(String.valueOf(mPullParser.getText()));
                        }else if (parseName.equals("userkey")) {
                            mPullParser.next();
                            mySendTieModel.setUserkey(String.valueOf(mPullParser.getText()));
                        }else if (parseName.equals("nickname")) {
                            mPullParser.next();
                            mySendTieModel.setNickname(String.valueOf(mPullParser.getText()));
                        } else if (parseName.equals("fromtype")) {
                            mPullParser.next();
                            mySendTieModel.setFromType(String.valueOf(mPullParser.getText()));
                        } else if (parseName.equals("platekey")) {
                            mPullParser.next();
                            mySendTieModel.setPlatekey(String.valueOf(mPullParser.getText()));
                        } else if (parseName.equals("platekeyname")) {
                            mPullParser.next();
                            mySendTieModel.setPlatekeyname(String.valueOf(mPullParser.getText()));
                        } else if (parseName.equals("addtime")) {
                            mPullParser.next();
                            mySendTieModel.setAddtime(String.valueOf(mPullParser.getText()));
                        } else if (parseName.equals("istop")) {
                            mPullParser.next();
                            mySendTieModel.setIstop(String.valueOf(mPullParser.getText()));
                        } else if (parseName.equals("praisenum")) {
                            mPullParser.next();
                            mySendTieModel.setPraisenum(String.valueOf(mPullParser.getText()));
                        } else if (parseName.equals("commentsnum")) {
                            mPullParser.next();
                            mySendTieModel.setCommentsnum(String.valueOf(mPullParser.getText()));
                        }
                        break;

                    case XmlPullParser.END_TAG:
                        if (mPullParser.getName().equals("info")) {
                            // A model is listed only after its whole info element has been read,
                            // at the closing tag.
                            mySendTieModels.add(mySendTieModel);
                        }
                        break;

                    default:
                        break;
                }
                // After a field branch this moves from the text to the field's end tag, which the
                // END_TAG case ignores unless it is info.
                eventType = mPullParser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Parsing stops at the first exception, so this holds the models completed before it.
        return mySendTieModels;
    }
}
