// Stand-in for androidx.activity's result registry: request codes to keys, callbacks, pending results.
package androidx.activity.result;

import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;

public class ActivityResultRegistry {
    public final HashMap<Integer, String> mRcToKey = new HashMap<>();
    public final ArrayList<String> mLaunchedKeys = new ArrayList<>();
    public final HashMap<String, CallbackAndContract> mKeyToCallback = new HashMap<>();
    public final HashMap<String, Object> mParsedPendingResults = new HashMap<>();
    public final Bundle mPendingResults = new Bundle();

    /**
     * resultCode is ignored and the raw Intent is delivered or kept, where androidx parses it
     * through the contract or stores an ActivityResult.
     */
    public boolean dispatchResult(int requestCode, int resultCode, Intent data) {
        String key = mRcToKey.get(requestCode);
        if (key == null) return false;
        CallbackAndContract entry = mKeyToCallback.get(key);
        if (entry != null && mLaunchedKeys.remove(key)) {
            entry.mCallback.onActivityResult(data);
        } else {
            mPendingResults.putParcelable(key, data);
        }
        return true;
    }

    /** A registered callback entry. */
    public static class CallbackAndContract {
        public final ActivityResultCallback mCallback;

        public CallbackAndContract(ActivityResultCallback callback) {
            mCallback = callback;
        }
    }
}
