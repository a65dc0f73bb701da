// Stand-in for the consent SDK's ConsentInformation: the status the last update found (0 unknown,
// 1 not required, 2 required, 3 obtained); ads may be requested when none is required or it was obtained.
package consent;

public final class ConsentState {
    public final Object lock = new Object();
    public final ConsentComponent component;
    public boolean updateRequested;
    public int status;

    public ConsentState(ConsentComponent component) {
        this.component = component;
    }

    public boolean canRequestAds() {
        synchronized (lock) {
            return status == 1 || status == 3;
        }
    }
}
