// Stand-in for Google Play services' pending result wrapper.
package calls;

import com.google.android.gms.common.api.internal.BasePendingResult;

public final class PendingResultHolder {
    public final BasePendingResult pendingResult;

    public PendingResultHolder(BasePendingResult pendingResult) {
        this.pendingResult = pendingResult;
    }
}
