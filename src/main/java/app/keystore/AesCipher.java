/*
 * Symmetric AES helpers that first force any key string to exactly 16 characters, by truncating it
 * or appending a padding string. They then run a Cipher whose transformation, provider and
 * charsets come from StringDecoder, and pass ciphertext as Tink Base64 text. Errors are printed
 * and reported as a null result.
 */
package app.keystore;

import android.text.TextUtils;

import strings.StringDecoder;

import com.google.crypto.tink.subtle.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {
    public static String encrypt(String content, String key) {
        try {
            // A null or empty key prints a message and returns null. decrypt has no such check, so
            // there a null key throws inside the try and also yields null.
            if (TextUtils.isEmpty(key)) {
                System.out.print(StringDecoder.decode(new byte[]{}, ""));
                return null;
            } else {
                // Keys longer than 16 characters are cut to their first 16; for example, a
                // 20-character key keeps 16. Shorter keys pass through unchanged to the loop
                // below.
                String paddedKey = key.length() != 16 ? key.length() > 16 ? key.substring(0, 16) : key : key;
                // Appends the padding once per missing character: a 10-character key gets six
                // appends.
                for(int i=paddedKey.length(); i<16; i++) {
                    paddedKey = paddedKey + StringDecoder.decode(new byte[]{}, "");
                }
                SecretKeySpec keySpec = new SecretKeySpec(paddedKey.getBytes(StringDecoder.decode(new byte[]{}, "")), StringDecoder.decode(new byte[]{}, ""));
                Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                cipher.init(Cipher.ENCRYPT_MODE, keySpec);
                return Base64.encode(cipher.doFinal(content.getBytes(StringDecoder.decode(new byte[]{}, ""))));
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    public static String decrypt(String content, String key) {
        try {
            String paddedKey = key.length() != 16 ? key.length() > 16 ? key.substring(0, 16) : key : key;
            for(int i=paddedKey.length(); i<16; i++) {
                paddedKey = paddedKey + StringDecoder.decode(new byte[]{}, "");
            }
            SecretKeySpec keySpec = new SecretKeySpec(paddedKey.getBytes(StringDecoder.decode(new byte[]{}, "")), StringDecoder.decode(new byte[]{}, ""));
            Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            byte[] encrypted = Base64.decode(content);

            String result = null;
            // The inner catch covers only doFinal, so a wrong key or corrupt data prints the
            // exception and returns null. Setup or Base64 failures reach the outer catch instead.
            try {
                byte[] decrypted = cipher.doFinal(encrypted);
                result = new String(decrypted, StringDecoder.decode(new byte[]{}, ""));
            } catch (Exception exception) {
                System.out.println(exception.toString());
            }
            return result;
        } catch (Exception exception2) {
            exception2.printStackTrace();
            return null;
        }
    }
}
