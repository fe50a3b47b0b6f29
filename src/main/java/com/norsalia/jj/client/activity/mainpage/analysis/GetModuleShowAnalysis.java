/*
 * Parses an XML reply describing configured modules into a list of ModuleModel objects with one
 * pull-parser pass. The constructor stores the string, and getModuleShowModels builds a new parser
 * over it on every call. Each info element becomes one model filled from its recognised child
 * elements and added when the info closes. A resultcode other than exactly "0" makes the method
 * return null.
 */
package com.norsalia.jj.client.activity.mainpage.analysis;

import android.util.Log;

import com.norsalia.jj.client.activity.mainpage.model.ModuleModel;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class GetModuleShowAnalysis {
    /**
     * XML reply fixed at construction and reread in full by each parse call.
     */
    private String mXml;

    public GetModuleShowAnalysis(String xml) {
        mXml = xml;
    }

    /**
     * 获取已配置项目.
     */
    public ArrayList<ModuleModel> getModuleShowModels() {
        // Becomes an empty list on START_DOCUMENT, the first event, so it is null only after a
        // rejecting resultcode or a setup failure.
        ArrayList<ModuleModel> moduleModels = null;
        // Module being filled; each opening info starts a new one, so field values never leak
        // between modules.
        ModuleModel moduleModel = null;
        try {
            // 取得构造器
            XmlPullParserFactory mPullFactory = XmlPullParserFactory
                    .newInstance();
            XmlPullParser mPullParser = mPullFactory.newPullParser();
            mPullParser.setInput(new StringReader(mXml));
            int event = mPullParser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    // 开始读文档， 创建xml里面类型的数据列表
                    case XmlPullParser.START_DOCUMENT:
                        moduleModels = new ArrayList<ModuleModel>();
                        break;
                    // 开始读标签， 加载xml里面每个类型的数据
                    case XmlPullParser.START_TAG:
                        String parserName = mPullParser.getName();
                        if (parserName.equals("resultcode")) {
                            String result = String.valueOf(mPullParser
                                    .nextText());
                            // Exact match on the text: "0" continues, anything else returns null
                            // and drops modules parsed so far.
                            if (!result.equals("0")) {
                                return null;
                            }
                        } else if (parserName.equals("info")) {
                            moduleModel = new ModuleModel();
                        } else if (parserName.equals("modulekey")) {
                            // Moves onto the element's text; an empty element leaves the parser on
                            // END_TAG and the stored value becomes the string "null".
                            mPullParser.next();
                            String res = String.valueOf(mPullParser
                                    .getText());
                            moduleModel.setModuleKey(res);
                        } else if (parserName.equals("modulename")) {
                            mPullParser.next();
                            String res = String.valueOf(mPullParser
                                    .getText());
                            moduleModel.setModuleName(res);
                        } else if (parserName.equals("isshow")) {
                            // The isshow flag is stored as text exactly as sent, without
                            // converting it to a boolean.
                            mPullParser.next();
                            String res = String.valueOf(mPullParser
                                    .getText());
                            moduleModel.setIsShow(res);
                        } else if (parserName.equals("savetime")) {
                            mPullParser.next();
                            String res = String.valueOf(mPullParser
                                    .getText());
                            moduleModel.setSaveTime(res);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // Only the closing info appends the model, keeping modules in document
                        // order.
                        if (mPullParser.getName().equals("info")) {
                            moduleModels.add(moduleModel);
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
        return moduleModels;
    }
}
