/*
 * Activity that runs only BaseActivity's onCreate and keeps no state of its own.
 */
package com.norsalia.jj.client.activity.mainpage.shop;

import android.os.Bundle;

import com.norsalia.jj.client.common.BaseActivity;

public class GoodsPeiSongList extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
