// Stand-in for Google Play services' status pending result on a connection.
package api;

import calls.ApiConnection;

import com.google.android.gms.common.api.internal.BasePendingResult;

public final class StatusPendingResult extends BasePendingResult {
    public StatusPendingResult(ApiConnection connection, int kind) {
    }
}
