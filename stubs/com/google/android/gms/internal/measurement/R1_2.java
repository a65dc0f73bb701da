// Stand-in for a Play services internal shared counter.
package com.google.android.gms.internal.measurement;

import java.util.concurrent.atomic.AtomicInteger;

public final class R1_2 {
    public static final AtomicInteger i = new AtomicInteger();
}
