/*
 * Registers the latest Tink signature configuration with Config.register and passes on any
 * GeneralSecurityException.
 */
package fa;

import com.google.crypto.tink.Config;
import com.google.crypto.tink.signature.SignatureConfig;

import java.security.GeneralSecurityException;

@Deprecated
public final class i_2 {
  @Deprecated
  public static void LY() throws GeneralSecurityException {
    Config.register(SignatureConfig.LATEST);
  }
}
