/*
 * Records the outcome of an interstitial load in AppState. On success it stores the ad, clears the
 * loading flag and registers a FullScreenAdCallback through the AdRemote in the ad's c field. On
 * failure it clears both the flag and the stored ad.
 */
package app.util;

import base.AdRemote;
import base.CallbackAdapter;

import android.os.RemoteException;

import com.google.android.gms.internal.ads.na;

import adcallbacks.LoadError;

import adlog.AdLog;

import ads.FullScreenAd;
import ads.LoadCallback;

import app.AppState;

public final class AdLoadCallback extends LoadCallback {
    @Override
    public final void onAdLoaded(Object obj) {
        FullScreenAd ad = (FullScreenAd) obj;
        AppState.adLoading = false;
        AppState.interstitialAd = ad;
        FullScreenAdCallback callback = new FullScreenAdCallback();
        na loadedAd = (na) ad;
        // When c is null, no content callback is attached, so dismissal will not restore the
        // screen or reload.
        try {
            AdRemote remote = loadedAd.c;
            if (remote != null) {
                remote.setCallback(new CallbackAdapter(callback));
            }
        } catch (RemoteException e) {
            // A remote failure is only logged, and the ad stays stored without a callback.
            AdLog.error("#007 Could not call remote method.", e);
        }
    }

    @Override
    public final void onAdLoadFailed(LoadError error) {
        AppState.adLoading = false;
        AppState.interstitialAd = null;
    }
}
