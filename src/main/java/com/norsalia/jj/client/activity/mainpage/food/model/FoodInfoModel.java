/*
 * Holds three lists of filter entries: types, areas and sort orders. Each setter stores the list
 * reference it is given, so later changes to that list show through the getters.
 */
package com.norsalia.jj.client.activity.mainpage.food.model;

import java.util.ArrayList;

/**
 * 获取外卖的类型/区域/排序集合Model
 */
public class FoodInfoModel {

    /**
     * This list is null until setTypeModels is called.
     */
    private ArrayList<FoodSpinnerModel> typeModels;
    private ArrayList<FoodSpinnerModel> areaModels;
    private ArrayList<FoodSpinnerModel> sortModels;

    public ArrayList<FoodSpinnerModel> getTypeModels() {
        return typeModels;
    }

    public void setTypeModels(ArrayList<FoodSpinnerModel> typeModels) {
        this.typeModels = typeModels;
    }

    public ArrayList<FoodSpinnerModel> getAreaModels() {
        return areaModels;
    }

    public void setAreaModels(ArrayList<FoodSpinnerModel> areaModels) {
        this.areaModels = areaModels;
    }

    public ArrayList<FoodSpinnerModel> getSortModels() {
        return sortModels;
    }

    public void setSortModels(ArrayList<FoodSpinnerModel> sortModels) {
        this.sortModels = sortModels;
    }
}
