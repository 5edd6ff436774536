/*
 * Returns new String(data) in the platform default charset and ignores the key argument.
 */
package strings;

/**
 * The one decoder of the project's hidden strings. It decodes nothing: it gives
 * the bytes back as they are and does not use the key.
 */
public class StringDecoder {

    public static String decode(byte[] data, String key) {
        return new String(data);
    }
}
