/*
 * Static holder of the socket host list, which stays empty until something assigns it.
 */
package com.appsflyer;

public class ServerConfig {

    /** The game servers' socket addresses, tried in order; the app sets them. */
    public static String[] SOCKET_HOSTS = new String[0];
}
