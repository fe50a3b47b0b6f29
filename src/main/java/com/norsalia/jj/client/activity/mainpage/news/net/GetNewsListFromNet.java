/*
 * Loads a range of news items and can show a loading dialog while the request runs. Before the
 * request runs, onPreExecute shows the dialog if asked. The background step sends an XML request
 * with no parameters other than the range and parses the reply with NewsListAnalysis. When it
 * finishes, a non-null list goes to the listener and the dialog is closed. A listener must be set
 * before the task completes, because it is called with no null check.
 */
package com.norsalia.jj.client.activity.mainpage.news.net;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.norsalia.jj.client.activity.mainpage.news.analysis.NewsListAnalysis;
import com.norsalia.jj.client.activity.mainpage.news.model.NewsModel;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jj.client.common.XmlUtils;
import com.norsalia.jj.client.model.HeadModel;
import com.norsalia.jy.base.common.Common;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GetNewsListFromNet extends AsyncTask<Void,Void,ArrayList<NewsModel>> {

    private int fromNum,toNum;
    private GetNewsListListener getNewsListListener;
    private boolean isShowLoading;
    private Dialog loadingDialog;

    public GetNewsListFromNet(Context context, int fromNum, int toNum,boolean isShowLoading) {
        this.fromNum = fromNum;
        this.toNum = toNum;
        // The dialog is built in every case from the given context, but it is shown and dismissed
        // only when isShowLoading is true.
        loadingDialog = Common.LoadingDialog(context);
        this.isShowLoading = isShowLoading;
    }

    public String getNewsListRequest(){
        HeadModel headModel = new HeadModel(XFJYUtils.NEWS_MODULAY,XFJYUtils.QUERY_NEWS_LIST);
        Map<String, Object> params = new HashMap<>();
        // The int bounds become strings here; for example, 0 and 9 are sent as "0" and "9".
        return XmlUtils.createXML(headModel,params,true,true,String.valueOf(fromNum),String.valueOf(toNum));
    }

    @Override
    protected ArrayList<NewsModel> doInBackground(Void... voids) {
        ArrayList<NewsModel> newsModels;
        try {
            String resultXMl = CommonApplication.getInfo(getNewsListRequest(),false);
            NewsListAnalysis newsListAnalysis = new NewsListAnalysis(resultXMl);
            newsModels = newsListAnalysis.getNewsModels();
        } catch (IOException e) {
            e.printStackTrace();
            newsModels = null;
        }

        return newsModels;
    }


    @Override
    protected void onPostExecute(ArrayList<NewsModel> newsModels) {
        super.onPostExecute(newsModels);
        // The listener is called only for a non-null list, so an IOException produces no callback.
        if(newsModels!=null){
            getNewsListListener.getNewsResult(newsModels);
        }
        // This runs whether the list is null or not, so the dialog also closes after a failed
        // request. The isShowing check skips dismiss when the dialog is not showing.
        if(isShowLoading && loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if(isShowLoading){
            loadingDialog.show();
        }
    }

    public GetNewsListListener getGetNewsListListener() {
        return getNewsListListener;
    }

    public void setGetNewsListListener(GetNewsListListener getNewsListListener) {
        this.getNewsListListener = getNewsListListener;
    }

    public interface GetNewsListListener{
        public void getNewsResult(ArrayList<NewsModel> list);
    }
}
