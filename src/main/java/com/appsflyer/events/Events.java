/*
 * Forwards a login change to the shared LoginState flag.
 */
package com.appsflyer.events;

import app.billing.LoginState;

public class Events {

    public static void onLoginStateChanged(boolean loggedIn) {
        LoginState.getInstance().setLoggedIn(loggedIn);
    }
}
