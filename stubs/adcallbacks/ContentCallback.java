// Stand-in for AdMob's FullScreenContentCallback.
package adcallbacks;

public abstract class ContentCallback {
    public void onAdDismissed() {
    }

    public void onAdClosed() {
    }

    public void onAdCleared() {
    }
}
