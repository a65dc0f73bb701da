// Stand-in for AdMob's InterstitialAdLoadCallback.
package ads;

import adcallbacks.LoadError;

public abstract class LoadCallback {
    /**
     * Takes Object here, unlike the library's InterstitialAd parameter.
     */
    public abstract void onAdLoaded(Object ad);

    public abstract void onAdLoadFailed(LoadError error);
}
