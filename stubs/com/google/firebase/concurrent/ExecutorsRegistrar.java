// Stand-in for Firebase's ExecutorsRegistrar: lazily created shared scheduled executors.
package com.google.firebase.concurrent;

import deferred.ValueProvider;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public final class ExecutorsRegistrar {
    /**
     * Blocking gets eight threads here, where Firebase's blocking executor is an unbounded cached
     * pool.
     */
    public static final ValueProvider BG_EXECUTOR = lazy(4), LITE_EXECUTOR = lazy(Runtime.getRuntime().availableProcessors()),
            BLOCKING_EXECUTOR = lazy(8);

    private static ValueProvider lazy(int threads) {
        ScheduledExecutorService[] made = new ScheduledExecutorService[1];
        return () -> {
            synchronized (made) {
                if (made[0] == null) made[0] = Executors.newScheduledThreadPool(threads);
                return made[0];
            }
        };
    }
}
