/*
 * Packages one deferred action as a Runnable: kind selects the branch run takes, and code, first
 * and second are that branch's arguments, cast to whatever it expects. Kind 0 submits a games call
 * for an activity and account. Kinds 1, 2, 4 and 5 forward code and an object to a result sink, a
 * foreground service's notification manager, an activity result registry or a dialog listener.
 * Kind 3 hands a parsed result to a registry callback or stores it. Any other kind reports current
 * permission states to a sign-in activity, and an argument of the wrong type fails inside run with
 * a ClassCastException.
 */
package app.util;

import fennenia.numbersearch.R;

import base.StringAction;
import base.StringCall;

import apicall.CallBuilder;

import android.app.Activity;
import android.app.Notification;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultRegistry;
import androidx.work.impl.foreground.SystemForegroundService;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;

import api.ApiClient;

import contract.SyncResult;

import dialogs.DialogHost;

import games.GamesClient;

import gamesauth.GamesAuth;

import results.ResultSink;

public final class ActionRunnable implements Runnable {

    /**
     * Branch selector read by run; the constructor taking an Activity and an account always sets
     * it to 0.
     */
    public final int kind;

    /**
     * Integer argument whose role depends on the branch: resource selector, request code or
     * notification id.
     */
    public final int code;
    public final Object first;
    public final Object second;

    public ActionRunnable(int code, Activity activity, GoogleSignInAccount account){
        this.kind=0;
        this.code=code;
        this.first=activity;
        this.second=account;
    }

    /**
     * Takes second before code and first, while the next constructor takes first and second before
     * code, so callers must match the argument order of the signature they pick.
     */
    public ActionRunnable(Object second, int code, Object first, int kind){
        this.kind=kind;
        this.second=second;
        this.code=code;
        this.first=first;
    }

    public ActionRunnable(Object first, Object second, int code, int kind){
        this.kind=kind;
        this.first=first;
        this.second=second;
        this.code=code;
    }

    @Override
    public final void run() {
        switch (kind){
            case 0:
        // Pick the string resource that belongs to this code.
        int resId;
        // Codes 2 through 12 each have their own string; every other code uses the fallback
        // string.
        if (code == 2) {
            resId = R.string.achievement_code2;
        } else if (code == 3) {
            resId = R.string.achievement_code3;
        } else if (code == 4) {
            resId = R.string.achievement_code4;
        } else if (code == 5) {
            resId = R.string.achievement_code5;
        } else if (code == 6) {
            resId = R.string.achievement_code6;
        } else if (code == 7) {
            resId = R.string.achievement_code7;
        } else if (code == 8) {
            resId = R.string.achievement_code8;
        } else if (code == 9) {
            resId = R.string.achievement_code9;
        } else if (code == 10) {
            resId = R.string.achievement_code10;
        } else if (code == 11) {
            resId = R.string.achievement_code11;
        } else if (code == 12) {
            resId = R.string.achievement_code12;
        } else {
            resId = R.string.achievement_other;
        }
        GoogleSignInAccount account = (GoogleSignInAccount) this.second;
        Activity activity = (Activity) this.first;
        // Codes below 9, including fallback codes such as 0 or 1, send a StringAction with
        // argument 8, and codes 9 and above send a StringCall under a different method key. For
        // example, code 5 takes the first path and code 13 takes the second with the fallback
        // string.
        if (code < 9) {
            ApiClient client = new GamesClient(activity, GamesAuth.optionsFor(account));
            String string = activity.getString(resId);

            CallBuilder builder = CallBuilder.create();
            builder.action = new StringAction(string, 8);
            builder.methodKey = 6605;
            // The returned task is not kept, so the outcome of the call is not observed here.
            client.doCall(1, builder.build());

        } else {
            ApiClient client = new GamesClient(activity, GamesAuth.optionsFor(account));
            String string = activity.getString(resId);

            CallBuilder builder = CallBuilder.create();
            builder.action = new StringCall(string);
            builder.methodKey = 6607;
            client.doCall(1, builder.build());

        }
        break;

            case 1:
        ((ResultSink) first).deliver(this.code, (Intent) this.second);
                break;

            // code is the notification id, so a later post with the same code replaces this
            // notification.
            case 2:
                ((SystemForegroundService) this.second).mNotificationManager.notify(this.code, (Notification) this.first);
                break;

            case 3:
        Object result = ((SyncResult) this.first).value;
        ActivityResultRegistry registry = (ActivityResultRegistry) this.second;
        // A request code with no registered key yields null, and the result is dropped.
        String key = registry.mRcToKey.get(this.code);
        if (key != null) {
            ActivityResultRegistry.CallbackAndContract entry = registry.mKeyToCallback.get(key);
            if (entry != null) {
                ActivityResultCallback callback = entry.mCallback;
                // remove both tests and clears the launched mark, so only the first result after a
                // launch reaches the callback; a result for a key that was never launched is
                // dropped.
                if (registry.mLaunchedKeys.remove(key)) {
                    callback.onActivityResult(result);
                }
            } else {
                // No callback registered yet: keep the result until one is.
                registry.mPendingResults.remove(key);
                // Removing the raw pending entry first leaves only this parsed result stored under
                // the key.
                registry.mParsedPendingResults.put(key, result);
            }
        }
                break;

            // Reports a failed intent-sender launch to the registry as a cancelled result for
            // request code.
            case 4:
        // The SendIntentException travels in the extra.
        Intent intent = new Intent().setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST").putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION", (IntentSender.SendIntentException) this.first);
        ((ActivityResultRegistry) second).dispatchResult(this.code, Activity.RESULT_CANCELED, intent);
                break;

            case 5:
                ((DialogHost) this.second).listener.onResult(this.code, (Bundle) this.first);
                break;
            default:
        String[] permissions = (String[]) this.first;
                // grantResults lines up index by index with permissions; an empty array still
                // leads to a call with empty arrays.
                int[] grantResults = new int[permissions.length];

                SignInHubActivity signInHubActivity = (SignInHubActivity) this.second;
                PackageManager packageManager = signInHubActivity.getPackageManager();
                String packageName = signInHubActivity.getPackageName();
                int length = permissions.length;
                for (int i = 0; i < length; i++) {
                    grantResults[i] = packageManager.checkPermission(permissions[i], packageName);
                }
                signInHubActivity.onRequestPermissionsResult(this.code, permissions, grantResults);
        }
    }
}
