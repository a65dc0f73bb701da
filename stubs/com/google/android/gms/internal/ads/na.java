// Stand-in for AdMob's loaded interstitial: show() shows no UI; c.dismiss() closes it.
package com.google.android.gms.internal.ads;

import android.app.Activity;

import ads.FullScreenAd;

import base.AdRemote;

public final class na extends FullScreenAd {
    public final AdRemote c = new AdRemote();
    public boolean shown;

    @Override
    public void show(Activity activity) {
        shown = true;
    }
}
