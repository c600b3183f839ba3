// Stand-in for the javax.inject Provider that the app's code names by a short name.
package k7;

public interface a_2<T> {
    T get();
}
