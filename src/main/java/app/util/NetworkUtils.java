/*
 * Gathers device and install identifiers and status checks: Android ID, manufacturer and model,
 * network type and connectivity, a root check, screen size, advertising and UTDevice ids, a
 * signing certificate hash and a short id cached through AppUtils. Settings keys, service names,
 * paths and algorithm names come from StringDecoder.decode where they are used. The hashing
 * helpers share HEX_DIGITS: digest yields bytes, toHex turns each into two lowercase characters,
 * hashString feeds getShortId, and isValidHexSuffix accepts only characters from that same table.
 * Several methods catch their own exceptions and return a fallback instead of throwing.
 */
package app.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.adjust.sdk.Adjust;
import com.appsflyer.publish.ContextHolder;
import com.ut.device.UTDevice;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import strings.StringDecoder;

public class NetworkUtils {

    /**
     * Lowercase digits indexed by nibble value, so HEX_DIGITS[10] is 'a'; toHex and
     * isValidHexSuffix both depend on this order.
     */
    protected static final char[] HEX_DIGITS =
            {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    public static String getAndroidId(Context context) {
        try {
            String androidId = Settings.Secure.getString(context.getContentResolver(), StringDecoder.decode(new byte[]{}, ""));
            // An empty or missing setting and any exception both give the same decoded fallback,
            // so callers cannot tell the cases apart.
            if (TextUtils.isEmpty(androidId)) {
                return  StringDecoder.decode(new byte[]{}, "");
            }
            return androidId;
        } catch (Exception e) {
            return StringDecoder.decode(new byte[]{}, "");
        }
    }

    public static String getManufacturer() {
        return AppUtils.sanitizeName(Build.MANUFACTURER);
    }

    public static String getModel() {
        return AppUtils.sanitizeName(Build.MODEL);
    }

    public static String getDeviceId(Context mContext) {
        return AppUtils.getNetworkName(mContext);
    }

    /**
     * 获取网络类型, 注意: 需要ACCESS_NETWORK_STATE权限
     * @return 返回结果都是常量，如: ConnectivityManager.TYPE_MOBILE
     *          -1时为无网络连接
     */
    public static int getNetworkType(Context context) {
        // Returns -1 when the service is missing or there is no active network; otherwise a
        // ConnectivityManager.TYPE_* constant.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, ""));
        if (manager == null) {
            return -1;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null) {
            return -1;
        }
        return info.getType();
    }

    public static boolean isRooted() {
        // Three checks run in order and stop at the first hit: a decoded marker in the build tags,
        // any of ten decoded file paths existing, then a command whose output has at least one
        // line.
        String tags = Build.TAGS;
        if (tags != null && tags.contains(StringDecoder.decode(new byte[]{}, ""))) {
            return true;
        }

        String locations[] = {StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "")};
        try {
            for (String location : locations) {
                if (new File(location).exists()) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String command[] = {StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "")};

        // A null list means the command could not be started, which counts as not rooted.
        ArrayList<String> commandOutput = readProcessOutput(command);
        return commandOutput != null && commandOutput.size() > 0;
    }

    private static ArrayList<String> readProcessOutput(String[] command) {

        ArrayList<String> output = new ArrayList<>();
        Process process;
        try {
            // Stdout is read line by line until end of stream; the process exit code is not
            // checked, and a read error keeps the lines collected so far.
            process = Runtime.getRuntime().exec(command);
        } catch (Exception e) {
            return null;
        }

        new BufferedWriter(new OutputStreamWriter(process.getOutputStream()));

        BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                output.add(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return output;

    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static boolean isConnected(Context context) {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                .getSystemService(StringDecoder.decode(new byte[]{}, ""));
        if (mConnectivityManager == null) {
            return false;
        }

        // 检查默认网络状态
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        if (mNetworkInfo == null) {
            return false;
        }

        if (!mNetworkInfo.isAvailable()) {
            return false;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Any non-VPN network in CONNECTED state is enough, so a VPN alone does not count as
            // connected.
            for (Network network : mConnectivityManager.getAllNetworks()) {
                NetworkInfo networkInfo = mConnectivityManager.getNetworkInfo(network);
                if (networkInfo != null) {
                    if (networkInfo.getType() != ConnectivityManager.TYPE_VPN
                            && networkInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
                        return true;
                    }
                }
            }
        } else {
            // Before Lollipop, any network reporting isConnected counts, VPN or not.
            NetworkInfo[] networks = mConnectivityManager.getAllNetworkInfo();
            if (networks == null) {
                return false;
            }
            for (NetworkInfo nwInfo : networks) {
                if (nwInfo.isConnected()) {
                    return true;
                }
            }
        }
        return false;
    }

    public static String getScreenResolution(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager)context.getSystemService(StringDecoder.decode(new byte[]{}, ""));
        // getRealMetrics includes system bar areas; with 1080 by 2340 the result is "1080", the
        // decoded separator, then "2340".
        windowManager.getDefaultDisplay().getRealMetrics(dm);
        int w = dm.widthPixels;
        int h = dm.heightPixels;
        return w + StringDecoder.decode(new byte[]{}, "") + h;
    }

    public static String getSecureAndroidId() {
        try {
            // Same lookup as getAndroidId, but the context comes from ContextHolder instead of a
            // parameter.
            String securityAndroidId = Settings.Secure.getString(ContextHolder.getContext().getContentResolver(), StringDecoder.decode(new byte[]{}, ""));
            if (TextUtils.isEmpty(securityAndroidId)) {
                return StringDecoder.decode(new byte[]{}, "");
            }
            return securityAndroidId;
        } catch (Exception e) {
            return StringDecoder.decode(new byte[]{}, "");
        }
    }

    public static String getCachedId() {
        // Reads the value stored under a decoded key, defaulting to an empty string.
        return AppUtils.getSecureString(ContextHolder.getContext(), StringDecoder.decode(new byte[]{}, ""), "");
    }

    public static Map<String, String> getAdvertisingInfo() {
        // Two entries under decoded keys; any exception while building the map returns null rather
        // than a partial map.
        try {
            String adId = Adjust.getAdid();
            String androidId = NetworkUtils.getSecureAndroidId();
            Map<String, String> adId2androidIdMap = new HashMap<>();
            adId2androidIdMap.put(StringDecoder.decode(new byte[]{}, ""), adId);
            adId2androidIdMap.put(StringDecoder.decode(new byte[]{}, ""), androidId);
            return adId2androidIdMap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getUtdid() {
        return UTDevice.getUtdid(ContextHolder.getContext());
    }

    // 应用签名Hash
    public static String getSignatureHash() {
        // 如果是DEBUG版本，返回空字符串
        if (DebugUtils.isDebug(ContextHolder.getContext())) {
            return "";
        }

        try {
            Context context = ContextHolder.getContext();
            if (context == null) {
                return "";
            }
            PackageManager pm = context.getPackageManager();
            String packageName = context.getPackageName();
            int flags = PackageManager.GET_SIGNATURES;
            PackageInfo packageInfo = null;
            try {
                packageInfo = pm.getPackageInfo(packageName, flags);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // Failures caught by the inner catches leave null values, so the next use throws and
            // the outer catch returns an empty string; a NoSuchAlgorithmException alone makes the
            // method return null.
            Signature[] signatures = packageInfo.signatures;
            // Only the first signer's certificate is parsed and digested.
            byte[] certificate = signatures[0].toByteArray();
            InputStream input = new ByteArrayInputStream(certificate);
            CertificateFactory cf = null;
            try {
                cf = CertificateFactory.getInstance(StringDecoder.decode(new byte[]{}, ""));
            } catch (CertificateException e) {
                e.printStackTrace();
            }
            X509Certificate c = null;
            try {
                c = (X509Certificate) cf.generateCertificate(input);
            } catch (CertificateException e) {
                e.printStackTrace();
            }
            String hexString = null;
            try {
                MessageDigest md = MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, ""));
                byte[] publicKey = md.digest(c.getEncoded());
                // The digest is Base64 encoded with NO_WRAP, so the result has no line breaks
                // despite the name hexString.
                hexString = Base64.encodeToString(publicKey, Base64.NO_WRAP);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (CertificateEncodingException e) {
                e.printStackTrace();
            }
            return hexString;
        } catch (Exception e) {
            return "";
        }
    }

    public static String hashString(String s) {
        // getBytes uses the platform default charset, so non-ASCII input hashes differently across
        // charsets.
        return hashBytes(s.getBytes());
    }

    public static String hashBytes(byte[] bytes) {
        return toHex(digest(bytes));
    }

    private static byte[] digestString(String s) {
        return digest(s.getBytes());
    }

    private static byte[] digest(byte[] bytes) {
        try {
            // If the decoded algorithm is unavailable, the input bytes are returned unhashed, so
            // hashBytes then hex-encodes the raw input.
            MessageDigest digest = MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, ""));
            digest.update(bytes);
            return digest.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return bytes;
        }
    }

    private static String toHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        int v;
        int j = 0;
        for (byte b : bytes) {
            // Two characters per byte, high nibble first; for byte 0xAB (-85) the shift with mask
            // gives 10, so 'a', then 11, so 'b', giving "ab".
            v = b;
            hexChars[j++] = HEX_DIGITS[(v >>> 4) & 0xf];
            hexChars[j++] = HEX_DIGITS[v & 0xf];
        }
        return new String(hexChars);
    }

    public static String getShortId() {
        String cachedId = AppUtils.getSecureString(ContextHolder.getContext(), StringDecoder.decode(new byte[]{}, ""), "");
        // The first call hashes the secure Android ID, keeps only the last hex character and
        // stores it, so later calls return the same single character.
        if (TextUtils.isEmpty(cachedId)) {
            String androidId = NetworkUtils.getSecureAndroidId();
            String hash = NetworkUtils.hashString(androidId);
            if (TextUtils.isEmpty(hash)) {
                return "";
            }
            // toLowerCase leaves the value unchanged, since HEX_DIGITS is already lowercase.
            cachedId = hash.substring(hash.length() - 1).toLowerCase();
            AppUtils.putSecureString(ContextHolder.getContext(), StringDecoder.decode(new byte[]{}, ""), cachedId);
        }
        return cachedId;
    }

    public static boolean isValidHexSuffix(String s) {
        // Null or empty counts as valid; otherwise at most two characters, each from the lowercase
        // table, so "a3" passes while "A3" and "abc" fail.
        if (TextUtils.isEmpty(s)) {
            return true;
        }

        if (s.length() > 2) {
            return false;
        }

        String hexDigits = String.valueOf(HEX_DIGITS);
        for (int idx = 0; idx < s.length(); idx++) {
            if (!hexDigits.contains(String.valueOf(s.charAt(idx)))) {
                return false;
            }
        }
        return true;
    }
}
