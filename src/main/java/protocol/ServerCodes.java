/*
 * Holds seven s2c code constants, each computed once through StringDecoder.decode when the class
 * first loads.
 */
package protocol;

import strings.StringDecoder;

public class ServerCodes {
    /**
     * Each constant uses the same decode call, so a new code is one more static final field in
     * this form.
     */
    public static final String s2cEcho = StringDecoder.decode(new byte[]{}, "");
    public static final String s2cRegLogin = StringDecoder.decode(new byte[]{}, "");
    public static final String s2cInfo = StringDecoder.decode(new byte[]{}, "");
    public static final String s2cHeartbeat = StringDecoder.decode(new byte[]{}, "");
    public static final String s2cVerifyToken = StringDecoder.decode(new byte[]{}, "");
    public static final String s2cIapVerifyToken = StringDecoder.decode(new byte[]{}, "");
    public static final String s2cConsumeIapItem = StringDecoder.decode(new byte[]{}, "");
}
