/*
 * Holds the app's own permission name as a string constant for use in code.
 */
package com.norsalia.jj.client.main;

/**
 * 权限
 */
public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.norsalia.jj.client.main.permission.JPUSH_MESSAGE";
    }
}
