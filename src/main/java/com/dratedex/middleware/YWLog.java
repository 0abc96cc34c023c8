package com.dratedex.middleware;

import android.util.Log;

/**
 * The middleware's debug log. YW.enableDebug sets the flag; while it is false nothing is written.
 */
public class YWLog {

    private static final String TAG = "YWLog";
    public static boolean debug = false;

    public static void d(String msg) {
        if (debug) {
            Log.d(TAG, msg);
        }
    }
}
