package app.keystore;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import app.strings.StringDecoder;

import fc.i_2;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

/**
 * Encrypts or decrypts a String value with a Keystore-backed key.
 */
@RequiresApi(api = Build.VERSION_CODES.M)
public class KeystoreCipher {
    private static final String transformation = StringDecoder.decode(new byte[]{},
            "");
    private static final String algorithm = StringDecoder.decode(new byte[]{}, "");
    private static KeystoreCipher instance;
    private final er.a_2 cipher;
    private final String packageName;

    private KeystoreCipher(Context context) throws GeneralSecurityException, IOException {
        eu.a_2.register();
        packageName = context.getPackageName();
        String keystoreAlias = KeystoreKeys.ensureKey(KeystoreKeys.defaultSpec);
        CipherSchemes.KeyScheme keyScheme = CipherSchemes.KeyScheme.DEFAULT;
        cipher =
                es.c_2.c(
                        new ex.a_2.a_3()
                                .i(CipherSchemes.ValueScheme.DEFAULT.getKeyTemplate())
                                .q(
                                        context,
                                        StringDecoder.decode(new byte[]{},
                                                "") + context.getPackageName(),
                                        StringDecoder.decode(new byte[]{}, "") + context.getPackageName())
                                .hR(StringDecoder.decode(new byte[]{}, "") + keystoreAlias)
                                .Mg()
                                .LM());
    }

    public static synchronized KeystoreCipher getInstance(Context context) throws GeneralSecurityException, IOException {
        if (instance == null) {
            instance = new KeystoreCipher(context);
        }

        return instance;
    }


    public String encrypt(String plainText, String associatedData) throws GeneralSecurityException {
        byte[] cipherText = cipher.encrypt(plainText.getBytes(StandardCharsets.UTF_8), TextUtils.isEmpty(associatedData) ? null : associatedData.getBytes(StandardCharsets.UTF_8));
        return i_2.encode(cipherText);
    }

    public String decrypt(String encoded, String associatedData) throws GeneralSecurityException {
        byte[] cipherText = i_2.decode(encoded, 0);
        byte[] plainBytes = cipher.decrypt(cipherText, TextUtils.isEmpty(associatedData) ? null : associatedData.getBytes(StandardCharsets.UTF_8));
        ByteBuffer buffer = ByteBuffer.wrap(plainBytes);
        return StandardCharsets.UTF_8.decode(buffer).toString();
    }
}
