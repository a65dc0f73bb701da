// Stand-in for Play Core's review manager: there is no Play Store service here, so connection stays null.
package review;

import android.content.Context;

import base.StringAction;

import playcore.ServiceConnector;

public final class ReviewClient {
    public static final StringAction logger = new StringAction("ReviewService", 0);
    public final String packageName;
    public final ServiceConnector connection = null;

    public ReviewClient(Context context) {
        this.packageName = context.getPackageName();
    }

    /** The review flow shows no UI here; the task completes at once. */
    public tasks.TaskImpl launchReviewFlow(android.app.Activity activity, Object reviewInfo) {
        tasks.TaskImpl task = new tasks.TaskImpl();
        task.setResult(null);
        return task;
    }
}
