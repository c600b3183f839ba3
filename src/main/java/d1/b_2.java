package d1;

public final class b_2 {
  public static final int a;

  static {
    // Set once in the static initializer and never changed.
    a = 2131755061;
  }
}
