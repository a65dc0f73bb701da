/*
 * Performs one of five activity-bound actions chosen by kind: showing the stored interstitial,
 * opening the app's store listing, opening the developer's store page, opening a web page, or
 * requesting an in-app review. Store links are pinned to the Play Store package when it has a
 * launch intent, and otherwise any viewer may handle them. The review path builds a review client
 * on the application context. It then either fails a task at once when the client has no service
 * connection, or posts a connect task and takes the task source's task. Both outcomes reach one
 * completion listener that holds this launcher and the review wrapper.
 */
package app.util;

import base.StringAction;

import tasks.TaskImpl;
import tasks.TaskSource;

import playcore.ConnectTask;
import playcore.ServiceConnector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.measurement.Dialogs;

import java.util.HashMap;
import java.util.Locale;


import review.ReviewClient;
import review.ReviewException;
import review.ReviewRequestCallback;

import reviewcodes.ReviewErrors;

import app.AppState;

import app.game2.GameUpdater;

public final class StoreLinkLauncher implements Runnable {
    public final Activity activity;
    public final int kind;

    public StoreLinkLauncher(Activity activity, int kind){
        this.kind=kind;
        this.activity=activity;

    }

    @Override
    public final void run() {
        Activity host=activity;
        Context hostContext=host;

        switch (kind){
            case 0:
        // Showing records the time, saves the current screen and switches to screen 6;
        // FullScreenAdCallback restores the saved screen on dismissal.
        if (AppState.interstitialAd != null) {
            AppState.lastAdShownAt = System.currentTimeMillis();
            GameUpdater.previousScreen = GameUpdater.currentScreen;
            GameUpdater.currentScreen = 6;
            AppState.interstitialAd.show(host);
        } else {
            // With no ad ready, a load starts only if none is already in progress, so repeated
            // calls do not start extra loads.
            if (!AppState.adLoading) {
                AppState.loadAd();
            }
        }
        break;
            case 1:
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://play.google.com/store/apps/details").buildUpon().appendQueryParameter("id", "examplestudio.numbersearch").build());

        // getLaunchIntentForPackage returns null when the package is absent or has no launcher
        // entry; the intent then stays unpinned and the system chooses a handler.
        if (hostContext.getPackageManager().getLaunchIntentForPackage("com.android.vending") != null) {
            intent.setPackage("com.android.vending");
        }
        host.startActivity(intent);
                break;
            case 2:
        Intent developerIntent = new Intent(Intent.ACTION_VIEW);
        developerIntent.setData(Uri.parse("https://play.google.com/store/apps/developer").buildUpon().appendQueryParameter("id", "Example Studio").build());

        if (hostContext.getPackageManager().getLaunchIntentForPackage("com.android.vending") != null) {
            developerIntent.setPackage("com.android.vending");
        }
        host.startActivity(developerIntent);
                break;
            case 3:
        Uri uri = Uri.parse("https://examplestudio.example/numbersearch");
        host.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                break;
            default:
        // Request the in-app review flow; the result is handed back to this launcher.
        Context appContext = hostContext.getApplicationContext();
        // Falls back to the host context when no application context is available.
        if (appContext == null) {
            appContext = hostContext;
        }
        ReviewClient reviewClient = new ReviewClient(appContext);
        final Dialogs reviewFlow = new Dialogs(reviewClient);
        // The client is read back from the wrapper's first field, and the wrapper itself is later
        // passed to the completion listener.
        final ReviewClient client = (ReviewClient) reviewFlow.first;
                Object[] args = {client.packageName};
                StringAction logger = ReviewClient.logger;
                logger.logInfo("requestInAppReview (%s)", args);
                ServiceConnector connector = client.connection;
                TaskImpl resultTask;
                // With no connection, the task fails immediately with error code -1, and no
                // service request is posted.
                if (connector == null) {
                    Object[] noArgs = new Object[0];
                    // This line is logged only when the PlayCore tag is loggable at error level.
                    if (Log.isLoggable("PlayCore", Log.ERROR)) {
                        Log.e("PlayCore", StringAction.format(logger.text, "Play Store app is either not installed or not the official version", noArgs));
                    }
                    Locale locale = Locale.getDefault();
                    Integer errorCode = -1;
                    HashMap messages = ReviewErrors.messages;
                    Integer key = -1;
                    // The mapped text and reference suffix are added only if the errors map has an
                    // entry for -1; otherwise the message ends with an empty string.
                    String message = String.format(locale, "Review Error(%d): %s", errorCode, !messages.containsKey(key) ? "" : (String) messages.get(key) + " (https://developer.android.com/reference/com/google/android/play/core/review/model/ReviewErrorCode.html#" + (String) ReviewErrors.names.get(key) + ")");
                    Status status = new Status(-1, message, null, null);
                    ReviewException error = new ReviewException(status);
                    resultTask = new TaskImpl();
                    resultTask.setException(error);
                } else {
                    TaskSource source = new TaskSource();
                    ReviewRequestCallback callback = new ReviewRequestCallback(client, source, source);
                    ConnectTask connectTask = new ConnectTask(connector, source, source, callback);
                    // The connect work runs on the connector's handler, so run returns before the
                    // request completes.
                    connector.getHandler().post(connectTask);
                    resultTask = source.task;
                }
                // The same listener receives the outcome from both paths, whether it is the
                // immediate failure or the service result.
                resultTask.addCompleteListener(new Dialogs(this, 1, reviewFlow));

        }
    }
}
