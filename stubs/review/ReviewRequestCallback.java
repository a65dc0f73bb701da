// Stand-in for Play Core's review-request callback (used only with a service connection).
package review;

import tasks.TaskSource;

public final class ReviewRequestCallback {
    public final TaskSource source;

    public ReviewRequestCallback(ReviewClient client, TaskSource source, TaskSource sameSource) {
        this.source = source;
    }
}
