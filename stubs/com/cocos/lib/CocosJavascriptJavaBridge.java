package com.cocos.lib;

import android.util.Log;

/** Stand-in for the Cocos Creator engine's JavaScript bridge (not rebuilt): logs the script. */
public class CocosJavascriptJavaBridge {

    public static int evalString(String script) {
        Log.i("CocosJavascriptJavaBridge", script);
        return 0;
    }
}
