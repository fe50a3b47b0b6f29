/*
 * Asks the server for a check status for module "bbs" and the current user key, using JSON. The
 * raw response is returned from the background thread. It is parsed on the UI thread only when a
 * listener exists, and the "resultcode" field is passed on as a string.
 */
package com.norsalia.jj.client.activity.mainpage.bbs.net;

import android.os.AsyncTask;

import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jy.base.utils.JsonUtils;

public class GetIsCheckedFromNet extends
        AsyncTask<Void, Void, String> {
    private QueryIsCheckedListener queryIsCheckedListener;

    @Override
    protected String doInBackground(Void... params) {
        String checkedStr = null ;
        String resultJson = CommonApplication
                .getJson(XFJYUtils.queryIsCheckedUrl("bbs",CommonApplication.USER_KEY));
        checkedStr = resultJson;
        return checkedStr;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // A null response delivers nothing, so the listener is never told that a call failed.
        if (result != null) {
            if (queryIsCheckedListener != null) {
            	// The result code is extracted here and not in doInBackground, so nothing is
            	// parsed when no listener is set.
            	String isChecked = JsonUtils.getInstance()
						.parserJson(result, "resultcode");
                queryIsCheckedListener.isCheckResult(isChecked);
            }
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    public interface QueryIsCheckedListener {
        public void isCheckResult(String result);
    }

	public QueryIsCheckedListener getQueryIsCheckedListener() {
		return queryIsCheckedListener;
	}

	public void setQueryIsCheckedListener(
			QueryIsCheckedListener queryIsCheckedListener) {
		this.queryIsCheckedListener = queryIsCheckedListener;
	}
}
