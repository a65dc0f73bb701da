// Stand-in for Play Core's service connection (none exists here).
package playcore;

import android.os.Handler;
import android.os.Looper;

public final class ServiceConnector {
    public Handler getHandler() {
        return new Handler(Looper.getMainLooper());
    }
}
