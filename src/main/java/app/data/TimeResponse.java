/*
 * An envelope whose TimeInfo payload carries a single integer time.
 */
package app.data;

import iz.c_2;
import protocol.Envelope;

public class TimeResponse extends Envelope<TimeResponse.TimeInfo> {

    public static class TimeInfo {
        @c_2("")
        public int time;
    }
}
