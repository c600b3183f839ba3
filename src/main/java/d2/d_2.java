/*
 * Declares a Closeable interface whose methods take p_2 values and read or write k_2 items, longs
 * and booleans.
 */
package d2;

import java.io.Closeable;

import v1.p_2;

public interface d_2 extends Closeable {
 Iterable<p_2> J();
 k_2 P(p_2 event, v1.i_2 filter);
 Iterable<k_2> R(p_2 event);
 boolean f0(p_2 event);
 long n0(p_2 event);
 void r0(p_2 event, long timestamp);
 int s();
 void t0(Iterable<k_2> events);
 void u(Iterable<k_2> events);
}
