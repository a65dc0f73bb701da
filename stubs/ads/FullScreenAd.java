// Stand-in for AdMob's InterstitialAd: load hands the callback a plain ad on the main looper.
package ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.internal.ads.na;

public abstract class FullScreenAd {
    public abstract void show(Activity activity);

    public static void load(Context context, String adUnitId, LoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdLoaded(new na()));
    }
}
