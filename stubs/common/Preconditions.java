// Stand-in for Google Play services' Preconditions and Objects helpers.
package common;

import java.util.Objects;

public final class Preconditions {
    public static Object requireNonNull(Object o) {
        return Objects.requireNonNull(o);
    }

    public static Object checkNotNull(Object o, String message) {
        return Objects.requireNonNull(o, message);
    }

    public static boolean equal(Object a, Object b) {
        return Objects.equals(a, b);
    }
}
