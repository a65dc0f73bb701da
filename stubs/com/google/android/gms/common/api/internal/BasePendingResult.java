// Stand-in for Google Play services' BasePendingResult: holds one result and tells its listeners.
package com.google.android.gms.common.api.internal;

import common.ResultListener;

import java.util.ArrayList;

public class BasePendingResult {
    private Object result;
    private final ArrayList<ResultListener> listeners = new ArrayList<>();

    /**
     * A second call overwrites the result here, where Play services' BasePendingResult throws
     * IllegalStateException.
     */
    public final void setResult(Object value) {
        ArrayList<ResultListener> waiting;
        synchronized (this) {
            result = value;
            waiting = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (ResultListener l : waiting) l.onComplete(value);
    }

    public final void addStatusListener(ResultListener listener) {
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
