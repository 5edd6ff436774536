package com.adjust.sdk;

/**
 * Stand-in for the attribution service's SDK (not rebuilt). Its ad id comes from
 * its server; with no server answer there is none, so getAdid() is null.
 */
public class Adjust {

    public static String getAdid() {
        // Always null here, while the Adjust SDK returns the id once its server has assigned one.
        return null;
    }
}
