/*
 * Names the value encryption scheme, and its only constant, DEFAULT, maps to Tink's AES-256-GCM
 * key template.
 */
package app.keystore;

import com.google.crypto.tink.KeyTemplate;
import com.google.crypto.tink.aead.AesGcmKeyManager;

public final class CipherSchemes {

    public enum ValueScheme {
        DEFAULT;

        public KeyTemplate getKeyTemplate() {
            return AesGcmKeyManager.aes256GcmTemplate();
        }
    }
}
