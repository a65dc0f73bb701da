// Stand-in for the consent SDK's background executor: one worker thread.
package consent;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackgroundExecutor implements Executor {
    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "consent");
        t.setDaemon(true);
        return t;
    });

    @Override
    public void execute(Runnable task) {
        worker.execute(task);
    }
}
