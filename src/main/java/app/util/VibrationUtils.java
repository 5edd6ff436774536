/*
 * Wraps the system vibrator for one-shot buzzes, timing patterns, patterns from JSON or int arrays
 * expanded into repeated loops, and amplitude waveforms. It uses VibrationEffect on API 26 and
 * above and the older vibrate overloads below that. The vibrator is fetched once from the
 * application context and cached in a static field. Exceptions in the vibrate and cancel methods
 * are caught and ignored, so callers get no error.
 */
package app.util;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import strings.StringDecoder;

public class VibrationUtils {

    /**
     * Filled on first use by getVibrator and kept for the rest of the process.
     */
    private static Vibrator vibrator;

    private static Vibrator getVibrator(Context context){
        if(vibrator == null){
            vibrator = (Vibrator) context.getApplicationContext().getSystemService(StringDecoder.decode(new byte[]{}, ""));
        }
        return vibrator;
    }

    public static void vibrateOnce(Context context, long time) {
        // An amplitude of -1 selects the platform default strength on API 26 and above.
        VibrationUtils.vibrate(context, time, -1);
    }

    public static void vibrate(Context context, long milliseconds, int amplitude) {
        try {
            Vibrator vibrator = VibrationUtils.getVibrator(context);
            if(vibrator == null || !vibrator.hasVibrator()) return;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Other amplitudes must lie between 1 and 255, or createOneShot throws and the
                // empty catch hides it. Below API 26 the amplitude is not used.
                amplitude = amplitude == -1 ? VibrationEffect.DEFAULT_AMPLITUDE : amplitude;
                vibrator.vibrate(VibrationEffect.createOneShot(milliseconds, amplitude));
            } else {
                vibrator.vibrate(milliseconds);
            }
        }catch (Exception e){
        }
    }

    public static void vibratePattern(Context context, long[] pattern) {
        VibrationUtils.vibratePatternRepeat(context, pattern, -1);
    }

    /**
     * Reads a decoded array key and repeats its entries loopCount times, at least once: entries
     * [100, 200] with loopCount 3 give 100, 200, 100, 200, 100, 200. Each entry is parsed as a
     * long from its string form. A JSON or number error is printed and nothing plays.
     */
    public static void vibratePatternFromJson(Context context, String json, int loopCount) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArray = jsonObject.getJSONArray(StringDecoder.decode(new byte[]{18, 81, 16, 69, 7, 19, 12}, ""));
            long[] patternLong = new long[jsonArray.length() * Math.max(1, loopCount)];
            for (int i = 0; i < patternLong.length; i++){
                patternLong[i] = Long.parseLong(jsonArray.get(i % jsonArray.length()).toString());
            }
            VibrationUtils.vibratePatternRepeat(context, patternLong, -1);
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same loop expansion as the JSON form; a null or empty pattern returns without
     * vibrating.
     */
    public static void vibratePatternInts(Context context, int[] pattern, int loopCount) {
        if(pattern == null || pattern.length <= 0) return;
        long[] patternLong = new long[pattern.length * Math.max(1, loopCount)];
        for (int i = 0; i < patternLong.length; i++) {
            patternLong[i] = pattern[i % pattern.length];
        }
        VibrationUtils.vibratePatternRepeat(context, patternLong, -1);
    }

    /**
     * Vibrate with a given pattern of off/on durations. If you want to repeat, pass the index into the pattern at which to start the repeat, otherwise -1.
     */
    public static void vibratePatternRepeat(Context context, long[] pattern, int repeat) {
        try {
            Vibrator vibrator = VibrationUtils.getVibrator(context);
            if(vibrator == null || !vibrator.hasVibrator()) return;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createWaveform(pattern, repeat));
            } else {
                vibrator.vibrate(pattern, repeat);
            }
        }catch (Exception e){
        }
    }

    /**
     * @param pattern the pattern to play, a sequence of durations (in milliseconds) of OFF/ON periods with delays as an even index value
     * @param amplitudes  the amplitude at which to vibrate for each corresponding pair of timing and amplitude
     * @param repeat the pattern to run or -1 if you don't want to repeat
     */
    public static void vibrateWaveform(Context context, long[] pattern, int[] amplitudes, int repeat) {
        // Below API 26 the amplitudes are dropped and only the timings play.
        try {
            Vibrator vibrator = VibrationUtils.getVibrator(context);
            if(vibrator == null || !vibrator.hasVibrator()) return;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                repeat = repeat == -1 ? VibrationEffect.DEFAULT_AMPLITUDE : repeat;
                vibrator.vibrate(VibrationEffect.createWaveform(pattern, amplitudes, repeat));
            }else {
                vibrator.vibrate(pattern, repeat);
            }
        }catch (Exception e){
        }
    }

    /**
     * With no vibrator the cancel call throws and the empty catch ignores it, so the method does
     * nothing.
     */
    public static void cancelVibration(Context context) {
        try {
            Vibrator vibrator = VibrationUtils.getVibrator(context);
            vibrator.cancel();
        }catch (Exception e){
        }
    }
}
