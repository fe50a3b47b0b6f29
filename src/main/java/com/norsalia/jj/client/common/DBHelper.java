/*
 * SQLite helper for two tables. area_info is a tree of areas in which each row points at its
 * parent through pId, and top-level rows have pId "0"; search_history lists past search terms. The
 * single-argument constructor opens a writable database at once and keeps it in db, and every
 * query, insert and delete method goes through that field. The four-argument constructor does not
 * set db, so those methods need an instance built with the single-argument one. onCreate applies
 * schema version 2 to a new file and onUpgrade to an older one.
 */
package com.norsalia.jj.client.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.norsalia.jy.base.model.AreaInfoModel;
import com.norsalia.jy.base.model.SearchModel;

import java.util.ArrayList;

public class DBHelper extends SQLiteOpenHelper {
    SQLiteDatabase db;
    /**
     * Used only by the single-argument constructor; the other constructor passes the caller's
     * version to the superclass.
     */
    private static final int version = 2;
    private static final String AREA_INFO_TABLE="CREATE TABLE [area_info] (id varchar NOT NULL PRIMARY KEY,areaName varchar,pId varchar)";
    /**
     * This table has no key or unique constraint, so only the check in insertToSearchHistory keeps
     * duplicates out.
     */
    private static final String SEARCH_HISTORY="CREATE TABLE [search_history] (search_name varchar NOT NULL,type_key varchar NOT NULL,search_type integer NOT NULL)";

    public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
            int version) {
        super(context, name, factory, version);

    }


    
    /**
     * 保存搜索记录，已存在的搜索词不重复保存
     *
     * @param type_key
     * @param search_name
     * @param search_type
     */
    public void insertToSearchHistory(String type_key,String search_name,int search_type) {
        ContentValues values = new ContentValues();
        // Reads every row to test for duplicates, and the test compares search_name alone. For
        // example, after ("k1", "shoes", 1) is stored, ("k2", "shoes", 2) is not inserted.
        Cursor cursor = db.query("search_history", new String[]{"type_key", "search_name", "search_type"},
                null
                , null,
                null,
                null, null);
        ArrayList<String> search_names=new ArrayList<String>();
        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            String search_name1=cursor.getString(cursor.getColumnIndex("search_name"));
            search_names.add(search_name1);
        }
        if(!search_names.contains(search_name)){
            values.put("type_key",type_key);
            values.put("search_name",search_name);
            values.put("search_type",search_type);
            db.insert("search_history", null,values);
        }
    }
    
    /**
     * 获取搜索历史
     *
     * @return
     */
    public ArrayList<SearchModel> getSearchHistory() {
        ArrayList<SearchModel> searchModels=new ArrayList<SearchModel>();
        // The query gives no ORDER BY, so it does not fix the order of the history.
        Cursor cursor = db.query("search_history", new String[]{"type_key", "search_name", "search_type"},
                null
                , null,
                null,
                null, null);
        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            SearchModel searchModel=new SearchModel();
            String search_name=cursor.getString(cursor.getColumnIndex("search_name"));
            int search_type=cursor.getInt(cursor.getColumnIndex("search_type"));
            searchModel.setSearch_name(search_name);
            searchModel.setSearch_type(search_type);
            // Whether rows with the same name and type collapse into one depends on SearchModel's
            // equals.
            if(!searchModels.contains(searchModel)){
                searchModels.add(searchModel);
            }
        }
        return searchModels;
    }
    
    public DBHelper(Context context) {
        super(context, XFJYUtils.DBNAME, null, version);
        // On first open, getWritableDatabase creates or upgrades the file through onCreate or
        // onUpgrade, so building this helper does disk work.
        db = getWritableDatabase();
    }

    /**
     * 插入城市值到客户端表
     */
    public void insertToAreaInfo(ArrayList<AreaInfoModel> list) {
        for (int i = 0; i < list.size(); i++) {
            ContentValues values = new ContentValues();
            AreaInfoModel areaInfoModel = list.get(i);
            values.put("id", areaInfoModel.getId());
            values.put("areaName", areaInfoModel.getAreaName());
            values.put("pId", areaInfoModel.getpId());
            // SQLiteDatabase.insert returns -1 instead of throwing when a row breaks the id
            // primary key, so a repeated id is skipped and the loop continues. Each insert commits
            // on its own, with no surrounding transaction.
            db.insert("area_info", null, values);
        }
    }
    
    /**
     * Same query as getCityByPID("0"): rows whose pId is "0" form the top level.
     */
    public ArrayList<AreaInfoModel> getProvice(){
    	ArrayList<AreaInfoModel> areaList=new ArrayList<AreaInfoModel>();
        Cursor cursor = db.query("area_info", new String[]{"id","areaName","pId"},
                "pId=?",new String[]{"0"}, null, null, null);
        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            AreaInfoModel areaInfoModel=new AreaInfoModel();
            areaInfoModel.setId(cursor.getString(cursor.getColumnIndex("id")));
            areaInfoModel.setAreaName(cursor.getString(cursor.getColumnIndex("areaName")));
            areaInfoModel.setpId(cursor.getString(cursor.getColumnIndex("pId")));
            areaList.add(areaInfoModel);
        }
        return areaList;
    }

    public ArrayList<AreaInfoModel> getCityByPID(String pId) {
        ArrayList<AreaInfoModel> areaInfoModelsList=new ArrayList<AreaInfoModel>();
        Cursor cursor = db.query("area_info", new String[]{"id","areaName","pId"},
                "pId=?",new String[]{pId}, null, null, null);
        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            AreaInfoModel areaInfoModel=new AreaInfoModel();
            areaInfoModel.setId(cursor.getString(cursor.getColumnIndex("id")));
            areaInfoModel.setAreaName(cursor.getString(cursor.getColumnIndex("areaName")));
            areaInfoModel.setpId(cursor.getString(cursor.getColumnIndex("pId")));
            areaInfoModelsList.add(areaInfoModel);
        }
        return areaInfoModelsList;
    }

    public void deleteSearchCache() {
        db.delete("search_history",null,null);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(AREA_INFO_TABLE);
        db.execSQL(SEARCH_HISTORY);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A version 1 database loses its search history, because search_history is dropped and
        // recreated empty; area_info is kept.
        if (oldVersion < 2) {
            Log.i("onUpgrade", oldVersion + "------------" + newVersion);
            db.execSQL("DROP TABLE search_history");
            db.execSQL(SEARCH_HISTORY);
        }
    }

    @Override
    public void close() {
        // Closes the connection held in db, so methods that use db afterwards fail.
        db.close();
    }

    /**
     * 执行SQL
     */
    public void execSql(String sql) {
        // An empty string is skipped, and a null sql throws NullPointerException at equals.
        if (!sql.equals("")) {
            db.execSQL(sql);
        }
    }



}
