// Stand-in for a Google Data Transport type that d2.d_2 names (not reachable here).
package v1;

public abstract class i_2 {
}
