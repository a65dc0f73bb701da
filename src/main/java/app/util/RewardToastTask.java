package app.util;

import fennenia.numbersearch.R;

import signin.SignInStore;

import apicall.CallBuilder;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.internal.ads.F0_2;

import api.ApiClient;

import games.GamesClient;

import gamesauth.GamesAuth;

/**
 * Submits a call with a localized string and a duration, only when an account is signed in.
 * Otherwise it does nothing.
 */
public final class RewardToastTask implements Runnable {
    public final Activity activity;
    public final int titleKind;
    public final int variant;
    public final double seconds;

    public RewardToastTask(Activity activity, int titleKind, int variant, double seconds) {
        this.activity = activity;
        this.titleKind = titleKind;
        this.variant = variant;
        this.seconds = seconds;
    }

    @Override
    public final void run() {
        Activity host = activity;

        GoogleSignInAccount account = SignInStore.getInstance(host).getAccount();
        if (account != null) {
            ApiClient client = new GamesClient(host, GamesAuth.optionsFor(account));


            int kind = titleKind;
            int mode = variant;
            // Pick the string resource for this kind and variant.
            int resId;
            // Kinds 1 and 2 each have their own three strings, and any other kind uses the third
            // set. Within each set, variant 1, variant 2 and any other value pick one string each.
            if (kind == 1) {
                if (mode == 1) {
                    resId = R.string.leaderboard_kind1_mode1;
                } else if (mode == 2) {
                    resId = R.string.leaderboard_kind1_mode2;
                } else {
                    resId = R.string.leaderboard_kind1_other;
                }
            } else if (kind == 2) {
                if (mode == 1) {
                    resId = R.string.leaderboard_kind2_mode1;
                } else if (mode == 2) {
                    resId = R.string.leaderboard_kind2_mode2;
                } else {
                    resId = R.string.leaderboard_kind2_other;
                }
            } else if (mode == 1) {
                resId = R.string.leaderboard_other_mode1;
            } else if (mode == 2) {
                resId = R.string.leaderboard_other_mode2;
            } else {
                resId = R.string.leaderboard_other_other;
            }

            String string = host.getString(resId);
            double d = seconds;
            // The cast truncates toward zero: 1.2345 s gives 1234 ms, and NaN gives 0.
            CallBuilder builder = CallBuilder.create();
            // Seconds are sent as whole milliseconds.
            builder.action = new F0_2(string, (long) (d * 1000.0d));
            builder.methodKey = 6637;
            // The returned task is not observed, so a failed call goes unnoticed here.
            client.doCall(1, builder.build());

        }
    }
}
