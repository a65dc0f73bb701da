/*
 * Connects the activity to the sign-in and games services through static helpers and one callback.
 * Sign-in and achievement unlocks read the stored account through SignInStore and post their work
 * to the UI thread. The shared static view, which isReady checks, is what onComplete hands to the
 * games client after a sign-in task succeeds.
 */
package app.auth;

import android.app.Activity;
import android.view.View;

import apicall.CallBuilder;

import app.AppState;
import app.util.ActionRunnable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import fennenia.numbersearch.MainActivity;

import games.GamesClient;

import gamesauth.GamesAuth;

import signin.SignInStore;

import signinapi.SignInClients;

import tasks.CompleteListener;
import tasks.TaskImpl;

/**
 * The activity's link to the sign-in and games services. Kind 4 is the activity's controller
 * (parent is the activity); kind 3 receives the silent sign-in's outcome.
 */
public final class ActivityBinding implements CompleteListener {
    public static View view;
    public final int kind;
    public Object parent;

    public ActivityBinding(int kind, boolean unused) {
        this.kind = kind;
    }

    public ActivityBinding(int kind, ActivityBinding controller) {
        this.kind = kind;
        // The outcome listener copies the controller's parent, so onComplete can cast it to the
        // activity that makes the games call.
        this.parent = controller.parent;
    }

    /** A silent sign-in that found an account hands the popup view to the games client. */
    @Override
    public void onComplete(TaskImpl task) {
        // A failed task is ignored here.
        if (task.isSuccessful()) {
            CallBuilder builder = CallBuilder.create();
            builder.action = new AppState(27, view);
            builder.methodKey = 6617;
            new GamesClient((Activity) parent, GamesAuth.optionsFor((GoogleSignInAccount) task.getResult())).doCall(1, builder.build());
        }
    }

    public static boolean isReady() {
        return view != null;
    }

    public static boolean isSignedIn() {
        return SignInStore.getInstance(AppState.activity).getAccount() != null;
    }

    public static void signIn() {
        MainActivity activity = AppState.activity;
        activity.runOnUiThread(new Runnable() {
            public void run() {
                // Request code 9011 marks this sign-in's result, apart from the 9013 and 9014
                // codes that the achievements and leaderboards intents use.
                activity.startActivityForResult(SignInClients.getClient(activity, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).getSignInIntent(), 9011);
            }
        });
    }

    public static void unlockAchievement(int code) {
        MainActivity activity = AppState.activity;
        GoogleSignInAccount account = SignInStore.getInstance(activity).getAccount();
        // Without a signed-in account, the unlock is dropped rather than queued.
        if (account != null) {
            activity.runOnUiThread(new ActionRunnable(code, activity, account));
        }
    }
}
