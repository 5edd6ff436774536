/*
 * Singleton whose getPercentage always returns 100, the value fixed in a final field, which lies
 * within the documented 0 to 100 range.
 */
package tracking;

public class InviteManager {

    private static final InviteManager instance = new InviteManager();

    /** The share of interstitial calls that may show, 0 to 100. */
    private final int percentage = 100;

    public static InviteManager getInstance() {
        return instance;
    }

    public int getPercentage() {
        return percentage;
    }
}
