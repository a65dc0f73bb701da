// Stand-in for Play Core's connect-and-call task: no service answers, so it fails the task.
package playcore;

import review.ReviewRequestCallback;

import tasks.TaskSource;

public final class ConnectTask implements Runnable {
    private final TaskSource source;

    public ConnectTask(ServiceConnector connector, TaskSource source, TaskSource sameSource, ReviewRequestCallback callback) {
        this.source = source;
    }

    @Override
    public void run() {
        source.task.setException(new IllegalStateException("No review service"));
    }
}
