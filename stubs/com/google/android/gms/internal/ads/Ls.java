// Stand-in for the ads SDK's internal string helper: joins two strings.
package com.google.android.gms.internal.ads;

public final class Ls {
    public static String g(String a, String b) {
        return a + b;
    }
}
