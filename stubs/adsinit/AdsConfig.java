// Stand-in for AdMob's shared configuration: its internal client.
package adsinit;

import com.google.android.gms.internal.ads.Ut;

public final class AdsConfig {
    public static final Ut client = new Ut();
}
