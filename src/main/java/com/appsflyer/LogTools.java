/*
 * Thin static wrappers that pass a tag and a message to Android's debug and verbose logs.
 */
package com.appsflyer;

import android.util.Log;

public class LogTools {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }
}
