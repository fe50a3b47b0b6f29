/*
 * Parses an XML response into three filter lists, for service types, areas and sort orders, held
 * in one FoodInfoModel. Service, area and index elements each start a new entry. Key and name tags
 * fill the current entry, and the matching closing tag files it into its list. After parsing, one
 * shared entry with an empty key and the label 不限 is put at the front of all three lists before
 * they are attached to the result.
 */
package com.norsalia.jj.client.activity.mainpage.food.analysis;

import com.norsalia.jj.client.activity.mainpage.food.model.FoodInfoModel;
import com.norsalia.jj.client.activity.mainpage.food.model.FoodSpinnerModel;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 获取外卖商家类型/区域/排序的集合
 */
public class GetFoodSpinnerAnalysis {

    private String xmlStr;

    public GetFoodSpinnerAnalysis(String xmlStr) {
        this.xmlStr = xmlStr;
    }

    /**
     * 获取商家类型列表
     */
    public FoodInfoModel getFoodSpinnerInfo() {

        // 类型集合：商家类型，区域，排序
        FoodInfoModel foodInfoModel = null;
        // The lists are created before parsing, so each one exists even if no matching element
        // appears. A response with none of these elements still gives three lists holding only the
        // front entry.
        ArrayList<FoodSpinnerModel> foodTypeModels = new ArrayList<>();
        ArrayList<FoodSpinnerModel> areaTypeModels = new ArrayList<>();
        ArrayList<FoodSpinnerModel> sortTypeModels = new ArrayList<>();

        // 声明
        FoodSpinnerModel foodSpinnerModel = null;
        int eventType = -1;

        try {
            // 得到-pull解析器
            XmlPullParserFactory mPullFactory = XmlPullParserFactory.newInstance();
            XmlPullParser mPullParser = mPullFactory.newPullParser();

            // 设置解析资源
            StringReader sr = new StringReader(xmlStr);
            mPullParser.setInput(sr);

            eventType = mPullParser.getEventType();

            // 解析结果码，为0，才有后续数据！
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        foodInfoModel = new FoodInfoModel();
                        break;
                    case XmlPullParser.START_TAG:
                        String stag = mPullParser.getName();
                        if (stag.equals("resultcode")) {
                            String code = String.valueOf(mPullParser.nextText());
                            // A resultcode other than 0 returns null at once, so no front entry is
                            // added and no lists are attached.
                            if (!code.equals("0")) {
                                return null;
                            }
                        } else if (stag.equals("service")
                                ||
                                stag.equals("area")
                                ||
                                stag.equals("index")) {
                            // For example, <area><key>5</key><name>North</name></area> creates an
                            // entry here and sets key 5 and name North. On </area> the entry is
                            // appended, and the final area list is [不限, North].
                            foodSpinnerModel = new FoodSpinnerModel();
                        } else if (stag.equals("key")) {
                            mPullParser.next();
                            foodSpinnerModel.setKey(String.valueOf(mPullParser.getText()));
                        } else if (stag.equals("name")) {
                            mPullParser.next();
                            foodSpinnerModel.setName(String.valueOf(mPullParser.getText()));
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        String etag = mPullParser.getName();
                        if (etag.equals("service")) {
                            foodTypeModels.add(foodSpinnerModel);
                        } else if (etag.equals("area")) {
                            areaTypeModels.add(foodSpinnerModel);
                        } else if (etag.equals("index")) {
                            sortTypeModels.add(foodSpinnerModel);
                        }
                        break;
                }
                eventType = mPullParser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // 添加不限
        FoodSpinnerModel initFoodSpinnerModel = new FoodSpinnerModel();
        initFoodSpinnerModel.setKey("");
        initFoodSpinnerModel.setName("不限");
        // The same object is inserted at index 0 of all three lists, so a change to its key or
        // name shows in every list.
        areaTypeModels.add(0, initFoodSpinnerModel);
        foodTypeModels.add(0, initFoodSpinnerModel);
        sortTypeModels.add(0, initFoodSpinnerModel);

        // 给结果集
        foodInfoModel.setAreaModels(areaTypeModels);
        foodInfoModel.setSortModels(sortTypeModels);
        foodInfoModel.setTypeModels(foodTypeModels);

        return foodInfoModel;
    }

}
