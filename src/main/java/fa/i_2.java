package fa;

import java.security.GeneralSecurityException;

@Deprecated
public final class i_2 {
  @Deprecated
  public static void LY() throws GeneralSecurityException {
    er.f_2.a(l_2.bES);
  }
}
