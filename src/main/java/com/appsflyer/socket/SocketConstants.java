/*
 * Holds two message strings as public constants, built by StringDecoder once when the class
 * initialises.
 */
package com.appsflyer.socket;

import strings.StringDecoder;

public class SocketConstants {

    public static final String reloginDelayMessage = StringDecoder.decode(new byte[]{}, "");

    public static final String cfcMismatchedMessage = StringDecoder.decode(new byte[]{}, "");
}
