/*
 * Holds the c2sEcho code, computed once through StringDecoder when the class loads.
 */
package protocol;

import strings.StringDecoder;

public class ClientCodes {
    public static final String c2sEcho = StringDecoder.decode(new byte[]{}, "");
}
