package org.cocos2dx.lib;

import android.util.Log;

/** Stand-in for the Cocos2d-x engine's JavaScript bridge (not rebuilt): logs the script. */
public class Cocos2dxJavascriptJavaBridge {

    public static int evalString(String script) {
        Log.i("Cocos2dxJavascriptJavaBridge", script);
        // Always 0, since nothing is evaluated, unlike Cocos2d-x, whose native evalString runs the
        // script.
        return 0;
    }
}
