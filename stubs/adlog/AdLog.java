// Stand-in for AdMob's internal error log.
package adlog;

import android.util.Log;

public final class AdLog {
    public static void error(String message, Throwable t) {
        Log.e("Ads", message, t);
    }
}
