/*
 * Wraps two javax.crypto Cipher objects built once from the same 8-byte key, one for encryption
 * and one for decryption. encrypt turns a string into bytes, encrypts them and writes the result
 * as hex. decrypt reverses those steps and returns an empty string on any failure. The cipher
 * names and the default key come from StringDecoder.
 */
package app.util2;

import android.util.Log;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import strings.StringDecoder;

public class CipherHelper {

    private static String defaultKey = StringDecoder.decode(new byte[]{}, "");
    private Cipher encryptCipher = null;
    private Cipher decryptCipher = null;

    public CipherHelper() throws Exception {
        this(defaultKey);
    }

    /**
     * Both ciphers are initialised here and reused by every call. An unknown transformation makes
     * Cipher.getInstance throw, so construction fails.
     */
    public CipherHelper(String key) throws Exception {
        Key sk = createKey(key.getBytes());
        encryptCipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, ""));
        encryptCipher.init(Cipher.ENCRYPT_MODE, sk);
        decryptCipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, ""));
        decryptCipher.init(Cipher.DECRYPT_MODE, sk);
    }

    // Uses the first 8 bytes of the key, zero-padded when shorter.
    private Key createKey(byte[] kb) throws Exception {
        // The key is always 8 bytes, so any two keys that share their first 8 bytes produce the
        // same cipher.
        byte[] db = new byte[8];

        for (int i = 0; i < kb.length && i < db.length; i++) {
            db[i] = kb[i];
        }

        return new SecretKeySpec(db, StringDecoder.decode(new byte[]{}, ""));
    }

    public byte[] encryptBytes(byte[] b) throws Exception {
        return encryptCipher.doFinal(b);
    }

    /**
     * getBytes uses the platform default charset, and decrypt's new String uses it too, so a round
     * trip only holds on a platform with the same charset.
     */
    public String encrypt(String s) throws Exception {
        return toHex(encryptBytes(s.getBytes()));
    }

    public byte[] decryptBytes(byte[] b) throws Exception {
        // A Cipher keeps state between calls, so locking the shared instance keeps concurrent
        // decrypts on this object from overlapping.
        synchronized (decryptCipher) {
            return decryptCipher.doFinal(b);
        }
    }

    public String decrypt(String s) throws Exception {
        try {
            return new String(decryptBytes(fromHex(s)));
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(StringDecoder.decode(new byte[]{}, ""), e.getMessage());
            return "";
        }
    }

    public static String toHex(byte[] b) throws Exception {
        int n = b.length;
        StringBuffer buffer = new StringBuffer(n * 2);

        for (int i = 0; i < n; i++) {
            int j = b[i];

            // Maps the signed byte into 0..255, e.g. -1 becomes 255 and is written as ff.
            while (j < 0) {
                j += 256;
            }

            // Integer.toString gives a single digit for values under 16, so a decoded prefix is
            // appended ahead of it.
            if (j < 16) {
                buffer.append(StringDecoder.decode(new byte[]{}, ""));

            }
            buffer.append(Integer.toString(j, 16));
        }
        return buffer.toString();
    }

    public static byte[] fromHex(String hex) throws Exception {
        byte[] b = hex.getBytes();
        // Expects an even number of hex characters. With an odd count, the last two-character
        // slice runs past the end and throws.
        int n = b.length / 2;
        byte[] bytes = new byte[n];

        for (int i = 0; i < b.length; i += 2) {
            String s = new String(b, i, 2);
            bytes[i / 2] = (byte) Integer.parseInt(s, 16);
        }

        return bytes;
    }
}
