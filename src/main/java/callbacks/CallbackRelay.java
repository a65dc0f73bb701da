package callbacks;

import android.app.Activity;
import android.content.Intent;

import app.util.AdStateUpdater;

import consent.ConsentListener;

import tasks.SuccessListener;

/**
 * Relays an outside SDK's callback to the app. Kind 2: the consent update (target: the consent
 * holder); kind 3: the achievements intent (target: the activity).
 */
public final class CallbackRelay implements ConsentListener, SuccessListener {
    public final int kind;
    public final Object target;

    public CallbackRelay(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onConsentInfoUpdateSuccess() {
        new AdStateUpdater(this).onConsentUpdated();
    }

    @Override
    public void onSuccess(Object result) {
        ((Activity) target).startActivityForResult((Intent) result, 9013);
    }
}
