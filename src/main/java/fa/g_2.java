/*
 * Builds an x_2 from a key template and an optional key manager. z_2.a turns them into a primitive
 * set, and a() rejects any entry that is not an x_2. The returned anonymous x_2 sends each D call
 * to the entry from LR().
 */
package fa;

import er.m_2;
import er.n_2;
import er.v_2;
import er.x_2;
import er.z_2;

import ez.df_2;

import fc.j_2;

import java.security.GeneralSecurityException;
import java.util.List;

public final class g_2 {

  public static x_2 h(n_2 keyTemplate)
      throws GeneralSecurityException {
    // Passes a null manager, so g works from the template alone.
    return g(keyTemplate, null);
  }

  public static x_2 g(n_2 keyTemplate, m_2<x_2> keyManager)
      throws GeneralSecurityException {
    v_2<x_2> primitiveSet = z_2.a(keyTemplate, keyManager);
    a(primitiveSet);
    return new x_2() {
      @Override
      public byte[] D(final byte[] message) throws GeneralSecurityException {
        // For df_2.LEGACY entries, j_2.c combines the message with a single zero byte before D
        // runs. In both branches, j_2.c then combines LX() with the D result.
        if (primitiveSet.LR().LW().equals(df_2.LEGACY)) {
          byte[] output = {0};
          return j_2.c(
              primitiveSet.LR().LX(),
              primitiveSet.LR().LU().D(
                  j_2.c(message, output)));
        } else {
          return j_2.c(
              primitiveSet.LR().LX(),
              primitiveSet.LR().LU().D(message));
        }
      }
    };
  }

  /**
   * Checks if the primitives in the supplied {@code primitives} are sufficient for
   * using them as a {@code x_2} primitive.
   */
  private static void a(v_2<x_2> primitives)
      throws GeneralSecurityException {
    for (List<v_2.a_2<x_2>> primitiveList : primitives.getAll()) {
      for (v_2.a_2<x_2> primitive : primitiveList) {
        if (!(primitive.LU() instanceof x_2)) {
          throw new GeneralSecurityException("invalid PublicKeySign key material");
        }
      }
    }
  }
}
