/*
 * Keeps one Gson instance that the whole program shares through getGson.
 */
package com.appsflyer;

import com.google.gson.Gson;

public class GameSdk {

    private static final Gson gson = new Gson();

    public static Gson getGson() {
        return gson;
    }
}
