// Stand-in for Dagger's Factory (not reachable here).
package x1;

public interface b_2<T> {
    T get();
}
