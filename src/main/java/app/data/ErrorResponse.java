/*
 * An envelope whose StatusResult payload pairs a ListResponse.Item with an integer status.
 */
package app.data;

import iz.c_2;
import protocol.Envelope;

public class ErrorResponse extends Envelope<ErrorResponse.StatusResult> {

    public static class StatusResult {
        @c_2("")
        public ListResponse.Item item;
        @c_2("")
        public int status;
    }
}
