package app.util;

import android.util.Log;

import consent.ConsentFailureListener;

/** The consent update's failure listener: the stored consent stays as it was; the error is logged. */
public final class FailureListener implements ConsentFailureListener {
    public final int kind;

    public FailureListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onConsentInfoUpdateFailure(String message) {
        Log.w("NumberSearch", "Consent update failed: " + message);
    }
}
