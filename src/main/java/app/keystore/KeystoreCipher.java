/*
 * Wraps a Tink Aead whose keyset is stored in SharedPreferences and protected by a master key in
 * the Android Keystore; KeystoreKeys creates that key if it is missing. One lazily built instance
 * serves all callers. encrypt and decrypt convert between UTF-8 strings and Base64 ciphertext, and
 * can bind optional associated data.
 */
package app.keystore;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import strings.StringDecoder;

import com.google.crypto.tink.Aead;
import com.google.crypto.tink.aead.AeadConfig;
import com.google.crypto.tink.integration.android.AndroidKeysetManager;
import com.google.crypto.tink.subtle.Base64;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

/**
 * Encrypts or decrypts a String value with a Keystore-backed key.
 */
@RequiresApi(api = Build.VERSION_CODES.M)
public class KeystoreCipher {
    /**
     * Decoded once, when the class loads.
     */
    private static final String transformation = StringDecoder.decode(new byte[]{},
            "");
    private static final String algorithm = StringDecoder.decode(new byte[]{}, "");
    private static KeystoreCipher instance;
    private final Aead cipher;
    private final String packageName;

    /**
     * AeadConfig.register must run before the keyset manager can produce an Aead. ensureKey runs
     * first so that the master key URI names an existing Keystore key. The preference name and
     * file each join a decoded prefix with the package name.
     */
    private KeystoreCipher(Context context) throws GeneralSecurityException, IOException {
        AeadConfig.register();
        packageName = context.getPackageName();
        String keystoreAlias = KeystoreKeys.ensureKey(KeystoreKeys.defaultSpec);
        cipher =
                        new AndroidKeysetManager.Builder()
                                .withKeyTemplate(CipherSchemes.ValueScheme.DEFAULT.getKeyTemplate())
                                .withSharedPref(
                                        context,
                                        StringDecoder.decode(new byte[]{},
                                                "") + context.getPackageName(),
                                        StringDecoder.decode(new byte[]{}, "") + context.getPackageName())
                                .withMasterKeyUri(StringDecoder.decode(new byte[]{}, "") + keystoreAlias)
                                .build()
                                .getKeysetHandle().getPrimitive(Aead.class);
    }

    /**
     * synchronized so that concurrent first calls build only one instance. Later calls ignore
     * their context and return that first instance. If the constructor throws, instance stays null
     * and the next call tries again.
     */
    public static synchronized KeystoreCipher getInstance(Context context) throws GeneralSecurityException, IOException {
        if (instance == null) {
            instance = new KeystoreCipher(context);
        }

        return instance;
    }


    public String encrypt(String plainText, String associatedData) throws GeneralSecurityException {
        // Null and empty associated data both become null, so either may be used. decrypt must be
        // given the same associated data, or authentication fails with GeneralSecurityException.
        byte[] cipherText = cipher.encrypt(plainText.getBytes(StandardCharsets.UTF_8), TextUtils.isEmpty(associatedData) ? null : associatedData.getBytes(StandardCharsets.UTF_8));
        return Base64.encode(cipherText);
    }

    public String decrypt(String encoded, String associatedData) throws GeneralSecurityException {
        // Malformed Base64, or ciphertext made with another keyset, makes decrypt throw rather
        // than return null.
        byte[] cipherText = Base64.decode(encoded, Base64.DEFAULT);
        byte[] plainBytes = cipher.decrypt(cipherText, TextUtils.isEmpty(associatedData) ? null : associatedData.getBytes(StandardCharsets.UTF_8));
        ByteBuffer buffer = ByteBuffer.wrap(plainBytes);
        return StandardCharsets.UTF_8.decode(buffer).toString();
    }
}
