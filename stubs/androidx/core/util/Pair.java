// Stand-in for androidx.core's Pair (androidx.core is served only as an AAR): two values held together.
package androidx.core.util;

/**
 * equals and hashCode are identity-based here, unlike androidx's Pair, which compares both values.
 */
public class Pair<F, S> {
    public final F first;
    public final S second;

    public Pair(F first, S second) {
        this.first = first;
        this.second = second;
    }

    public static <A, B> Pair<A, B> create(A a, B b) {
        return new Pair<>(a, b);
    }
}
