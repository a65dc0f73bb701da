// Stand-in for AdMob's remote interstitial: keeps the content callback; dismiss() is the user closing the ad.
package base;

import android.os.RemoteException;

public final class AdRemote {
    private CallbackAdapter callback;

    public void setCallback(CallbackAdapter callback) throws RemoteException {
        this.callback = callback;
    }

    public void dismiss() {
        if (callback != null) callback.callback.onAdDismissed();
    }
}
