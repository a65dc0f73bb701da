// Stand-in for Google Play services' BasePendingResult: holds one result (H) and tells its listeners (D).
package com.google.android.gms.common.api.internal;

import common.ResultListener;

import java.util.ArrayList;

public class BasePendingResult {
    private Object result;
    private final ArrayList<ResultListener> listeners = new ArrayList<>();

    public final void H(Object value) {
        ArrayList<ResultListener> waiting;
        synchronized (this) {
            result = value;
            waiting = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (ResultListener l : waiting) l.onComplete(value);
    }

    public final void D(ResultListener listener) {
        Object value;
        synchronized (this) {
            if (result == null) {
                listeners.add(listener);
                return;
            }
            value = result;
        }
        listener.onComplete(value);
    }
}
