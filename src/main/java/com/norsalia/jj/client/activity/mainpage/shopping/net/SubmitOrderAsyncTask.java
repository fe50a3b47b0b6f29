/*
 * An AsyncTask whose background step does no work and yields null, with no callbacks.
 */
package com.norsalia.jj.client.activity.mainpage.shopping.net;

import android.os.AsyncTask;

public class SubmitOrderAsyncTask extends AsyncTask<Void, Void, String> {

    @Override
    protected String doInBackground(Void... params) {
        return null;
    }

}
