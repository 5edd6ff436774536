/*
 * Static helpers for the app's debuggable flag, its version code and package info, plus int
 * storage in a private SharedPreferences file whose name is built from the package name. The file
 * is opened on first use and cached for the life of the process, so later calls reuse it whatever
 * context they pass.
 */
package com.appsflyer.publish;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

@SuppressLint("ApplySharedPref")
public class PublishPrefs {
    private static SharedPreferences prefs;

    /**
     * synchronized so that concurrent first calls open the preferences file only once.
     */
    private static synchronized SharedPreferences getPrefs(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(context.getPackageName() + ".android_publish", Context.MODE_PRIVATE);
        }
        return prefs;
    }

    public static boolean isDebuggable(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static int getVersionCode(Context context) {
        int versionCode;
        // From API 28 the long version code is read; older versions fall back to the int
        // versionCode field.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            versionCode = Integer.parseInt(String.valueOf(getPackageInfo(context).getLongVersionCode()));
        } else {
            versionCode = getPackageInfo(context).versionCode;
        }

        return versionCode;
    }

    public static PackageInfo getPackageInfo(Context context) {
        PackageManager pm = context.getPackageManager();
        PackageInfo pi = null;
        try {
            // Flags 0 request no extra package data; on NameNotFoundException the stack trace is
            // printed and null is returned.
            pi = pm.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pi;
    }

    public static void putInt(Context context, String key, int value) {
        // A null context turns the write into a no-op; commit writes synchronously, which is the
        // use covered by the lint suppression on the class.
        if (context == null) return;
        getPrefs(context).edit().putInt(key, value).commit();
    }

    public static int getInt(Context context, String key, int defValue) {
        // A null context returns defValue without touching storage.
        if (context == null) return defValue;
        return getPrefs(context).getInt(key, defValue);
    }

}
