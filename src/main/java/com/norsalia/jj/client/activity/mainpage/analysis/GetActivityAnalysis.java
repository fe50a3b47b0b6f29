/*
 * Parses an XML reply into a list of ActivityModel objects in a single pull-parser pass. The
 * constructor keeps the string, and getActivitys builds a new parser over it on every call. Each
 * info element yields one model filled from the recognised child elements that follow it, and the
 * model is committed when that info closes. A resultcode whose text is not exactly "0" ends the
 * call with null.
 */
package com.norsalia.jj.client.activity.mainpage.analysis;

import android.util.Log;

import com.norsalia.jj.client.activity.mainpage.model.ActivityModel;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class GetActivityAnalysis {
    /**
     * Source XML, fixed at construction and reparsed in full on each getActivitys call.
     */
    private String xml;

    public GetActivityAnalysis(String xml) {
        this.xml = xml;
    }

    /**
     * 获取所有的活动列表.
     */
    public ArrayList<ActivityModel> getActivitys() {
        // Created on START_DOCUMENT, the parser's first event, so it stays null only when setup
        // throws before the loop runs.
        ArrayList<ActivityModel> activityModels = null;
        // Replaced by a new instance on every opening info tag, so no values carry over from one
        // activity to the next.
        ActivityModel activityModel = null;
        try {
            // 取得构造器
            XmlPullParserFactory mPullFactory = XmlPullParserFactory
                    .newInstance();
            XmlPullParser mPullParser = mPullFactory.newPullParser();
            mPullParser.setInput(new StringReader(xml));
            int event = mPullParser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    // 开始读文档， 创建xml里面类型的数据列表
                    case XmlPullParser.START_DOCUMENT:
                        activityModels = new ArrayList<ActivityModel>();
                        break;
                    // 开始读标签， 加载xml里面每个类型的数据
                    case XmlPullParser.START_TAG:
                        String parserName = mPullParser.getName();
                        if (parserName.equals("resultcode")) {
                            // Checked wherever resultcode occurs, so a rejecting code placed after
                            // some info elements still discards those models.
                            String result = String.valueOf(mPullParser
                                    .nextText());
                            if (!result.equals("0")) {
                                return null;
                            }
                        } else if (parserName.equals("info")) {
                            activityModel = new ActivityModel();
                        } else if (parserName.equals("activitykey")) {
                            // Moves onto the element's text; an empty element leaves the parser on
                            // END_TAG, where getText gives null and the stored value becomes the
                            // string "null".
                            mPullParser.next();
                            String activityKey = String.valueOf(mPullParser
                                    .getText());
                            activityModel.setActivityKey(activityKey);
                        } else if (parserName.equals("activitypic")) {
                            mPullParser.next();
                            String activitypic = String.valueOf(mPullParser
                                    .getText());
                            activityModel.setActivityPic(activitypic);
                        } else if (parserName.equals("activitytype")) {
                            mPullParser.next();
                            String activitytype = String.valueOf(mPullParser
                                    .getText());
                            activityModel.setActivityType(activitytype);
                        } else if (parserName.equals("visiturl")) {
                            mPullParser.next();
                            String visiturl = String.valueOf(mPullParser
                                    .getText());
                            activityModel.setVisitUrl(visiturl);
                        } else if (parserName.equals("activityname")) {
                            mPullParser.next();
                            String activityname = String.valueOf(mPullParser
                                    .getText());
                            activityModel.setActivityName(activityname);
                        } else if (parserName.equals("orderflag")) {
                            mPullParser.next();
                            String orderflag = String.valueOf(mPullParser
                                    .getText());
                            activityModel.setOrderflag(orderflag);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // getName on an END_TAG gives the closing element's name, so only the end
                        // of info adds the current model.
                        if (mPullParser.getName().equals("info")) {
                            activityModels.add(activityModel);
                        }
                        break;
                }
                event = mPullParser.next();
            }
        } catch (Exception e) {
            Log.e("XmlPullParserException", e.getMessage());
        }
        // Empty list when the reply holds no info element; otherwise activities in the order they
        // appear.
        return activityModels;
    }
}
