// Stand-in for Google Play services' connection handler: queued calls run in order on the main looper.
package calls;

import android.os.Handler;
import android.os.Looper;

public final class ConnectionHandler extends Handler {
    public ConnectionHandler() {
        super(Looper.getMainLooper());
    }

    public void enqueue(int priority, Runnable call) {
        post(call);
    }
}
