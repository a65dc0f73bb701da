// Stand-in for AdMob's adapter from the remote ad to a FullScreenContentCallback.
package base;

import adcallbacks.ContentCallback;

public final class CallbackAdapter {
    public final ContentCallback callback;

    public CallbackAdapter(ContentCallback callback) {
        this.callback = callback;
    }
}
