/*
 * Drives the game through GameHost and checks the dialogs: the settings dialog switching vibration
 * and theme, settings read back on the next start, and the menu buttons starting activities or
 * ending the process. It also covers Back closing dialogs and leaving screens while saving, the
 * rating dialog, presses that slide off a control, the opening growth blocking input, and lines
 * being hit before text buttons. Taps are given in game coordinates and turned into surface pixels
 * by GameHost.pixels.
 */
package com.google.android.gms.internal.measurement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Process;

import app.actions.AppActions;
import app.game.GameRenderer;
import app.game.TileSprite;
import app.game2.GameUpdater;
import app.shapes.LineHandle;
import app.shapes.ToggleHandle;
import app.util.StoreLinkLauncher;
import fennenia.numbersearch.GameHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    private GameHost host;

    @Before
    public void reset() {
        // Killed processes stay recorded across tests, so they are cleared to make wasKilled see
        // only the current test's kill; the read-back test also calls this between its two starts.
        ShadowProcess.clearKilledProcesses();
    }

    private void tap(float x, float y) {
        // Game x is scaled by the surface height around the centre, and y points up: (0, 0.2)
        // becomes (540, 864) on the 1080 by 2160 surface.
        float[] p = GameHost.pixels(x, y);
        host.tap(p[0], p[1]);
    }

    private void openSettings() {
        // The settings control sits 0.1 inside the right edge, at the header's height.
        tap(GameRenderer.aspectRatio - 0.1f, AppActions.headerY);
        assertTrue(host.describe().contains("dialog settings"));
    }

    private String file(String name) throws Exception {
        return new String(Files.readAllBytes(new File(host.activity.getFilesDir(), name).toPath()));
    }

    private Intent menuButton(float y) {
        host.back();
        assertTrue(host.describe().contains("dialog menu"));
        tap(0, y);
        // Every menu button closes the dialog first; the result is the next started activity, or
        // null when the button starts none.
        assertFalse(Dialogs.showing);
        return shadowOf(host.activity).getNextStartedActivity();
    }

    @Test
    public void settingsDialogSwitchesVibrationAndTheme() {
        host = GameHost.started();
        openSettings();
        // The first tap turns vibration off and the second turns it back on; the third turns it
        // off again before the theme taps.
        tap(0.27f, 0.07f);
        assertFalse(AppActions.vibrationEnabled);
        assertFalse(((ToggleHandle) Dialogs.settings.labels.get(0)).checked);
        tap(0.27f, 0.07f);
        assertTrue(((ToggleHandle) Dialogs.settings.labels.get(0)).checked);
        tap(0.27f, 0.07f);
        // From theme 0 the control at x 0.36 goes to 1, and two taps at x 0.12 go from 1 to 0 and
        // then wrap to themes.size() - 1.
        tap(0.36f, -0.13f);
        assertEquals(1, AppActions.themeIndex);
        tap(0.12f, -0.13f);
        tap(0.12f, -0.13f);
        assertEquals(AppActions.themes.size() - 1, AppActions.themeIndex);
        // The control at 0.38, 0.25 closes the dialog.
        tap(0.38f, 0.25f);
        assertFalse(Dialogs.showing);
    }

    @Test
    public void settingsAreReadBackOnTheNextStart() {
        host = GameHost.started();
        AppActions.vibrationEnabled = false;
        AppActions.themeIndex = 7;
        // The new GameHost resets vibration to true and the theme to 0, so the asserted values can
        // only come from what the first run stored.
        host.controller.pause().stop().destroy();
        reset();
        host = new GameHost();
        assertFalse(AppActions.vibrationEnabled);
        assertEquals(7, AppActions.themeIndex);
        assertFalse(((ToggleHandle) Dialogs.settings.labels.get(0)).checked);
    }

    @Test
    public void menuDialogStartsItsActions() throws Exception {
        host = GameHost.started();
        // The button at y 0.1 opens the developer page, 0 the details page, -0.1 a share chooser
        // and -0.2 another page; the button at 0.2 ends the process.
        assertEquals("/store/apps/developer", menuButton(0.1f).getData().getPath());
        assertEquals("/store/apps/details", menuButton(0f).getData().getPath());
        Intent share = menuButton(-0.1f);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent sent = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).startsWith("https://play.google.com/store/apps/details"));
        assertEquals("Number Search", sent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("/numbersearch", menuButton(-0.2f).getData().getPath());
        // Setting the theme just before the button that ends the process shows that the settings
        // file is written then, with vibration true and theme 2.
        AppActions.themeIndex = 2;
        menuButton(0.2f);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertEquals("1 true 2", file("settings"));
    }

    @Test
    public void backClosesDialogsAndLeavesScreens() throws Exception {
        host = GameHost.started();
        Dialogs.open(1);
        // A Back right after opening leaves the dialog showing; after 0.2 s of frames, a second
        // Back closes it.
        host.activity.onBackPressed();
        assertTrue(Dialogs.showing);
        host.waitSeconds(0.2);
        host.back();
        assertFalse(Dialogs.showing);
        // Screen ids as describe maps them are 5 main menu, 4 stats, 3 new game and 2 board. The
        // tap at y -0.425 opens stats, and Back returns to 5.
        tap(0, -0.425f);
        assertEquals(4, GameUpdater.currentScreen);
        host.back();
        assertEquals(5, GameUpdater.currentScreen);
        // The two taps and a second of frames reach the board; Back from it leaves a non-empty
        // "saved" file.
        tap(0, -0.2f);
        tap(0, -0.55f);
        host.waitSeconds(1);
        assertEquals(2, GameUpdater.currentScreen);
        host.back();
        assertEquals(5, GameUpdater.currentScreen);
        assertFalse(file("saved").isEmpty());
        // With the file deleted, the tap at y 0.025 reaches the board again, and pausing the
        // activity writes the file again.
        new File(host.activity.getFilesDir(), "saved").delete();
        tap(0, 0.025f);
        assertEquals(2, GameUpdater.currentScreen);
        host.controller.pause();
        assertFalse(file("saved").isEmpty());
    }

    @Test
    public void failedReviewOpensRatingDialogWithStoreLink() {
        host = GameHost.started();
        // StoreLinkLauncher run with 4 leads to the rating dialog within a few frames; its button
        // at y -0.2 closes it and opens the details page.
        new StoreLinkLauncher(host.activity, 4).run();
        host.waitSeconds(0.2);
        assertTrue(host.describe().contains("dialog rating"));
        tap(0, -0.2f);
        assertFalse(Dialogs.showing);
        assertEquals("/store/apps/details", shadowOf(host.activity).getNextStartedActivity().getData().getPath());
    }

    @Test
    public void pressSlidingOffAControlDoesNothing() {
        host = GameHost.started();
        openSettings();
        float[] from = GameHost.pixels(0.27f, 0.07f), to = GameHost.pixels(0f, -0.25f);
        // The drag starts on the vibration toggle and ends away from it. Vibration doesn't change,
        // the dialog stays open and dialogs.first is left null.
        host.drag(from[0], from[1], to[0], to[1]);
        assertTrue(AppActions.vibrationEnabled);
        assertTrue(Dialogs.showing);
        assertEquals(null, host.renderer.gameState.dialogs.first);
    }

    @Test
    public void dialogGrowsOpenAndTakesNoInputUntilOpen() {
        host = GameHost.started();
        Dialogs.open(1);
        // open starts the dialog at scale 0.2, and 0.1 s of growth takes it to 0.8 and marks it
        // dirty.
        assertEquals(0.2f, Dialogs.current.scale, 1e-6);
        Dialogs.grow(0.1);
        assertEquals(0.8f, Dialogs.current.scale, 1e-6);
        assertTrue(Dialogs.current.dirty);
        // A tap before the dialog is fully open changes nothing; the tap's frames finish the
        // growth at exactly 1 and clear dirty.
        tap(0.27f, 0.07f);
        assertTrue(AppActions.vibrationEnabled);
        assertEquals(1f, Dialogs.current.scale, 0f);
        assertFalse(Dialogs.current.dirty);
    }

    @Test
    public void pressFindsLinesBeforeTextButtons() {
        host = GameHost.started();
        host.back();
        // The added line lies on the button at y 0.2, which otherwise ends the process, so the
        // press reaching the line closes the dialog with no kill.
        Dialogs.menu.lines.add(new LineHandle(0, 0.2f, 0.3f, 0.04f, new TileSprite(2, 4, 4)));
        tap(0, 0.2f);
        assertFalse(Dialogs.showing);
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
    }
}
