// Stand-in for Google Play services' TaskExecutors: MAIN posts to the main looper.
package tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class TaskExecutors {
    public static final Executor MAIN = r -> new Handler(Looper.getMainLooper()).post(r);
}
