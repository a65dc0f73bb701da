/*
 * Clears the stored interstitial on every ad event. Dismissal and closing also restore the screen
 * saved before the ad was shown and start loading the next ad.
 */
package app.util;

import app.AppState;

import app.game2.GameUpdater;

import adcallbacks.ContentCallback;

public final class FullScreenAdCallback extends ContentCallback {
    @Override
    public final void onAdDismissed() {
        AppState.interstitialAd = null;
        GameUpdater.currentScreen = GameUpdater.previousScreen;
        AppState.loadAd();
    }

    @Override
    public final void onAdClosed() {
        AppState.interstitialAd = null;
        GameUpdater.currentScreen = GameUpdater.previousScreen;

        AppState.loadAd();
    }

    @Override
    public final void onAdCleared() {
        AppState.interstitialAd = null;
    }
}
