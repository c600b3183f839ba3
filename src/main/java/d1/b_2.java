/*
 * Holds one int constant, a, for use by other code.
 */
package d1;

public final class b_2 {
  public static final int a = 2131755061;
}
