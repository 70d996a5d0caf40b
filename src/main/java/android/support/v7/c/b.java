/*
 * Holds a single static int constant, default_gap, for compile-time reference by other code.
 */
package android.support.v7.c;

public final class b {
    public static final int default_gap = 2131361865;
}
