/*
 * One shared instance that returns System.currentTimeMillis, the wall-clock time in milliseconds.
 */
package app.billing;

public class TimeSource {

    private static final TimeSource instance = new TimeSource();

    public static TimeSource getInstance() {
        return instance;
    }

    public long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
