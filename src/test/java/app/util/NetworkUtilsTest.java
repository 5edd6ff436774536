/*
 * Tests NetworkUtils.isValidHexSuffix and hashString.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetworkUtilsTest {

    @Test
    public void isValidHexSuffix() {
        // Accepted: an empty string and one or two hex digits. Rejected: three digits, as in
        // "abc", and a non-hex character such as "g".
        assertTrue(NetworkUtils.isValidHexSuffix(""));
        assertTrue(NetworkUtils.isValidHexSuffix("a"));
        assertTrue(NetworkUtils.isValidHexSuffix("0f"));
        assertFalse(NetworkUtils.isValidHexSuffix("abc"));
        assertFalse(NetworkUtils.isValidHexSuffix("g"));
    }

    @Test
    public void hashStringIsStableHex() {
        // The same input must give the same lowercase hex, and a different input must give a
        // different hash.
        String hash = NetworkUtils.hashString("player");
        assertEquals(hash, NetworkUtils.hashString("player"));
        assertNotEquals(hash, NetworkUtils.hashString("player2"));
        assertTrue(hash.matches("[0-9a-f]+"));
    }
}
