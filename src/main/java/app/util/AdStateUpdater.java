/*
 * On a consent update, marks consent as checked and starts ads only if the consent info of the
 * relay's target allows ad requests.
 */
package app.util;

import callbacks.CallbackRelay;

import consent.ConsentState;

import app.AppState;

public final class AdStateUpdater  {
    public final CallbackRelay holder;

    public AdStateUpdater(CallbackRelay holder){
        this.holder=holder;
    }

    public final void onConsentUpdated() {
        AppState.consentChecked=true;
        if (((ConsentState) ((AppState) holder.target).consentInfo).canRequestAds()){
            AppState.initAds();
        }
    }


}
