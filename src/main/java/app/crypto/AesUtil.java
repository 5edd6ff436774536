/*
 * Provides static AES helpers. encrypt and decrypt use CBC with PKCS5 padding and a
 * caller-supplied IV, and pass data as Base64 text. The deprecated decrypt path builds its
 * transformation name by running a fixed string through xorString, which delegates to xorBytes.
 * Failures are logged or printed and come back as a null return rather than an exception. The only
 * shared state is the lazily filled cachedTransformation.
 */
package app.crypto;

import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.sdk.component.utils.k_2;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesUtil {

    /**
     * Filled on the first decryptWithCachedTransformation call and reused after that; an empty
     * value makes the next call compute it again.
     */
    static private String cachedTransformation;

    /**
     * 加密数据
     *
     * @param content 加密的内容
     * @param key     aes加密密钥
     * @return String 返回加密过的内容
     */
    public static String encrypt(String content, @NonNull String iv, @NonNull String key) {
        // Key and IV are turned into bytes with the platform default charset, so their byte
        // lengths must suit AES: 16, 24 or 32 bytes for the key and 16 for the IV. Any other
        // length makes init throw, and the method returns null.
        SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), "AES");
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv.getBytes());
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivParameterSpec);
            // The plaintext is encoded as UTF-8; Base64.DEFAULT output contains line breaks, which
            // the Base64.decode call in decrypt accepts.
            return Base64.encodeToString(cipher.doFinal(content.getBytes("utf-8")), Base64.DEFAULT);
        } catch (Throwable t) {
            k_2.b(t.getMessage());
        }
        return null;
    }

    /**
     * 解密数据
     *
     * @param content 带解密的密码
     * @param key     加密密钥
     * @return String 返回解密内容
     */
    public static String decrypt(String content, @NonNull String iv, @NonNull String key) {
        // Null or empty input returns null before any key or cipher work is done.
        if (TextUtils.isEmpty(content)) {
            return null;
        }

        try {
            byte[] decodedToBytes = Base64.decode(content, Base64.DEFAULT);
            byte[] raw = key.getBytes();
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv.getBytes());
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivParameterSpec);
            byte[] decrypted = cipher.doFinal(decodedToBytes);
            // The plaintext bytes are decoded with the platform default charset, which on Android
            // is UTF-8 and so matches the encoding used in encrypt.
            return new String(decrypted);
        } catch (Throwable t) {
            k_2.b(t.getMessage());
        }
        return null;
    }

    /**
     * 使用由 xorString 生成并缓存的变换方式进行 AES 解密
     *
     * @param content   待解密的数据
     * @param secretKey 解密的密钥
     * @return 解密结果
     */
    @Deprecated
    @Nullable
    public static String decryptWithCachedTransformation(String content, String secretKey) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }

        try {
            byte[] decodedToBytes = Base64.decode(content, Base64.DEFAULT);
            byte[] raw = secretKey.getBytes();
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");

            // The name is computed once and cached, so later calls skip xorString.
            if (TextUtils.isEmpty(AesUtil.cachedTransformation)) {
                AesUtil.cachedTransformation = xorString("AES/CBC/PKCS5Padding");
            }

            Cipher cipher = Cipher.getInstance(AesUtil.cachedTransformation);
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);
            byte[] decrypted = cipher.doFinal(decodedToBytes);
            return new String(decrypted);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 对字符串的第 5 至第 7 个字符做 xor 处理
     *
     * @param input 需要的处理的字符串
     * @return 处理结果
     */
    public static String xorString(String input) {
        // The key array has one entry per input character, so the index wrap in xorBytes never
        // repeats it. Input must be at least 7 characters long, or the writes below throw
        // ArrayIndexOutOfBoundsException.
        int[] imm = new int[input.length()];
        // 只改动第 5 至第 7 个字符，其余位置异或 0 保持不变
        imm[4] = 6;
        imm[5] = 1;
        imm[6] = 1;
        // Bytes come from the default charset, so for non-ASCII input the byte positions may not
        // line up with character positions.
        byte[] bytes = xorBytes(input.getBytes(), imm);
        return new String(bytes);
    }

    /**
     * 对数组进行 xor
     *
     * @param data byte 类型数组
     * @param key  int 类型数组
     * @return xor 后的数组
     */
    public static byte[] xorBytes(byte[] data, int[] key) {
        // Null or empty data or key returns data itself, not a copy.
        if (data == null || data.length == 0 || key == null || key.length == 0) {
            return data;
        }
        byte[] newData = new byte[data.length];
        int i = 0;
        while (i < data.length) {
            // The key repeats cyclically: with key {1, 2} and 3 data bytes, the bytes are XORed
            // with 1, 2 and 1. Applying the same key a second time restores the original bytes.
            newData[i] = (byte) (data[i] ^ key[i % key.length]);
            i++;
        }
        return newData;
    }
}
