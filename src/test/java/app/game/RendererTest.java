/*
 * Drives the whole renderer through GameHost under Robolectric. The tests cover the timing of the
 * intro, skipping it with a touch, and drawing every screen and dialog. They also check that a
 * recreated GL surface sets its uniforms again and that a cancelled touch ends as a release.
 * Uniforms replaces GLES20's uniform lookup so the test can see which program asked for which
 * uniform name.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.game2.GameUpdater;
import app.game2.PuzzleGame;
import app.game2.SessionState;

import android.opengl.GLES20;
import android.view.MotionEvent;

import com.google.android.gms.internal.measurement.Dialogs;

import fennenia.numbersearch.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class RendererTest {
    /** Records the uniforms each program is given. */
    @Implements(GLES20.class)
    public static class Uniforms extends ShadowGLES20 {
        /**
         * Holds entries of the form "programId name" for every lookup made while this shadow is
         * active.
         */
        static final Set<String> set = new HashSet<>();

        @Implementation
        protected static int glGetUniformLocation(int program, String name) {
            set.add(program + " " + name);
            // Location 0 is returned for every name, so the setters still run without a real GL
            // context.
            return 0;
        }
    }

    @Test
    public void introEndsByItselfAtFiveAndAHalfSeconds() {
        GameHost host = new GameHost();
        // 5.4 s is just short of the 5.5 s end and 0.2 s more passes it. The intro then finishes
        // by itself and hands over to screen 5, the screen whose main-menu buttons the other tests
        // tap.
        host.waitSeconds(5.4);
        assertFalse(SessionState.introDone);
        host.waitSeconds(0.2);
        assertTrue(SessionState.introDone);
        assertEquals(5, GameUpdater.currentScreen);
    }

    @Test
    public void touchSkipsIntroToFourSeconds() {
        GameHost host = new GameHost();
        host.waitSeconds(1);
        host.tap(540, 1000);
        double shown = host.renderer.introState.elapsed;
        // A tap one second in moves the intro clock to at least 4 s but under 4.5 s, and the intro
        // is still running.
        assertTrue(shown >= 4 && shown < 4.5);
        assertFalse(SessionState.introDone);
        host.waitSeconds(1.3);
        assertTrue(SessionState.introDone);
    }

    @Test
    public void everyScreenAndDialogDraws() {
        GameHost host = GameHost.started();
        GameUpdater game = host.renderer.gameState;
        assertEquals(5, GameUpdater.currentScreen);
        // Dialogs 1 to 3 each open, and 0.3 s later their scale is exactly 1. Clearing showing
        // closes each one before the next opens.
        for (int n = 1; n <= 3; n++) {
            Dialogs.open(n);
            host.waitSeconds(0.3);
            assertEquals(1f, Dialogs.current.scale, 0f);
            Dialogs.showing = false;
        }
        // Screen numbers as the taps reach them: statistics is 4, new game is 3 and the board is
        // 2.
        host.tap(game.mainMenu.statisticsButton);
        assertEquals(4, GameUpdater.currentScreen);
        host.tap(game.statsScreen.backButton);
        host.tap(game.mainMenu.newGameButton);
        assertEquals(3, GameUpdater.currentScreen);
        host.tap(game.newGameScreen.playButton);
        assertEquals(2, GameUpdater.currentScreen);
        // Each hint state from 0 to 3 is drawn once, and so is a board with traced digits.
        for (int hint = 0; hint < 4; hint++) {
            PuzzleGame.hintState = hint;
            host.frame();
        }
        game.boardScreen.tracedDigits = "7";
        host.frame();
    }

    @Test
    @Config(shadows = Uniforms.class)
    public void surfaceCreatedAgainDrawsInTheTheme() {
        GameHost host = GameHost.started();
        // A second surfaceCreated, as Android issues after the GL context is rebuilt, must still
        // let the next frame set both gradient colours on the gradient programs. Taps must keep
        // working afterwards.
        host.surfaceCreated();
        host.frame();
        assertTrue(Uniforms.set.contains(GameRenderer.gradientProgram.program + " uColor1"));
        assertTrue(Uniforms.set.contains(GameRenderer.gradientScaleProgram.program + " uColor2"));
        host.tap(host.renderer.gameState.mainMenu.newGameButton);
        assertEquals(3, GameUpdater.currentScreen);
    }

    @Test
    public void cancelledPressIsReleased() {
        GameHost host = GameHost.started();
        host.touch(MotionEvent.ACTION_DOWN, 540, 800);
        host.touch(MotionEvent.ACTION_CANCEL, 540, 800);
        host.frame();
        // After a down then a cancel at the same point, one frame leaves the first pointer in
        // state 4.
        assertEquals(4, TouchSurfaceView.touchPointers.get(0).touchState);
    }
}
