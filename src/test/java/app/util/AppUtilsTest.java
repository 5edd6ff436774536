/*
 * Robolectric tests of AppUtils against the test application's context. They cover typed
 * preference round trips, the default for a secure string that was never stored, and compress and
 * decompress giving the text back. They also cover parsing JSON into a string map, the sampling
 * bounds, and a plain file write followed by a read.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void preferencesRoundTrip() {
        AppUtils.putInt(context, "i", 7);
        AppUtils.putFloat(context, "f", 1.5f);
        // 1L << 40 lies outside int range, so this round trip shows the long is not narrowed to 32
        // bits.
        AppUtils.putLong(context, "l", 1L << 40);
        AppUtils.putBoolean(context, "b", true);

        assertEquals(7, AppUtils.getInt(context, "i", 0));
        assertEquals(1.5f, AppUtils.getFloat(context, "f", 0f), 0f);
        assertEquals(1L << 40, AppUtils.getLong(context, "l", 0L));
        assertTrue(AppUtils.getBoolean(context, "b", false));
    }

    @Test
    public void secureStringNeverStoredGivesTheDefault() {
        assertEquals("fallback", AppUtils.getSecureString(context, "never-stored", "fallback"));
    }

    @Test
    public void compressThenDecompressGivesTheTextBack() {
        // The text repeats so that compression has something to shrink, and it ends with a
        // non-ASCII character so the round trip must keep the text's encoding.
        String text = "a game event, a game event, a game event: é";
        String compressed = AppUtils.compress(text);
        assertFalse(text.equals(compressed));
        assertEquals(text, AppUtils.decompress(compressed));
    }

    @Test
    public void parseJsonToMap() {
        Map<String, String> map = AppUtils.parseJsonToMap("{\"a\":\"1\",\"b\":2}");
        assertEquals("1", map.get("a"));
        // A numeric JSON value comes back in its string form, and malformed JSON gives null rather
        // than an exception.
        assertEquals("2", map.get("b"));
        assertNull(AppUtils.parseJsonToMap("{not json"));
    }

    @Test
    public void shouldSampleAtTheBounds() {
        // 0 must give false and 100 must give true, the two ends of a percentage range.
        assertFalse(AppUtils.shouldSample(0));
        assertTrue(AppUtils.shouldSample(100));
    }

    @Test
    public void writeFileThenReadFile() {
        // The last argument is false in both calls, so the write and the read use the same mode.
        AppUtils.writeFile(context, "plain.txt", "saved text", false);
        assertEquals("saved text", AppUtils.readFile(context, "plain.txt", false));
    }
}
