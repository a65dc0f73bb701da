/*
 * Checks the activity's service hooks end to end through GameHost. On start it looks at consent,
 * the banner and the interstitial. It covers sign-in through the sign-in hub, and games buttons
 * whose results return to the menu. While a puzzle is solved, the games calls recorded in
 * GamesClient.calls are checked. After a solve, either an interstitial or the rating dialog
 * appears, depending on AdManager's counters. deliver returns started activities' results, and
 * calls turns each record into a string so that whole sequences can be compared.
 */
package fennenia.numbersearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.widget.RelativeLayout;

import ads.AdManager;

import app.AppState;
import app.auth.ActivityBinding;
import app.game.HitBox;
import app.game2.GameUpdater;
import app.game2.PuzzleGame;
import app.grid.Cell;
import app.grid.WordEntry;

import base.StringAction;
import base.StringCall;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.internal.ads.F0_2;
import com.google.android.gms.internal.ads.na;
import com.google.android.gms.internal.measurement.Dialogs;

import games.GamesClient;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The activity's services through their stand-ins: one test per job of issue 6. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
    /**
     * Each test sets its own host, and deliver, signIn, menu and playAndSolve all act on it.
     */
    GameHost host;

    /** Hands the started activity's result back to MainActivity; for 9011 the sign-in hub runs first. */
    String deliver(int requestCode) {
        ShadowActivity shadow = shadowOf(host.activity);
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        // The request code of the next activity started for result must match the one the caller
        // expects.
        assertEquals(requestCode, started.requestCode);
        // For 9011 the hub is built from the started intent, so MainActivity gets its actual
        // result code and data; other codes get RESULT_OK and no data.
        if (requestCode == 9011) {
            Activity hub = Robolectric.buildActivity(SignInHubActivity.class, started.intent).create().get();
            shadow.receiveResult(started.intent, shadowOf(hub).getResultCode(), shadowOf(hub).getResultIntent());
        } else {
            shadow.receiveResult(started.intent, Activity.RESULT_OK, null);
        }
        host.waitSeconds(0.2);
        // The action of the started intent tells the caller which screen was asked for.
        return started.intent.getAction();
    }

    /** Each recorded games call as "player key id". */
    static List<String> calls() {
        List<String> out = new ArrayList<>();
        for (Object[] c : GamesClient.calls) {
            // Slot 0 holds the player and slot 1 the key. The text of the slot 2 argument, or its
            // leaderboard id and score, is added, and nothing for other types.
            Object a = c[2];
            out.add(c[0] + " " + c[1] + (a instanceof StringAction ? " " + ((StringAction) a).text
                    : a instanceof StringCall ? " " + ((StringCall) a).text
                    : a instanceof F0_2 ? " " + ((F0_2) a).leaderboardId + " " + ((F0_2) a).score : ""));
        }
        return out;
    }

    void signIn() {
        // The account has to exist before the tap for the hub to succeed; without it the sign-in
        // test sees "Connection failed".
        shadowOf(AccountManager.get(host.activity)).addAccount(new Account("player@example.com", "com.google"));
        host.tap(menu("signInButton"));
        deliver(9011);
    }

    HitBox menu(String name) {
        // Reads a control of the main menu by field name from the renderer's game state.
        return ReflectionHelpers.getField(ReflectionHelpers.getField(ReflectionHelpers.getField(host.renderer, "gameState"), "mainMenu"), name);
    }

    /** From the main menu: New Game, Play, then each number of the grid traced cell by cell. */
    void playAndSolve() {
        // (540, 1296) is game y -0.2 and (540, 1674) is y -0.55, the same New Game and Play taps
        // that DialogsTest makes.
        host.tap(540, 1296);
        host.tap(540, 1674);
        assertEquals(2, GameUpdater.currentScreen);
        for (WordEntry word : new ArrayList<>(PuzzleGame.words)) {
            // Each number is traced by dragging from the centre of its first cell to the centre of
            // its last.
            Cell a = PuzzleGame.cells.get(word.cellKeys.firstElement()), b = PuzzleGame.cells.get(word.cellKeys.lastElement());
            float[] p = GameHost.pixels(a.centerX, a.centerY), q = GameHost.pixels(b.centerX, b.centerY);
            host.drag(p[0], p[1], q[0], q[1]);
        }
        assertTrue(PuzzleGame.solved);
    }

    @Test
    public void startChecksConsentLaysOutBannerAndLoadsAds() {
        host = GameHost.started();
        assertTrue(AppState.consentChecked);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) AppState.adBanner.getLayoutParams();
        // The banner must be aligned to the parent's bottom edge.
        assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        assertEquals("local_banner", AppState.adBanner.adUnitId);
        assertTrue(AppState.adBanner.loaded);
        assertTrue(AppState.interstitialAd instanceof na);
        assertFalse(AppState.adLoading);
    }

    @Test
    public void signInShowsGamesButtonsWhoseIntentsReturnToTheMenu() {
        host = GameHost.started();
        host.tap(menu("signInButton"));
        // The first sign-in has no account and fails with a toast. A pause and resume after an
        // account is added records no calls, so resuming alone doesn't sign in.
        deliver(9011);
        assertEquals("Connection failed", ShadowToast.getTextOfLatestToast());
        assertFalse(ActivityBinding.isSignedIn());
        shadowOf(AccountManager.get(host.activity)).addAccount(new Account("player@example.com", "com.google"));
        host.controller.pause().resume();
        host.waitSeconds(0.2);
        assertEquals(List.of(), calls());

        // Half a second lets the dialog finish growing so that it takes the tap. Its control at
        // index 5 signs in here and signs out in the last block.
        Dialogs.open(2);
        host.waitSeconds(0.5);
        host.tap((HitBox) Dialogs.current.getPoint(5));
        deliver(9011);
        assertTrue(ActivityBinding.isSignedIn());
        assertEquals(List.of("player@example.com 6617"), calls());
        host.tap(menu("achievementsButton"));
        // The two games buttons start activities for result with codes 9013 and 9014, and
        // returning from them leaves the main menu showing.
        assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS", deliver(9013));
        host.tap(menu("leaderboardsButton"));
        assertEquals("com.google.android.gms.games.VIEW_LEADERBOARDS", deliver(9014));
        assertEquals(5, GameUpdater.currentScreen);
        // While signed in, a resume records the 6617 call again.
        host.controller.pause().resume();
        host.waitSeconds(0.2);
        assertEquals("player@example.com 6617", calls().get(calls().size() - 1));

        Dialogs.open(2);
        host.waitSeconds(0.5);
        host.tap((HitBox) Dialogs.current.getPoint(5));
        // After signing out, the achievements button starts nothing.
        assertFalse(ActivityBinding.isSignedIn());
        host.tap(menu("achievementsButton"));
        assertEquals(null, shadowOf(host.activity).getNextStartedActivityForResult());
    }

    @Test
    public void signedInFindsAndWinsUnlockAchievementsAndSendTheTime() {
        host = GameHost.started();
        signIn();
        // Calls from signing in are cleared so that only those made during the game are compared.
        GamesClient.calls.clear();
        playAndSolve();
        List<String> calls = calls();
        int numbers = PuzzleGame.words.size();
        List<String> expected = new ArrayList<>();
        // Each traced number records three calls in this order. The solve adds one more 6605 call
        // and a 6637 call whose score is the elapsed time times 1000.
        for (int i = 0; i < numbers; i++) {
            expected.addAll(List.of("player@example.com 6605 local_achievement_other",
                    "player@example.com 6607 local_achievement_code12", "player@example.com 6607 local_achievement_code11"));
        }
        expected.add("player@example.com 6605 local_achievement_code5");
        expected.add("player@example.com 6637 local_leaderboard_other_mode1 " + (long) (PuzzleGame.elapsedTime * 1000));
        assertEquals(expected, calls);
    }

    @Test
    public void solvedGameShowsInterstitialOrTheDailyReviewPrompt() throws Exception {
        host = GameHost.started();
        playAndSolve();
        // Back from the solved game shows the interstitial on screen 6. Dismissing it returns to
        // the menu and starts a load, and the next frame puts a new ad in place.
        host.back();
        assertEquals(6, GameUpdater.currentScreen);
        na ad = (na) AppState.interstitialAd;
        assertTrue(ad.shown);
        ad.c.dismiss();
        assertEquals(5, GameUpdater.currentScreen);
        assertTrue(AppState.adLoading);
        host.frame();
        assertNotSame(ad, AppState.interstitialAd);

        // With gamesSinceAd at 2 the solve shows no ad and opens the rating dialog, and the
        // ratings file begins "3 0 1 ".
        AdManager.gamesSinceAd = 2;
        playAndSolve();
        host.back();
        assertEquals(5, GameUpdater.currentScreen);
        assertTrue(Dialogs.showing);
        assertSame(Dialogs.rating, Dialogs.current);
        File ratings = new File(host.activity.getFilesDir(), "ratings");
        assertTrue(new String(Files.readAllBytes(ratings.toPath())).startsWith("3 0 1 "));

        // The new host resets adsShown and sameDay, yet they come back as 1 and true after the
        // start; after that, even with gamesSinceAd at 5, the solve shows neither an ad nor a
        // dialog.
        host = new GameHost();
        assertEquals(1, AdManager.adsShown);
        assertTrue(AdManager.sameDay);
        AdManager.gamesSinceAd = 5;
        host.waitSeconds(6);
        playAndSolve();
        host.back();
        assertEquals(6, GameUpdater.currentScreen);
        assertFalse(Dialogs.showing);
    }
}
