/*
 * Converts between Date values and ISO 8601 style text: year-month-day, 'T', hour:minute:second,
 * an optional fraction and a zone designator. formatWithZone renders calendar fields through
 * appendPadded, then appends 'Z' or a signed hours:minutes offset. parse reads fields from a
 * ParsePosition with parseDigits, matchesChar and indexOfNonDigit, then builds a strict
 * GregorianCalendar in the parsed zone. Index and argument errors during parsing are rethrown as
 * ParseException.
 */
package app.util2;

import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

import strings.StringDecoder;

public class DateUtils {

    /**
     * Shared by both format overloads and by parse's 'Z' case and its offset fallback.
     */
    private static final TimeZone utcZone = TimeZone.getTimeZone(StringDecoder.decode(new byte[]{}, ""));
    private static final String utcName = StringDecoder.decode(new byte[]{}, "");

    /**
     * Formats the date without milliseconds in the default time zone.
     */
    public static String format(Date date) {
        return formatWithZone(date, false, utcZone);
    }

    /**
     * Differs from format only in letting the caller choose whether milliseconds are appended.
     */
    public static String formatMillis(Date date, boolean addMillis) {
        return formatWithZone(date, addMillis, utcZone);
    }

    /**
     * Fields come from a Locale.US GregorianCalendar set to tz, so the output does not depend on
     * the device's locale.
     */
    public static String formatWithZone(Date date, boolean addMillis, TimeZone tz) {
        // Convert input Date into a GregorianCalendar with the given tz:
        Calendar calendar = new GregorianCalendar(tz, Locale.US);
        calendar.setTime(date);
        // capacity only pre-sizes the builder and uses the raw offset, while the suffix uses the
        // offset at the instant; a wrong estimate just lets the builder grow.
        int capacity = StringDecoder.decode(new byte[]{}, "").length();
        capacity += addMillis ? StringDecoder.decode(new byte[]{}, "").length() : 0;
        capacity += tz.getRawOffset() == 0 ? StringDecoder.decode(new byte[]{}, "").length() : StringDecoder.decode(new byte[]{}, "").length();
        StringBuilder builder = new StringBuilder(capacity);
        // Add year:
        appendPadded(builder, calendar.get(Calendar.YEAR), StringDecoder.decode(new byte[]{}, "").length());
        builder.append('-');
        // Add months:
        appendPadded(builder, calendar.get(Calendar.MONTH) + 1, StringDecoder.decode(new byte[]{}, "").length());
        builder.append('-');
        // Add days:
        appendPadded(builder, calendar.get(Calendar.DAY_OF_MONTH), StringDecoder.decode(new byte[]{}, "").length());
        builder.append('T');
        // Add hours:
        appendPadded(builder, calendar.get(Calendar.HOUR_OF_DAY), StringDecoder.decode(new byte[]{}, "").length());
        builder.append(':');
        // Add minutes:
        appendPadded(builder, calendar.get(Calendar.MINUTE), StringDecoder.decode(new byte[]{}, "").length());
        builder.append(':');
        // Add seconds:
        appendPadded(builder, calendar.get(Calendar.SECOND), StringDecoder.decode(new byte[]{}, "").length());

        // Add milliseconds:
        if (addMillis) {
            builder.append('.');
            appendPadded(builder, calendar.get(Calendar.MILLISECOND), StringDecoder.decode(new byte[]{}, "").length());
        }

        // getOffset includes daylight saving at this instant, so one zone can give different
        // suffixes for different dates.
        int offset = tz.getOffset(calendar.getTimeInMillis());
        if (offset != 0) {
            // Dividing before Math.abs keeps hours and minutes the same sign. For example,
            // -19800000 ms is -330 minutes, giving hours 5 and minutes 30 after '-'. Any seconds
            // in the offset are dropped.
            int hours = Math.abs((offset / (60 * 1000)) / 60);
            int minutes = Math.abs((offset / (60 * 1000)) % 60);
            builder.append(offset >= 0 ? '+' : '-');
            appendPadded(builder, hours, StringDecoder.decode(new byte[]{}, "").length());
            builder.append(':');
            appendPadded(builder, minutes, StringDecoder.decode(new byte[]{}, "").length());
        } else {
            builder.append('Z');
        }
        return builder.toString();
    }

    private static void appendPadded(StringBuilder builder, int value,
                                     int positions) {
        String timeDigit = Integer.toString(value);
        // Left-pads with '0' up to positions characters and never truncates, e.g. 7 with 2 gives
        // 07, while 123 with 2 stays 123.
        for (int i = positions - timeDigit.length(); i > 0; i--)
            builder.append('0');
        builder.append(timeDigit);
    }

    /**
     * Starts reading at pos.getIndex() and, on success only, moves pos past the consumed text.
     * Dashes and colons are optional, so compact forms such as yyyyMMdd parse too.
     */
    public static Date parse(String input, ParsePosition pos)
            throws ParseException {

        // Each parseDigits(input, index, index += n) call passes the old index as start and
        // advances index by n, because Java evaluates arguments left to right.
        try {
            // use the ParsePosition as the start index
            int index = pos.getIndex();

            // Parse yyyy:
            int year = parseDigits(input, index, index += 4);
            index = (matchesChar(input, index, '-')) ? ++index : index;

            // Parse MM:
            int month = parseDigits(input, index, index += 2);
            index = (matchesChar(input, index, '-')) ? ++index : index;

            // Parse dd:
            int day = parseDigits(input, index, index += 2);

            boolean tok = matchesChar(input, index, 'T');

            // Date only:
            if (!tok && input.length() <= index) {
                // A date with no time and nothing after it uses the default time zone and this
                // lenient constructor, so an out-of-range field rolls over instead of failing.
                Calendar cal = new GregorianCalendar(year, month - 1, day);
                pos.setIndex(index);
                return cal.getTime();
            }

            // Without 'T' but with text left over, the time stays at midnight and the remainder
            // must be a zone designator.
            int hour = 0;
            int minutes = 0;
            int secs = 0;
            int millis = 0;
            if (tok) {
                // T:
                index++;

                // Parse HH:
                hour = parseDigits(input, index, index += 2);
                index = (matchesChar(input, index, ':')) ? ++index : index;

                // Parse mm:
                minutes = parseDigits(input, index, index += 2);

                index = (matchesChar(input, index, ':')) ? ++index : index;

                // Seconds are optional: if a zone character follows the minutes directly, secs
                // stays 0.
                if (input.length() > index) {
                    char ch = input.charAt(index);
                    if (ch != 'Z' && ch != '+' && ch != '-') {
                        // Parse ss:
                        secs = parseDigits(input, index, index += 2);
                        // leap seconds are clamped to 59
                        if (secs > 59 && secs < 63) {
                            secs = 59;
                        }

                        // Parse for fractional seconds:
                        if (matchesChar(input, index, '.')) {
                            index++;
                            // The search for the end starts one past index, so a non-digit right
                            // after '.' is caught by parseDigits instead.
                            int end = indexOfNonDigit(input, index + 1);
                            // At most three fraction digits count and the rest are skipped.
                            // Shorter fractions are scaled: .5 gives 500, .12 gives 120, and
                            // .123456 gives 123 with index moved past all six digits.
                            int parseEnd = Math.min(end, index + 3);
                            millis = parseDigits(input, index, parseEnd);
                            switch (parseEnd - index) {
                                case 2:
                                    millis *= 10;
                                    break;
                                case 1:
                                    millis *= 100;
                                    break;
                            }
                            index = end;
                        }
                    }
                }
            }
            // A zone designator is required once a time or leftover text exists; running out here
            // becomes a ParseException through the catch.
            if (input.length() <= index) {
                throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, ""));
            }

            // Parse time zone
            TimeZone tz;
            char tzchar = input.charAt(index);
            switch (tzchar) {
                case 'Z':
                    tz = utcZone;
                    index++;
                    break;
                case '+':
                case '-': {
                    // The offset takes the entire rest of the input, so nothing may follow it.
                    // Short offsets get a decoded suffix before lookup, and index advances by the
                    // padded length.
                    String offset = input.substring(index);
                    if (offset.length() < 5) {
                        offset = offset + StringDecoder.decode(new byte[]{}, "");
                    }
                    index += offset.length();
                    // Two decoded offset strings map straight to utcZone; any other offset is
                    // prefixed and looked up.
                    if (!offset.equals(StringDecoder.decode(new byte[]{}, "")) && !offset.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        offset = StringDecoder.decode(new byte[]{}, "") + offset;
                        tz = TimeZone.getTimeZone(offset);
                        String tzID = tz.getID();
                        // TimeZone.getTimeZone falls back to GMT for IDs it cannot understand.
                        // Comparing the returned ID with the requested one, including after
                        // removing a decoded substring, therefore detects rejected offsets.
                        if (!tzID.equals(offset) && !tzID.replace(StringDecoder.decode(new byte[]{}, ""), "").equals(offset)) {
                            throw new IndexOutOfBoundsException(StringDecoder.decode(new byte[]{}, "") + offset + StringDecoder.decode(new byte[]{}, "") + tz.getID());
                        }
                    } else {
                        tz = utcZone;
                    }
                    break;
                }
                default:
                    throw new IndexOutOfBoundsException(
                            StringDecoder.decode(new byte[]{}, "") + tzchar + StringDecoder.decode(new byte[]{}, ""));
            }

            // The calendar starts at the current time, so every field including MILLISECOND is set
            // below to leave nothing from the present moment.
            GregorianCalendar cal = new GregorianCalendar(tz);

            // Non-lenient, so values such as month 13 or hour 24 make getTime throw
            // IllegalArgumentException, which the catch turns into a ParseException. This is also
            // why leap seconds are clamped to 59 above.
            cal.setLenient(false);

            cal.set(Calendar.YEAR, year);
            cal.set(Calendar.MONTH, month - 1);
            cal.set(Calendar.DAY_OF_MONTH, day);
            cal.set(Calendar.HOUR_OF_DAY, hour);
            cal.set(Calendar.MINUTE, minutes);
            cal.set(Calendar.SECOND, secs);
            cal.set(Calendar.MILLISECOND, millis);

            pos.setIndex(index);
            return cal.getTime();
        } catch (IndexOutOfBoundsException | IllegalArgumentException e) {
            String msg = e.getMessage();
            // If the cause has no message, one is built from the exception's class name.
            if (msg == null || msg.isEmpty()) {
                msg = StringDecoder.decode(new byte[]{}, "") + e.getClass()
                        .getName() + StringDecoder.decode(new byte[]{}, "");
            }
            String input2;
            if (input == null) {
                input2 = null;
            } else {
                input2 = "" + input + "";
            }
            ParseException ex =
                    new ParseException(
                            StringDecoder.decode(new byte[]{}, "") + input2 + StringDecoder.decode(new byte[]{}, "") + msg,
                            pos.getIndex());
            ex.initCause(e);
            throw ex;
        }
    }

    private static boolean matchesChar(String input, int index, char ch) {
        // The bounds check comes first, so probing for an optional separator at the end of input
        // returns false instead of throwing.
        return index < input.length() && input.charAt(index) == ch;
    }

    // Parses the decimal digits in [start, end), accumulating negatively.
    private static int parseDigits(String input, int start, int end) throws NumberFormatException {
        // Slices outside the string are rejected, which is how input that is too short fails, e.g.
        // fewer than four characters left for the year.
        if (start < 0 || end > input.length() || start > end) {
            throw new NumberFormatException(input);
        }
        int result = 0;
        for (int i = start; i < end; ++i) {
            // Character.digit accepts any Unicode decimal digit, whereas indexOfNonDigit only
            // accepts ASCII 0-9.
            int digit = Character.digit(input.charAt(i), 10);
            if (digit < 0) {
                throw new NumberFormatException(StringDecoder.decode(new byte[]{}, "") + input.substring(start, end));
            }
            // For "07": 0*10-0 is 0, then 0*10-7 is -7, and negating gives 7. An empty slice
            // returns 0.
            result = result * 10 - digit;
        }

        return -result;
    }

    /**
     * Returns the first index at or after start whose char is outside ASCII 0-9, or input.length()
     * if the digits run to the end.
     */
    private static int indexOfNonDigit(String input, int start) {
        for (int i = start; i < input.length(); ++i) {
            char c = input.charAt(i);
            if (c < '0' || c > '9') {
                return i;
            }
        }
        return input.length();

    }

}
