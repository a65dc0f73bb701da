/*
 * Runs one sign-in related step on the main activity, chosen by kind. Kind 0 shows a connection
 * failure toast except on N_MR1. Kinds 1 and 2, once the activity binding is ready, issue a games
 * call for the stored account and attach a success listener on the main executor to the resulting
 * task, or restore the previously saved screen when no account is stored. Any other kind only
 * calls incrementAndGet on R1_2.i.
 */
package app.util;

import tasks.TaskExecutors;
import tasks.TaskImpl;

import signin.SignInStore;

import apicall.CallBuilder;

import android.os.Build;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.internal.measurement.R1_2;

import fennenia.numbersearch.MainActivity;

import api.ApiClient;

import app.auth.ActivityBinding;

import callbacks.CallbackRelay;

import games.GamesCalls;
import games.GamesClient;

import gamesauth.GamesAuth;

import app.game.TouchSurfaceView;

import app.game2.GameUpdater;

import app.AppState;

public final class SignInTask implements Runnable {

    public final int kind;

    public SignInTask(int kind){
        this.kind=kind;

    }
    @Override
    public final void run() {
        MainActivity activity;
        switch (kind){
            case 0:

        // On N_MR1 this branch is empty, so no toast appears there.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {

        } else {
            MainActivity.toast.setText("Connection failed");
            MainActivity.toast.show();
        }
        break;

            case 1:
        // If the binding is not ready, nothing happens and the current screen is left unchanged.
        if (ActivityBinding.isReady()) {

            MainActivity signInActivity = TouchSurfaceView.activity;
            GoogleSignInAccount account = SignInStore.getInstance(signInActivity).getAccount();
            if (account != null) {
                ApiClient client = new GamesClient(signInActivity, GamesAuth.optionsFor(account));


                CallBuilder builder = CallBuilder.create();
                builder.action = GamesCalls.CURRENT_PLAYER;
                builder.methodKey = 6630;
                TaskImpl task = client.doCall(0, builder.build());
                // The relay receives the successful result on the main thread, together with
                // signInActivity.
                CallbackRelay relay = new CallbackRelay(3, signInActivity);
                // getClass only dereferences task, so a null task fails here before any listener
                // is attached.
                task.getClass();
                task.addSuccessListener(TaskExecutors.MAIN, relay);
            } else {
                // With no stored account, the screen saved earlier in previousScreen becomes
                // current again.
                GameUpdater.currentScreen = GameUpdater.previousScreen;
            }
        }
                break;

            case 2:

        if (ActivityBinding.isReady()) {


            activity = TouchSurfaceView.activity;

            GoogleSignInAccount account = SignInStore.getInstance(activity).getAccount();
            if (account != null) {

                ApiClient client = new GamesClient(activity, GamesAuth.optionsFor(account));
                CallBuilder builder = CallBuilder.create();
                builder.action = GamesCalls.RECALL_ACCESS;
                builder.methodKey = 6601;
                TaskImpl task = client.doCall(0, builder.build());
                AppState runnable = new AppState(4, activity);
                task.getClass();
                task.addSuccessListener(TaskExecutors.MAIN, runnable);

            } else {
                GameUpdater.currentScreen = GameUpdater.previousScreen;
            }
        }
                break;
            default:
        // Reached by every kind other than 0, 1 and 2.
        R1_2.i.incrementAndGet();
        }
    }
}
