// Stand-in for the consent SDK's update request: runs on the component's executor, finds that no
// consent is required here, and reports success on the main looper.
package dispatch;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import consent.ConsentComponent;
import consent.ConsentFailureListener;
import consent.ConsentListener;
import consent.ConsentState;
import consent.LazyProvider;

import requests.RequestParams;

public final class ConsentUpdateTask implements Runnable {
    private final ConsentComponent component;
    private final ConsentListener success;

    public ConsentUpdateTask(ConsentComponent component, Activity activity, RequestParams params, ConsentListener success,
            ConsentFailureListener failure, int kind, boolean flag) {
        this.component = component;
        this.success = success;
    }

    @Override
    public void run() {
        ConsentState state = (ConsentState) ((LazyProvider) component.informationProvider).get();
        synchronized (state.lock) {
            state.status = 1;
            state.updateRequested = false;
        }
        new Handler(Looper.getMainLooper()).post(success::onConsentInfoUpdateSuccess);
    }
}
