/*
 * Gets the comment count for one object in the background and hands it to a listener on the UI
 * thread. The URL comes from the type and object key, and the JSON reply is read with
 * CommonApplication.getJson. The "commentnumber" field of that reply is passed on as a string.
 */
package com.norsalia.jj.client.activity.mainpage.news.net;

import android.os.AsyncTask;

import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jy.base.utils.JsonUtils;

public class GetCommentCountFromNet extends AsyncTask<Void,Void,String> {

    private String objectKey,type;
    private GetCommentNumberListener getCommentNumberListener;

    /**
     * The first argument is the type and the second is the object key; swapping them builds the
     * wrong URL without any error.
     */
    public GetCommentCountFromNet(String type, String objectKey){
        this.objectKey = objectKey;
        this.type = type;
    }


    @Override
    protected String doInBackground(Void... voids) {
        String jsonResult = CommonApplication.getJson(XFJYUtils.getCommentCountUrl(type,objectKey));
        return jsonResult;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        // A null response ends the task with no callback, so the listener never hears of the
        // failure.
        if(s!=null){
            String commentNumber = JsonUtils.getInstance().parserJson(s,"commentnumber");
            if(getCommentNumberListener!=null){
                getCommentNumberListener.GetCommentNumberResult(commentNumber);
            }
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    public GetCommentNumberListener getGetCommentNumberListener() {
        return getCommentNumberListener;
    }

    public void setGetCommentNumberListener(GetCommentNumberListener getCommentNumberListener) {
        this.getCommentNumberListener = getCommentNumberListener;
    }

    public interface GetCommentNumberListener{
        public void GetCommentNumberResult(String count);
    }
}
