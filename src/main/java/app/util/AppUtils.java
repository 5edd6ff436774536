/*
 * Static helpers for an Android app: typed values in one lazily opened SharedPreferences file,
 * string encryption that picks a keystore-backed or AES cipher by API level, app-private file
 * reading and writing, JSON flattening, deflate-plus-Base64 compression, an HTTP POST helper, and
 * checks on the active network, system properties and interface names. The secure prefs and file
 * helpers pass values through encryptValue and decryptValue with the package name as salt. A value
 * stored by putSecureString, or written by writeFile with encryption, must therefore be read back
 * through getSecureString, or readFile with decryption, to get the plain text.
 */
package app.util;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.appsflyer.LogTools;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

import app.keystore.AesCipher;
import app.keystore.KeystoreCipher;
import strings.StringDecoder;

@SuppressLint("ApplySharedPref")
public class AppUtils {

    /**
     * Log tag used only by shouldSample.
     */
    private static String TAG = StringDecoder.decode(new byte[]{}, "");
    /**
     * Set by the first getPrefs call and reused for the life of the process, whatever Context
     * later callers pass in.
     */
    private static SharedPreferences prefs;

    /**
     * Synchronized so two threads cannot both see null and each open the file. The file name is
     * the package name plus a decoded suffix, and MODE_PRIVATE keeps the file readable only by
     * this app.
     */
    private static synchronized SharedPreferences getPrefs(Context context){
        if(prefs == null){
            prefs = context.getSharedPreferences(context.getPackageName() + StringDecoder.decode(new byte[]{}, ""), Context.MODE_PRIVATE);
        }
        return prefs;
    }

    /**
     * Each put method returns silently on a null context and writes with commit, which blocks the
     * caller until the value is on disk; the class-level SuppressLint annotation silences the lint
     * warning about using commit.
     */
    public static void putInt(Context context, String key, int value){
        if(context == null) return;
        SharedPreferences sharedPreferences = getPrefs(context);
        sharedPreferences.edit().putInt(key, value).commit();
    }

    public static void putFloat(Context context, String key, float value){
        if(context == null) return;
        SharedPreferences sharedPreferences = getPrefs(context);
        sharedPreferences.edit().putFloat(key, value).commit();
    }

    public static void putLong(Context context, String key, long value){
        if(context == null) return;
        SharedPreferences sharedPreferences = getPrefs(context);
        sharedPreferences.edit().putLong(key, value).commit();
    }

    /**
     * The value is encrypted with the package name as salt before it is stored, so the prefs hold
     * ciphertext. On API 23 and above a cipher failure stores an empty string in place of the
     * value.
     */
    public static void putSecureString(Context context, String key, String value) {
        if(context == null) return;
        value = AppUtils.encryptValue(context, value, context.getPackageName());
        SharedPreferences sharedPreferences = getPrefs(context);
        sharedPreferences.edit().putString(key, value).commit();
    }

    public static void putBoolean(Context context, String key, boolean value){
        if(context == null) return;
        SharedPreferences sharedPreferences = getPrefs(context);
        sharedPreferences.edit().putBoolean(key, value).commit();
    }

    /**
     * Each getter returns defaultValue when the context is null or the key is absent.
     */
    public static int getInt(Context context, String key, int defaultValue){
        if(context == null) return defaultValue;
        SharedPreferences sharedPreferences = getPrefs(context);
        return sharedPreferences.getInt(key, defaultValue);
    }

    public static float getFloat(Context context, String key, float defaultValue){
        if(context == null) return defaultValue;
        SharedPreferences sharedPreferences = getPrefs(context);
        return sharedPreferences.getFloat(key, defaultValue);
    }

    public static long getLong(Context context, String key, long defaultValue){
        if(context == null) return defaultValue;
        SharedPreferences sharedPreferences = getPrefs(context);
        return sharedPreferences.getLong(key, defaultValue);
    }

    /**
     * The contains check returns defaultValue unchanged for a missing key, so the getString
     * fallback is never passed through decryptValue. On API 23 and above, a present key whose
     * value is empty, fails to decrypt or lacks the salt suffix yields an empty string, not
     * defaultValue.
     */
    public static String getSecureString(Context context, String key, String defaultValue){
        if(context == null) return defaultValue;
        SharedPreferences sharedPreferences = getPrefs(context);
        if(!sharedPreferences.contains(key)) return defaultValue;
        String value = sharedPreferences.getString(key, defaultValue);
        return AppUtils.decryptValue(context, value, context.getPackageName());
    }

    /**
     * defaultValue is unboxed for the getBoolean call, so it must be non-null whenever context is
     * non-null. With a null context it is returned as is, possibly null.
     */
    public static Boolean getBoolean(Context context, String key, Boolean defaultValue){
        if(context == null) return defaultValue;
        SharedPreferences sharedPreferences = getPrefs(context);
        return sharedPreferences.getBoolean(key, defaultValue);
    }

    /**
     * Scales by the display density and rounds to the nearest pixel: 10 dp at density 2.75 gives
     * 27.5, which rounds to 28. context must be non-null.
     */
    public static int dpToPx(Context context, int dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return Math.round(dpValue * scale);
    }

    /**
     * replaceAll treats the decoded pattern as a regular expression and puts a space in place of
     * each match, then trim removes spaces at the ends. Null or empty input gives an empty string.
     */
    public static String sanitizeName(String apName) {
        if (TextUtils.isEmpty(apName)) return "";
        return apName.replaceAll(StringDecoder.decode(new byte[]{}, ""), " ").trim();
    }

    /**
     * Maps the active network to a label. Wi-Fi returns one decoded string, other network types
     * and no active network each return their own decoded string, and mobile returns the sanitized
     * extra info. A null context or a missing ConnectivityManager gives an empty string.
     */
    public static String getNetworkName(Context context) {
        if(context == null) return "";
        // The service is looked up by a decoded name, and the cast expects a ConnectivityManager.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, ""));
        if(cm == null) return "";

        NetworkInfo networkInfo = cm.getActiveNetworkInfo();

        if (networkInfo != null) {
            if(networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return StringDecoder.decode(new byte[]{}, "");
            } else if(networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                String name = networkInfo.getExtraInfo();

                if(!TextUtils.isEmpty(name)) {
                    name = sanitizeName(name);
                }

                // Checked again after sanitizing, because a name made only of matched characters
                // and spaces trims down to empty.
                if(TextUtils.isEmpty(name)) {
                    return StringDecoder.decode(new byte[]{}, "");
                }

                return name;
            }else {
                return StringDecoder.decode(new byte[]{}, "");
            }
        }else {
            return StringDecoder.decode(new byte[]{}, "");
        }
    }

    /**
     * Returns true when any of four decoded JVM system properties is set, even to an empty value,
     * since only null counts as unset.
     */
    public static boolean isProxy(){
        Properties prop = System.getProperties();
        String firstValue = prop.getProperty(StringDecoder.decode(new byte[]{}, ""));
        String secondValue = prop.getProperty(StringDecoder.decode(new byte[]{}, ""));
        String thirdValue = prop.getProperty(StringDecoder.decode(new byte[]{}, ""));
        String fourthValue = prop.getProperty(StringDecoder.decode(new byte[]{}, ""));
        return firstValue != null || secondValue != null || thirdValue != null || fourthValue != null;
    }

    /**
     * Walks the network interfaces and returns true on the first whose name contains either of two
     * decoded substrings or equals a third. A null name is treated as empty so the string checks
     * cannot throw, and a SocketException is logged and reported as no match.
     */
    public static boolean hasMatchingInterface() {
        try {
            Enumeration<NetworkInterface> it = NetworkInterface.getNetworkInterfaces();
            while (it.hasMoreElements()) {
                NetworkInterface netInterface = it.nextElement();
                String name = netInterface.getName();
                if (name == null) {
                    name = "";
                }
                if (name.contains(StringDecoder.decode(new byte[]{}, ""))
                        || name.equals(StringDecoder.decode(new byte[]{}, ""))
                        || name.contains(StringDecoder.decode(new byte[]{}, ""))) {
                    return true;
                }
            }
        } catch (SocketException e) {
            Log.e(StringDecoder.decode(new byte[]{}, ""),
                    StringDecoder.decode(new byte[]{}, ""));
        }

        return false;
    }

    /**
     * Makes a constructor accessible, then sets a boolean field to true on an
     * instance obtained through a static method, all via reflection.
     */
    public static void setReflectionFlags(){
        // The two try blocks are independent, so a failure in the first does not stop the second
        // from setting the flag.
        try {
            Class.forName(StringDecoder.decode(new byte[]{}, ""))
                    .getDeclaredConstructor(String.class)
                    .setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Class<?> clazz = Class.forName(StringDecoder.decode(new byte[]{}, ""));

            Method instanceMethod = clazz.getDeclaredMethod(StringDecoder.decode(new byte[]{}, ""));
            instanceMethod.setAccessible(true);
            // Invoking with a null receiver requires the decoded method to be static; its return
            // value is the object whose field is changed.
            Object instance = instanceMethod.invoke(null);

            Field flagField = clazz.getDeclaredField(StringDecoder.decode(new byte[]{}, ""));
            flagField.setAccessible(true);
            // setBoolean requires a primitive boolean field. Any lookup, access or type failure is
            // printed and swallowed, so the caller gets no signal.
            flagField.setBoolean(instance, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the package's launch intent, and for one decoded package name puts an explicit
     * component in place of the resolved one. A missing launch intent or any exception shows a
     * short toast instead of throwing.
     */
    public static void launchApp(Context context, String packageName){
        try {
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (launchIntent != null) {
                if(packageName.equals(StringDecoder.decode(new byte[]{}, ""))){
                    launchIntent.setComponent(new ComponentName(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "")));
                }

                context.startActivity(launchIntent);
            } else {
                Toast.makeText(context, StringDecoder.decode(new byte[]{49, 94, 15, 22, 65, 84, 21, 70, 70, 1, 14, 80, 22, 22, 8, 10, 21, 21, 0, 78, 15, 22, 21}, ""), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(context, StringDecoder.decode(new byte[]{}, ""), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Counts a package as installed only when it has a launch intent, so an installed package with
     * no launcher activity reports false; any exception also gives false.
     */
    public static boolean isAppInstalled(Context context, String packageName){
        try {
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            return launchIntent != null;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Reads a manifest meta-data string for this app. A null metaData bundle raises
     * NullPointerException, which is caught and, like a lookup failure, gives an empty string. A
     * present bundle without the key returns null.
     */
    public static String getMetaDataString(Context context, String key) {
        try {
            return context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString(key);
        }catch (Exception e){
            e.printStackTrace();
            return "";
        }
    }

    public static int currentTimeSeconds() {
        // Dividing before the cast keeps the value in seconds. The cast to int holds until the
        // count passes Integer.MAX_VALUE (2147483647), after which it wraps to a negative number.
        return (int) (System.currentTimeMillis() / 1000L);
    }

    /**
     * Sends postData using a decoded request method with 5-second connect and read timeouts. The
     * body is returned only on HTTP 200, and its line breaks are lost because lines are appended
     * without separators. Any other status or an IOException returns null. The request body is
     * encoded with the platform default charset.
     */
    public static String postRequest(String urlAddress, String postData){
        try {
            URL url = new URL(urlAddress);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod(StringDecoder.decode(new byte[]{}, ""));
            conn.setReadTimeout(5000);
            conn.setConnectTimeout(5000);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            OutputStream os = conn.getOutputStream();
            os.write(postData.getBytes());
            os.flush();
            // getResponseCode completes the request, so the body has to be written and flushed
            // before this call.
            int responseCode = conn.getResponseCode();
            LogTools.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + responseCode);
            if (responseCode == HttpURLConnection.HTTP_OK) {
                InputStream in = conn.getInputStream();
                BufferedReader bf = new BufferedReader( new InputStreamReader(in));
                StringBuilder result = new StringBuilder();
                String line = null;
                while ((line = bf.readLine()) != null) {
                    result.append(line);
                }
                return result.toString();
            }else{
                LogTools.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + responseCode + StringDecoder.decode(new byte[]{}, "") + urlAddress);
            }
        } catch(IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * On API 23 and above, a decoded separator and the salt are appended before keystore
     * encryption, and a cipher failure returns an empty string. Below API 23 the value is
     * encrypted with AES keyed on the package name, and the salt argument is not used.
     */
    public static String encryptValue(Context context, String value, String salt){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                KeystoreCipher encryptor = KeystoreCipher.getInstance(context);
                if(!TextUtils.isEmpty(salt)) {
                    value = value + StringDecoder.decode(new byte[]{}, "") + salt;
                }
                return encryptor.encrypt(value, null);
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        } else {
            return AesCipher.encrypt(value, context.getPackageName());
        }
    }

    /**
     * Undoes encryptValue. On API 23 and above it decrypts, requires the plain text to end with
     * the decoded separator plus the salt, and cuts that suffix off at its last occurrence. A
     * plain text stored as v + separator + salt comes back as v, and one without the suffix gives
     * an empty string. Below API 23 the salt is ignored and AES with the package name is used.
     */
    public static String decryptValue(Context context, String value, String salt){
        if(TextUtils.isEmpty(value)) return "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                KeystoreCipher decryptor = KeystoreCipher.getInstance(context);
                value = decryptor.decrypt(value, null);
                // An empty decrypted value skips the suffix check and is returned as an empty
                // string.
                if(!TextUtils.isEmpty(salt) && !TextUtils.isEmpty(value)){
                    salt = StringDecoder.decode(new byte[]{}, "") + salt;
                    if(!value.endsWith(salt)) return "";
                    value = value.substring(0, value.lastIndexOf(salt));
                }
                return value;
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        } else {
            return AesCipher.decrypt(value, context.getPackageName());
        }
    }

    /**
     * Writes content to an app-private file, replacing its earlier contents because MODE_PRIVATE
     * does not append. When encrypt is true the content is first encrypted with the package name
     * as salt. Errors are printed, not thrown.
     */
    public static void writeFile(Context context, String filename, String content, boolean encrypt){
        BufferedWriter writer = null;
        try {
            FileOutputStream outStream = context.openFileOutput(filename, Context.MODE_PRIVATE);
            writer = new BufferedWriter(new OutputStreamWriter(
                    outStream));
            if(encrypt) {
                content = AppUtils.encryptValue(context, content, context.getPackageName());
            }
            writer.write(content);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing the writer in finally flushes the buffered text, so nothing reaches the file
            // until this point.
            if(writer != null){
                try {
                    writer.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns null when the file cannot be opened or read. Otherwise it returns the lines joined
     * with every line break dropped, so multi-line plain text does not round-trip exactly. decrypt
     * must match the flag given to writeFile, because ciphertext and plain text are read the same
     * way.
     */
    public static String readFile(Context context, String filename, boolean decrypt){
        StringBuilder sb = new StringBuilder();
        BufferedReader bufferedReader = null;
        //Getting the buffered reader
        try {
            FileInputStream inputStream = context.openFileInput(filename);
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            String str = null;
            while ((str = bufferedReader.readLine()) != null) {
                sb.append(str);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if(bufferedReader != null){
                try {
                    bufferedReader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if(decrypt){
            return AppUtils.decryptValue(context, sb.toString(), context.getPackageName());
        }else {
            return sb.toString();
        }
    }

    /**
     * rate is a percentage. 100 or more always samples, 0 or less never does, and otherwise it
     * samples when rate is at least a uniform draw in [0, 100). With rate 25, a draw of 13.7
     * returns true and a draw of 40.2 returns false, so about a quarter of calls pass.
     */
    public static boolean shouldSample(double rate) {
        if (rate >= 100) {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
            return true;
        }
        if (rate <= 0) {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
            return false;
        }
        double randomNumber = 100 * Math.random();
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + rate + StringDecoder.decode(new byte[]{}, "") + randomNumber);
        return rate >= randomNumber;
    }

    /**
     * Flattens only the top level of a JSON object into strings, so nested objects and arrays
     * become their JSON text. Empty keys are skipped. Empty input or invalid JSON returns null,
     * while a valid empty object returns an empty map.
     */
    public static Map<String, String> parseJsonToMap(String response) {
        if (TextUtils.isEmpty(response)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(response);
            Map<String, String> dataMap = new HashMap<>();
            for (Iterator<String> k = json.keys(); k.hasNext(); ) {
                String key = k.next();
                if (!TextUtils.isEmpty(key)) {
                    String value = json.has(key) ? json.getString(key) : "";
                    dataMap.put(key, value);
                }
            }
            return dataMap;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Deflates the bytes into zlib format and Base64-encodes the result. API 26 and above use
     * java.util.Base64, which adds no line breaks, and API 19 to 25 use android.util.Base64
     * DEFAULT, which wraps its output in lines. Below API 19 the platform default charset is used
     * in place of UTF-8.
     */
    public static String compress(String str) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        DeflaterOutputStream dos = new DeflaterOutputStream(outputStream);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                dos.write(str.getBytes(StandardCharsets.UTF_8));
                // finish must run before toByteArray, so the deflater pushes its remaining output
                // and trailer into the buffer.
                dos.finish();
                byte[] deflaterByte = outputStream.toByteArray();
                byte[] base64Bytes = Base64.getEncoder().encode(deflaterByte);
                return new String(base64Bytes, StandardCharsets.UTF_8);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                dos.write(str.getBytes(StandardCharsets.UTF_8));
                dos.finish();
                byte[] deflaterByte = outputStream.toByteArray();
                byte[] base64Bytes = android.util.Base64.encode(deflaterByte, android.util.Base64.DEFAULT);
                return new String(base64Bytes, StandardCharsets.UTF_8);
            } else {
                dos.write(str.getBytes());
                dos.finish();
                byte[] deflaterByte = outputStream.toByteArray();
                byte[] base64Bytes = android.util.Base64.encode(deflaterByte, android.util.Base64.DEFAULT);
                return new String(base64Bytes);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                // Closing the deflater stream also closes the in-memory buffer, which holds no
                // resources.
                dos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Base64-decodes the text, then inflates it through the InflaterOutputStream into the buffer,
     * which is read as UTF-8 text, or as default-charset text below API 19. A null input or any
     * decode or inflate error, including malformed Base64 or data that is not zlib, is printed and
     * returns null.
     */
    public static String decompress(String compressedStr) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        InflaterOutputStream inff = new InflaterOutputStream(outputStream);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                byte[] decodeEncodedByte = Base64.getDecoder().decode(compressedStr.getBytes(StandardCharsets.UTF_8));
                inff.write(decodeEncodedByte);
                byte[] unCompressByte = outputStream.toByteArray();
                return new String(unCompressByte, StandardCharsets.UTF_8);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                byte[] decodeEncodedByte = android.util.Base64.decode(compressedStr.getBytes(StandardCharsets.UTF_8), android.util.Base64.DEFAULT);
                inff.write(decodeEncodedByte);
                byte[] unCompressByte = outputStream.toByteArray();
                return new String(unCompressByte, StandardCharsets.UTF_8);
            } else {
                byte[] decodeEncodedByte = android.util.Base64.decode(compressedStr.getBytes(), android.util.Base64.DEFAULT);
                inff.write(decodeEncodedByte);
                byte[] unCompressByte = outputStream.toByteArray();
                return new String(unCompressByte);
            }
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
        finally {
            try {
                inff.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
