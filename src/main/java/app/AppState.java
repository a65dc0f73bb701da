package app;

import ads.AdManager;
import ads.FullScreenAd;

import android.app.Activity;
import android.content.Intent;

import app.util.AdLoadCallback;
import app.util.StoreLinkLauncher;

import banner.AdBanner;

import fennenia.numbersearch.MainActivity;

import tasks.SuccessListener;

/**
 * The activity's ad state and game-end hook. Instances by kind: 0 the shared library-version
 * registry, 3 the consent holder, 4 the listener that opens the leaderboards intent, 27 the games
 * call that hands the popup view over.
 */
public final class AppState implements SuccessListener {
    public static AppState instance;
    public static MainActivity activity;
    public static AdBanner adBanner;
    public static FullScreenAd interstitialAd;
    public static long lastAdShownAt;
    public static boolean adLoading;
    public static boolean consentChecked;
    public static boolean puzzleSolved;

    public final int kind;
    public final Object target;
    public Object consentInfo;

    public AppState(int kind) {
        this(kind, null);
    }

    public AppState(int kind, boolean unused) {
        this(kind, null);
    }

    public AppState(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onSuccess(Object result) {
        ((Activity) target).startActivityForResult((Intent) result, 9014);
    }

    public static void initAds() {
        adBanner.loadAd();
        if (!adLoading) {
            loadAd();
        }
    }

    public static void loadAd() {
        adLoading = true;
        FullScreenAd.load(activity, "local_interstitial", new AdLoadCallback());
    }

    /** Leaving a board: the games count is kept, and after a solved game the interstitial shows. */
    public static void onGameEnded() {
        if (AdManager.gameFinished) {
            AdManager.save();
        }
        if (puzzleSolved && consentChecked) {
            activity.runOnUiThread(new StoreLinkLauncher(activity, 0));
        }
        puzzleSolved = false;
    }
}
