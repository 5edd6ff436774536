/*
 * Robolectric tests of AesUtil. encrypt and decrypt with the same 16-byte key and IV must give the
 * text back. xorString must turn the CBC transformation name into the ECB one that
 * decryptWithCachedTransformation uses.
 */
package app.crypto;

import static org.junit.Assert.assertEquals;

import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class AesUtilTest {

    private static final String KEY = "0123456789abcdef";

    @Test
    public void encryptThenDecrypt() {
        String iv = "fedcba9876543210";
        String sealed = AesUtil.encrypt("coins=100", iv, KEY);
        assertEquals("coins=100", AesUtil.decrypt(sealed, iv, KEY));
    }

    @Test
    public void cachedTransformationIsEcb() throws Exception {
        assertEquals("AES/ECB/PKCS5Padding", AesUtil.xorString("AES/CBC/PKCS5Padding"));

        // The input is sealed here with the JDK cipher in ECB mode and encoded with Base64
        // DEFAULT, which fixes the format the AesUtil method must accept.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes(), "AES"));
        String sealed = Base64.encodeToString(cipher.doFinal("gems=5".getBytes()), Base64.DEFAULT);
        assertEquals("gems=5", AesUtil.decryptWithCachedTransformation(sealed, KEY));
    }
}
