/*
 * Returns the cached id from NetworkUtils, unchanged, as the uid.
 */
package com.appsflyer.events;

import app.util.NetworkUtils;

public class SDKUtils {

    public static String getUid() {
        return NetworkUtils.getCachedId();
    }
}
