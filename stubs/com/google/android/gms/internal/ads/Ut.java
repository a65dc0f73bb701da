// Stand-in for AdMob's internal client object (read, never used).
package com.google.android.gms.internal.ads;

public final class Ut {
}
