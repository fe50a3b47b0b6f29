/*
 * Holds one Activity reference in a static field shared app-wide.
 */
package com.norsalia.jj.client.activity.mainpage.shopping;

import android.app.Activity;

public class JumpCache {
    public static Activity tempActivity;

    public JumpCache() {

    }

}
