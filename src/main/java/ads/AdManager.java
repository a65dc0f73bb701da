package ads;

import app.AppState;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * The review prompt's bookkeeping: solved games since the last prompt, prompts shown, and whether
 * one was shown today. GameRenderer reads the ratings file at launch.
 */
public final class AdManager {
    public static int gamesSinceAd;
    public static int adsShown;
    public static boolean gameFinished;
    public static boolean adShowing;
    public static boolean sameDay;
    public static long currentTime;

    /** A prompt is due after three solved games since the last one, at most three in all and one a day. */
    public static boolean isAdDue() {
        return !sameDay && adsShown < 3 && gamesSinceAd >= 3;
    }

    /** The prompt takes the place of the game's interstitial. */
    public static void showAd() {
        AppState.puzzleSolved = false;
        currentTime = System.currentTimeMillis();
        sameDay = true;
        save();
    }

    /** Writes "3 games prompts millis"; the time falls on the last prompt's day when that is today, else 0. */
    public static void save() {
        gameFinished = false;
        try (FileWriter w = new FileWriter(new File(AppState.activity.getFilesDir(), "ratings"))) {
            w.write("3 " + gamesSinceAd + " " + adsShown + " " + (sameDay ? currentTime : 0));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
