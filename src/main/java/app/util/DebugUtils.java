/*
 * Reads facts about the installed app and the device: the comment stored in the app's own APK zip,
 * the OS release and language, the version name and code, and whether the build is debuggable.
 * getPackageInfo is the shared lookup behind both version getters, and isDebug decides whether
 * getPackageName gives the real package name or a decoded string; NetworkUtils also calls isDebug.
 */
package app.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.zip.ZipFile;

import strings.StringDecoder;

public class DebugUtils {

    // APK注释
    public static String getApkComment(Context context) {
        // Opens the installed APK as a zip and returns its archive comment, which is null when
        // none is set; below KitKat, or on IOException, the decoded fallback is returned instead.
        String apkPath = context.getPackageCodePath();
        File apkFile = new File(apkPath);
        ZipFile zipFile;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                zipFile = new ZipFile(apkFile);
                String comment = zipFile.getComment();
                zipFile.close();
                return comment;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return StringDecoder.decode(new byte[]{}, "");
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 获取当前设备的语言
     */
    public static String getLocaleLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getVersionName(Context context) {
        PackageInfo packageInfo = getPackageInfo(context);
        return packageInfo.versionName;
    }

    public static int getVersionCode(Context context) {
        // From Android P the long version code is turned to text and parsed back to int, so a
        // value above Integer.MAX_VALUE throws NumberFormatException; older releases read the int
        // field.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? Integer.parseInt(String.valueOf(getPackageInfo(context).getLongVersionCode())) : getPackageInfo(context).versionCode;
    }

    // 应用包名
    public static String getPackageName(Context context) {
        if (isDebug(context)) {
            return StringDecoder.decode(new byte[]{}, "");
        }
        return context.getPackageName();
    }

    public static PackageInfo getPackageInfo(Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            // Flags 0 requests no extra sections; if the name is not found, the trace is printed
            // and null is returned.
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo;
    }


    /**
     * 判断是不是DEBUG版本
     */
    public static boolean isDebug(Context context) {
        // 获取应用信息
        ApplicationInfo appInfo = context.getApplicationInfo();
        return (appInfo.flags &
                ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
