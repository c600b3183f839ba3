/*
 * Returns the package name of the given context, with no change.
 */
package d2;

import android.content.Context;

public final class f_2 {
  public static String b(Context context) {
    return context.getPackageName();
  }
}
