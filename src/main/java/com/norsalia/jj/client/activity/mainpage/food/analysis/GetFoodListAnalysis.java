/*
 * Turns an XML response string into a list of food entries using an XmlPull parser. The
 * constructor only stores the text, and getFoodModels walks the parse events in order. The list is
 * created at the start of the document, and a non-zero resultcode aborts with null. Each info
 * element starts a new FoodModel, the listed child tags fill its fields, and the closing info tag
 * appends it to the list. Each call re-parses the stored string and returns a fresh list.
 */
package com.norsalia.jj.client.activity.mainpage.food.analysis;

import com.norsalia.jj.client.activity.mainpage.food.model.FoodModel;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 获取外卖列表
 */
public class GetFoodListAnalysis {

    /**
     * The XML is held unchanged until getFoodModels parses it, and it is read again on every call.
     */
    private String mResultXml;

    public GetFoodListAnalysis(String xml) {
        this.mResultXml = xml;
    }

    /**
     * 获取信息
     */
    public ArrayList<FoodModel> getFoodModels() {
        // 声明
        ArrayList<FoodModel> arrayList = null;
        // This is the entry currently being filled. It is replaced at each opening info tag, so
        // field tags always apply to the most recent info seen.
        FoodModel foodModel = null;

        int eventType = -1;

        try {
            // 得到-pull解析器
            XmlPullParserFactory mPullFactory = XmlPullParserFactory.newInstance();
            XmlPullParser mPullParser = mPullFactory.newPullParser();

            // 设置解析资源
            StringReader sr = new StringReader(mResultXml);
            mPullParser.setInput(sr);

            // The first event is START_DOCUMENT, so the loop's first pass creates the list before
            // any tag is read.
            eventType = mPullParser.getEventType();

            // 解析结果码，为0，才有后续数据！
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        arrayList = new ArrayList<FoodModel>();
                        break;
                    case XmlPullParser.START_TAG:
                        String stag = mPullParser.getName();
                        // nextText reads the element body. For example, <resultcode>0</resultcode>
                        // lets parsing continue, while <resultcode>3</resultcode> makes the method
                        // return null and drops any entries already collected.
                        if (stag.equals("resultcode")) {
                            String code = String.valueOf(mPullParser.nextText());
                            if (!code.equals("0")) {
                                return null;
                            }
                        } else if (stag.equals("info")) {
                            foodModel = new FoodModel();
                        } else if (stag.equals("combokey")) {
                            // Each field branch steps once to the text event and reads it, so
                            // <name>Noodles</name> sets the name Noodles. An empty element lands
                            // on the end tag instead, where getText gives null and String.valueOf
                            // stores the text "null".
                            mPullParser.next();
                            foodModel.setKey(String.valueOf(mPullParser.getText()));
                        } else if (stag.equals("name")) {
                            mPullParser.next();
                            foodModel.setName(String.valueOf(mPullParser.getText()));
                        } else if (stag.equals("desc")) {
                            mPullParser.next();
                            foodModel.setDesc(String.valueOf(mPullParser.getText()));
                        } else if (stag.equals("oldprice")) {
                            mPullParser.next();
                            foodModel.setOldPrice(String.valueOf(mPullParser.getText()));
                        } else if (stag.equals("price")) {
                            mPullParser.next();
                            foodModel.setNowPrice(String.valueOf(mPullParser.getText()));
                        } else if (stag.equals("address")) {
                            mPullParser.next();
                            foodModel.setAddress(String.valueOf(mPullParser.getText()));
                        } else if (stag.equals("picurl")) {
                            mPullParser.next();
                            foodModel.setImgUrl(String.valueOf(mPullParser.getText()));
                        } else if (stag.equals("status")) {
                            mPullParser.next();
                            foodModel.setStatus(String.valueOf(mPullParser.getText()));
                        } else if (stag.equals("soldnum")) {
                            mPullParser.next();
                            // Text such as 12 sets the count to 12. Text that is not numeric, or
                            // missing, throws NumberFormatException, which is printed, and the
                            // count is left as it was.
                            try {
                                foodModel.setSaleCount(Integer.valueOf(mPullParser.getText()));
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        } else if (stag.equals("commentnum")) {
                            mPullParser.next();
                            try {
                                foodModel.setCommentCount(Integer.valueOf(mPullParser.getText()));
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        } else if (stag.equals("shopkey")) {
                            mPullParser.next();
                            foodModel.setShopkey(String.valueOf(mPullParser.getText()));
                        } else if (stag.equals("score")) {
                            mPullParser.next();
                            foodModel.setScore(String.valueOf(mPullParser.getText()));
                        } else if (stag.equals("servicetypekey")) {
                            mPullParser.next();
                            foodModel.setServiceTypeKey(String.valueOf(mPullParser.getText()));
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if (mPullParser.getName().equals("info")) {
                            // Appending on the end tag means an entry joins the list only after
                            // all its child fields have been read.
                            arrayList.add(foodModel);
                        }
                        break;
                }
                eventType = mPullParser.next();
            }
        } catch (XmlPullParserException e) {
            // A parse or IO failure prints a trace and falls through to return the list built so
            // far. That list holds only entries whose closing info tag was reached, and it is null
            // if parsing failed before the first event.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return arrayList;
    }

}
