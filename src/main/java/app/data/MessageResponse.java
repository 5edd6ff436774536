/*
 * An envelope whose Notice payload carries a single message string.
 */
package app.data;

import iz.c_2;
import protocol.Envelope;

public class MessageResponse extends Envelope<MessageResponse.Notice> {

    public static class Notice {
        @c_2("")
        public String message;
    }
}
