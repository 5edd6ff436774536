/*
 * Checks DateUtils.parse against java.time for UTC timestamps with and without milliseconds. An
 * unknown zone designator must throw ParseException.
 */
package app.util2;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.ParseException;
import java.text.ParsePosition;
import java.time.Instant;

@RunWith(RobolectricTestRunner.class)
public class DateUtilsTest {

    @Test
    public void parsesUtcDates() throws ParseException {
        // Instant.parse is the reference, so both parsers must agree to the millisecond.
        assertEquals(Instant.parse("2026-12-15T20:14:48Z").toEpochMilli(),
                DateUtils.parse("2026-12-15T20:14:48Z", new ParsePosition(0)).getTime());
        assertEquals(Instant.parse("2026-12-15T20:14:48.123Z").toEpochMilli(),
                DateUtils.parse("2026-12-15T20:14:48.123Z", new ParsePosition(0)).getTime());
    }

    @Test(expected = ParseException.class)
    public void badTimeZoneCharacterThrows() throws ParseException {
        // X stands where Z or an offset is expected, so parse must throw rather than return a
        // value.
        DateUtils.parse("2026-12-15T20:14:48X", new ParsePosition(0));
    }
}
