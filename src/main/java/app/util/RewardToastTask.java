/*
 * Submits a finished run's time to a leaderboard chosen by mode and difficulty. It reads the
 * stored account for the activity, builds a games client from it, resolves the leaderboard id from
 * a string resource and issues one call carrying the id and the time in milliseconds. Without a
 * stored account, run does nothing.
 */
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

public final class RewardToastTask implements Runnable {
    public final Activity activity;
    public final int mode;
    public final int difficulty;
    /**
     * Elapsed time in seconds, possibly fractional.
     */
    public final double seconds;

    public RewardToastTask(Activity activity, int mode, int difficulty, double seconds) {
        this.activity = activity;
        this.mode = mode;
        this.difficulty = difficulty;
        this.seconds = seconds;
    }

    @Override
    public final void run() {
        GoogleSignInAccount account = SignInStore.getInstance(activity).getAccount();
        if (account != null) {
            // A new client is built on each run from the account's sign-in options.
            ApiClient client = new GamesClient(activity, GamesAuth.optionsFor(account));


            // Pick the leaderboard for this mode and difficulty.
            int resId;
            // Modes 1 and 2 each have their own three strings, and any other mode uses the third
            // set. Within each set, difficulty 1, difficulty 2 and any other value pick one each.
            if (mode == 1) {
                if (difficulty == 1) {
                    resId = R.string.leaderboard_kind1_mode1;
                } else if (difficulty == 2) {
                    resId = R.string.leaderboard_kind1_mode2;
                } else {
                    resId = R.string.leaderboard_kind1_other;
                }
            } else if (mode == 2) {
                if (difficulty == 1) {
                    resId = R.string.leaderboard_kind2_mode1;
                } else if (difficulty == 2) {
                    resId = R.string.leaderboard_kind2_mode2;
                } else {
                    resId = R.string.leaderboard_kind2_other;
                }
            } else if (difficulty == 1) {
                resId = R.string.leaderboard_other_mode1;
            } else if (difficulty == 2) {
                resId = R.string.leaderboard_other_mode2;
            } else {
                resId = R.string.leaderboard_other_other;
            }

            // Example: mode 3 with difficulty 2 misses both mode checks and resolves
            // leaderboard_other_mode2, while mode 1 with difficulty 5 resolves
            // leaderboard_kind1_other.
            String leaderboardId = activity.getString(resId);
            // The cast below truncates toward zero, so 12.3456 seconds becomes 12345 milliseconds,
            // not 12346.
            CallBuilder builder = CallBuilder.create();
            // Seconds are sent as whole milliseconds.
            builder.action = new F0_2(leaderboardId, (long) (seconds * 1000.0d));
            builder.methodKey = 6637;
            // The returned task is not kept, so a failed submission goes unnoticed here.
            client.doCall(1, builder.build());

        }
    }
}
