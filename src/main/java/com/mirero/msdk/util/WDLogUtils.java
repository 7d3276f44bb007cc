/*
 * Thin wrappers over Android's Log that put every SDK message under a single MSDK tag.
 */
package com.mirero.msdk.util;

import android.util.Log;

/**
 * MSDK日志
 */
public class WDLogUtils {

    private static final String TAG = "MSDK";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg, Throwable tr) {
        Log.e(TAG, msg, tr);
    }
}
