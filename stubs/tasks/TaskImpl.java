// Stand-in for Google Play services' Task: completed once through its TaskSource; listeners run on the main thread.
package tasks;

import android.app.Activity;

import java.util.ArrayList;
import java.util.concurrent.Executor;

public class TaskImpl {
    private boolean complete;
    private Object result;
    private Exception exception;
    private final ArrayList<Runnable> waiting = new ArrayList<>();

    public void setResult(Object value) {
        finish(value, null);
    }

    public void setException(Exception e) {
        finish(null, e);
    }

    private void finish(Object value, Exception e) {
        ArrayList<Runnable> run;
        synchronized (this) {
            if (complete) throw new IllegalStateException("Task is already complete");
            complete = true;
            result = value;
            exception = e;
            run = new ArrayList<>(waiting);
            waiting.clear();
        }
        for (Runnable r : run) r.run();
    }

    public synchronized boolean isSuccessful() {
        return complete && exception == null;
    }

    /**
     * Gives null before completion or after failure; Play services' getResult throws
     * IllegalStateException or RuntimeExecutionException there.
     */
    public synchronized Object getResult() {
        return result;
    }

    public TaskImpl addSuccessListener(Executor executor, SuccessListener listener) {
        return whenDone(() -> executor.execute(() -> {
            if (isSuccessful()) listener.onSuccess(getResult());
        }));
    }

    public TaskImpl addCompleteListener(CompleteListener listener) {
        return whenDone(() -> TaskExecutors.MAIN.execute(() -> listener.onComplete(this)));
    }

    /**
     * Ignores the activity; Play services removes such a listener when the activity stops.
     */
    public TaskImpl addListener(Activity activity, CompleteListener listener) {
        return addCompleteListener(listener);
    }

    private TaskImpl whenDone(Runnable r) {
        synchronized (this) {
            if (!complete) {
                waiting.add(r);
                return this;
            }
        }
        r.run();
        return this;
    }
}
