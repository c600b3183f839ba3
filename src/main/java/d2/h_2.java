/*
 * Supplies a String for injection by taking a Context from the stored provider and passing it to
 * f_2.b. A null from f_2.b is routed through x1.d_2.c with a fixed message.
 */
package d2;

import android.content.Context;

public final class h_2 implements x1.b_2<String> {
  private final k7.a_2<Context> contextProvider;

  public h_2(k7.a_2<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static h_2 a(k7.a_2<Context> contextProvider) {
    return new h_2(contextProvider);
  }

  @Override
  public String get() {
    return c(contextProvider.get());
  }

  public static String c(Context context) {
    return x1.d_2.c(f_2.b(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
