/*
 * Singleton whose getScale always returns 0, the value fixed in a final field.
 */
package tracking;

public class ConfigStore {

    private static final ConfigStore instance = new ConfigStore();

    /** The least seconds between two interstitials. */
    private final float scale = 0;

    public static ConfigStore getInstance() {
        return instance;
    }

    public float getScale() {
        return scale;
    }
}
