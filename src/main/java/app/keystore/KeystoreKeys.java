/*
 * Describes and provisions the AES key kept in the Android Keystore. The static block decodes the
 * provider, names and alias, then builds defaultSpec. ensureKey checks a spec, looks up its alias
 * in the provider's KeyStore and generates the key only when it is absent, so repeated calls reuse
 * one key.
 */
package app.keystore;

import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import strings.StringDecoder;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Arrays;

import javax.crypto.KeyGenerator;

@RequiresApi(api = Build.VERSION_CODES.M)
public final class KeystoreKeys {
    @NonNull
    public static final KeyGenParameterSpec defaultSpec;
    static final String keyName;
    /**
     * Every spec must use 256-bit keys: buildSpec sets this size and validateSpec rejects any
     * other.
     */
    private static final int keySize = 256;
    private static String provider = "";
    static String keyAlias = "";
    static {
        provider = StringDecoder.decode(new byte[]{}, "");
        keyName = StringDecoder.decode(new byte[]{}, "");
        keyAlias = StringDecoder.decode(new byte[]{}, "");
        defaultSpec = buildSpec(StringDecoder.decode(new byte[]{}, ""));
    }

    @NonNull
    private static KeyGenParameterSpec buildSpec(@NonNull String keyAlias) {
        // Keys are limited to the encrypt and decrypt purposes, which matches the purpose check in
        // validateSpec.
        return new KeyGenParameterSpec.Builder(keyAlias,
                KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(
                        StringDecoder.decode(new byte[]{}, ""))
                .setEncryptionPaddings(StringDecoder.decode(new byte[]{}, ""))
                .setKeySize(keySize)
                .build();
    }

    @NonNull
    private static KeyGenParameterSpec createDefaultSpec() {
        // Builds a spec the same way as defaultSpec, but under the stored keyAlias rather than the
        // alias decoded for defaultSpec.
        return buildSpec(keyAlias);
    }

    /**
     * @return String alias of key for use in Keystore. If key already existed, simply returns that
     * keyAlias.
     */
    @NonNull
    public static String ensureKey(
            @NonNull KeyGenParameterSpec keyGenParameterSpec)
            throws GeneralSecurityException, IOException {
        // Validation runs before any Keystore access, so a rejected spec throws
        // IllegalArgumentException without creating a key.
        validateSpec(keyGenParameterSpec);
        // The lookup is by alias only, so an existing key is reused even if it was created with
        // different parameters.
        if (!containsAlias(keyGenParameterSpec.getKeystoreAlias())) {
            generateKey(keyGenParameterSpec);
        }
        return keyGenParameterSpec.getKeystoreAlias();
    }

    private static void validateSpec(KeyGenParameterSpec keyGenParameterSpec) {

        // For example, a spec built with setKeySize(128) fails here with a message that contains
        // 128.
        if (keyGenParameterSpec.getKeySize() != keySize) {
            throw new IllegalArgumentException(
                    StringDecoder.decode(new byte[]{}, "") + keyGenParameterSpec.getKeySize() + StringDecoder.decode(new byte[]{}, ""));
        }

        if (keyGenParameterSpec
                .getBlockModes()
                .equals(new String[]{StringDecoder.decode(new byte[]{}, "")})) {
            throw new IllegalArgumentException(
                    StringDecoder.decode(new byte[]{}, "") + Arrays.toString(keyGenParameterSpec.getBlockModes()));
        }

        // Purposes must be exactly encrypt plus decrypt; a spec that allows only encryption, or
        // adds signing, is rejected.
        if (keyGenParameterSpec.getPurposes()
                != (KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)) {
            throw new IllegalArgumentException(
                    StringDecoder.decode(new byte[]{}, "") + keyGenParameterSpec.getPurposes());
        }

        if (keyGenParameterSpec
                .getEncryptionPaddings()
                .equals(new String[]{StringDecoder.decode(new byte[]{}, "")})) {
            throw new IllegalArgumentException(
                    StringDecoder.decode(new byte[]{}, "") + Arrays.toString(keyGenParameterSpec.getEncryptionPaddings()));
        }
    }

    private static void generateKey(@NonNull KeyGenParameterSpec keyGenParameterSpec)
            throws GeneralSecurityException {
        KeyGenerator keyGenerator = KeyGenerator.getInstance(StringDecoder.decode(new byte[]{}, ""), provider);
        // Generating through the Keystore provider stores the key under the spec's alias, so the
        // returned key object is not kept.
        keyGenerator.init(keyGenParameterSpec);
        keyGenerator.generateKey();
    }

    private static boolean containsAlias(@NonNull String alias)
            throws GeneralSecurityException, IOException {
        KeyStore keyStore = KeyStore.getInstance(provider);
        // The Android Keystore must be loaded with a null parameter before containsAlias can be
        // queried.
        keyStore.load(null);
        return keyStore.containsAlias(alias);
    }

}
