// Stand-in for an AndroidX Fragment base class (not reachable here); nothing of it is called.
package androidx.fragment.app;

public class c_2 {
}
