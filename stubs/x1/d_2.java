// Stand-in for Dagger's Preconditions (not reachable here).
package x1;

public final class d_2 {
    public static <T> T c(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }
}
