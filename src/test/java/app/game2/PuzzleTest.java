/*
 * Plays the puzzle through GameHost with real taps and drags. The tests cover cycling the new-game
 * options, finding numbers, penalties for mistakes, hint unlocking and cost, and solving. They
 * also cover saving and continuing a game, and the statistics screen reading and resetting the
 * per-mode, per-level stat files. Each test starts from a stat01 file written before the host
 * starts, and all grid state is read from PuzzleGame's static fields.
 */
package app.game2;

import static org.junit.Assert.*;

import app.grid.Cell;
import app.grid.Chain;
import app.grid.WordEntry;
import fennenia.numbersearch.GameHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/** The puzzle's jobs, played through the launcher's host with touches. */
@RunWith(RobolectricTestRunner.class)
public class PuzzleTest {
    GameHost host;
    GameUpdater g;

    @Before
    public void start() throws Exception {
        // stat01 holds the figures for mode 0 at level 1. The statistics test reads the first
        // field as solved puzzles (2) and the last as total mistakes (3). It reads the third as
        // total time: 130 s over 2 solves averages 65 s, shown as 01:05.
        Files.write(new File(RuntimeEnvironment.getApplication().getFilesDir(), "stat01").toPath(), "2 50 130 9 1 3".getBytes());
        host = GameHost.started();
        g = host.renderer.gameState;
    }

    void trace(int from, int to) {
        Cell a = PuzzleGame.cells.get(from), b = PuzzleGame.cells.get(to);
        // Cell centres are in game coordinates, so they are turned into screen pixels before the
        // drag.
        float[] p = GameHost.pixels(a.centerX, a.centerY), q = GameHost.pixels(b.centerX, b.centerY);
        host.drag(p[0], p[1], q[0], q[1]);
    }

    void find(int i) {
        WordEntry w = PuzzleGame.words.get(i);
        // A drag from a number's first cell to its last traces it, because the board snaps the
        // drag to the straight line between them.
        trace(w.cellKeys.firstElement(), w.cellKeys.lastElement());
    }

    void newGame(int mode, int level, boolean assist) {
        host.tap(g.mainMenu.newGameButton);
        OptionCycler o = g.newGameScreen;
        while (o.modeIndex != mode) host.tap(o.nextMode);
        while (o.levelIndex != level) host.tap(o.nextLevel);
        if (o.assistancesOn != assist) host.tap(o.assistancesSwitch);
        host.tap(o.playButton);
    }

    /** A run of two cells in one row that does not make the number to find now. */
    void mistake() {
        String next = PuzzleGame.words.get(g.boardScreen.currentWordIndex).text;
        int k = 0;
        while (PuzzleGame.cells.get(k).row != PuzzleGame.cells.get(k + 1).row || pair(k).equals(next)) k++;
        trace(k, k + 1);
    }

    String pair(int k) {
        String d = "" + PuzzleGame.cells.get(k).digit + PuzzleGame.cells.get(k + 1).digit;
        // Mode 0 compares the two digits as text, mode 1 their sum and mode 2 their product.
        return PuzzleGame.mode == 0 ? d : "" + (PuzzleGame.mode == 1 ? PuzzleGame.sumDigits(d) : PuzzleGame.multiplyDigits(d));
    }

    @Test
    public void newGameOptionsCycleAndPlayBuildsGrid() {
        host.tap(g.mainMenu.newGameButton);
        assertEquals(3, GameUpdater.currentScreen);
        OptionCycler o = g.newGameScreen;
        // The screen starts at mode 0 and level 1. previousMode wraps to 2, and two nextMode taps
        // go 2 to 0 to 1.
        host.tap(o.previousMode);
        assertEquals(2, o.modeIndex);
        host.tap(o.nextMode);
        host.tap(o.nextMode);
        assertEquals(1, o.modeIndex);
        host.tap(o.previousLevel);
        host.tap(o.previousLevel);
        // Two previousLevel taps go 1 to 0 to 3, and nextLevel wraps 3 back to 0.
        assertEquals(3, o.levelIndex);
        host.tap(o.nextLevel);
        assertEquals(0, o.levelIndex);
        host.tap(o.assistancesSwitch);
        assertFalse(o.assistancesOn);
        assertFalse(o.assistancesSwitch.checked);
        host.tap(o.playButton);
        assertEquals(2, GameUpdater.currentScreen);
        // Mode 1 at level 0 gives a 2x2 grid, that is 0 + 2 rows and 4 cells.
        assertEquals(2, PuzzleGame.rows);
        assertEquals(4, PuzzleGame.cells.size());
        assertTrue(PuzzleGame.words.size() >= 4);
        assertEquals(1, PuzzleGame.mode);
        assertFalse(PuzzleGame.assistancesOn);
    }

    @Test
    public void tracingFindsCountsMistakesAndIgnoresTaps() {
        newGame(0, 1, true);
        find(0);
        assertEquals(1, PuzzleGame.foundPaths.size());
        assertEquals(0, PuzzleGame.words.get(0).foundOrder);
        assertEquals(1, g.boardScreen.foundHighlights.size());
        // The first cell of the found number moves to state 2.
        assertEquals(2, PuzzleGame.cells.get(PuzzleGame.words.get(0).cellKeys.get(0)).state);
        double t = PuzzleGame.elapsedTime;
        mistake();
        assertEquals(1, PuzzleGame.mistakes);
        // Each mistake adds 30 s to the clock, checked to within 1 s, and starts the timer
        // blinking.
        assertEquals(t + 30, PuzzleGame.elapsedTime, 1);
        assertTrue(g.boardScreen.ui.timerBlink.blinking);
        // A tap without a drag changes neither the mistake count nor the found count.
        host.tapCell(2, 2);
        assertEquals(1, PuzzleGame.mistakes);
        assertEquals(1, PuzzleGame.foundPaths.size());
        assertTrue(host.describe().contains("Progress: 1/"));
    }

    @Test
    public void hintsUnlockAfterThresholdAndCostTime() {
        newGame(0, 0, true);
        GameUi ui = g.boardScreen.ui;
        host.tap(ui.firstDigitHint);
        // Tapping the hint before it unlocks does nothing.
        assertEquals(0, PuzzleGame.hintsUsed);
        // After just over 10 s the first hint unlocks (state 1). Using it costs 30 s, moves to
        // state 2 and marks the first number's first cell with state 6 or above.
        host.waitSeconds(10.2);
        assertEquals(1, PuzzleGame.hintState);
        double t = PuzzleGame.elapsedTime;
        host.tap(ui.firstDigitHint);
        assertEquals(2, PuzzleGame.hintState);
        assertEquals(t + 30, PuzzleGame.elapsedTime, 1);
        assertTrue(PuzzleGame.words.get(0).hinted);
        assertTrue(PuzzleGame.cells.get(PuzzleGame.words.get(0).cellKeys.get(0)).state >= 6);
        host.waitSeconds(10.2);
        assertEquals(3, PuzzleGame.hintState);
        // Another 10.2 s unlocks the whole-number hint (state 3). Using it finds a number, counts
        // a second hint and returns the hint state to 0.
        host.tap(ui.wholeNumberHint);
        assertEquals(2, PuzzleGame.hintsUsed);
        assertEquals(1, PuzzleGame.foundPaths.size());
        assertEquals(0, PuzzleGame.hintState);
    }

    @Test
    public void findingTheLastNumberSolvesAndNextStartsAnother() throws Exception {
        newGame(2, 0, false);
        for (int i = 0; i < PuzzleGame.words.size(); i++) find(i);
        assertTrue(PuzzleGame.solved);
        int time = (int) PuzzleGame.elapsedTime;
        // Solving mode 2 at level 0 once, with no mistakes or hints, writes stat20 as one solve,
        // the time twice, the number count, then two zeros.
        assertEquals("1 " + time + " " + time + " " + PuzzleGame.words.size() + " 0 0", read("stat20"));
        assertFalse(g.boardScreen.ui.message.lines.isEmpty());
        // Next starts a fresh grid, with nothing found and at least 4 numbers.
        host.tap(g.boardScreen.ui.nextButton);
        assertFalse(PuzzleGame.solved);
        assertEquals(0, PuzzleGame.foundPaths.size());
        assertTrue(PuzzleGame.words.size() >= 4);
    }

    String snapshot() {
        // The snapshot covers options, counters, the current target, every digit, every number's
        // text, found order, hint flag and cells, and the cells of each found path. A restore must
        // rebuild all of it exactly.
        String s = PuzzleGame.mode + " " + PuzzleGame.difficulty + " " + PuzzleGame.mistakes + " " + PuzzleGame.hintsUsed + " "
                + PuzzleGame.hintState + " " + PuzzleGame.assistancesOn + " " + g.boardScreen.currentWordIndex + " ";
        for (int k = 0; k < PuzzleGame.cells.size(); k++) s += PuzzleGame.cells.get(k).digit;
        for (WordEntry w : PuzzleGame.words) s += " " + w.text + w.foundOrder + w.hinted + w.cellKeys;
        for (Chain c : PuzzleGame.foundPaths) for (Object o : c.cells) s += " " + ((Cell) o).row + ((Cell) o).column;
        return s;
    }

    @Test
    public void finishSavesAndContinueRestores() {
        host.tap(g.mainMenu.continueButton);
        // With no saved game, continue leaves the menu on screen 5.
        assertEquals(5, GameUpdater.currentScreen);
        newGame(1, 1, true);
        find(0);
        mistake();
        String before = snapshot();
        // The clock is truncated to whole seconds for the comparison after the restore.
        double time = (int) PuzzleGame.elapsedTime;
        host.tap(g.boardScreen.ui.backButton);
        assertEquals(5, GameUpdater.currentScreen);
        assertTrue(GameContext.hasSavedGame);
        // Clearing the board and the clock makes sure the restored state can only come from what
        // back saved.
        g.boardScreen.reset();
        PuzzleGame.elapsedTime = 0;
        host.tap(g.mainMenu.continueButton);
        assertEquals(2, GameUpdater.currentScreen);
        assertEquals(before, snapshot());
        assertEquals(time, PuzzleGame.elapsedTime, 0.5);
        // Restoring also rebuilds the highlight for the one number already found.
        assertEquals(1, g.boardScreen.foundHighlights.size());
    }

    @Test
    public void statisticsShowCycleAndReset() throws Exception {
        host.tap(g.mainMenu.statisticsButton);
        assertEquals(4, GameUpdater.currentScreen);
        assertTrue(host.describe(), host.describe().contains("Solved puzzles: 2"));
        assertTrue(host.describe().contains("Average time: 01:05"));
        assertTrue(host.describe().contains("Total mistakes made: 3"));
        PuzzleStats s = g.statsScreen;
        host.tap(s.previousMode);
        assertEquals(2, s.modeIndex);
        // Mode 2 at level 1 has no stat file, so it shows 0 solved.
        assertTrue(host.describe().contains("Solved puzzles: 0"));
        host.tap(s.nextMode);
        host.tap(s.previousLevel);
        host.tap(s.previousLevel);
        assertEquals(3, s.levelIndex);
        host.tap(s.nextLevel);
        assertEquals(0, s.levelIndex);
        // Reset rewrites all 12 files, 3 modes by 4 levels, as six zeros and clears the cached
        // counts.
        host.tap(s.resetButton);
        for (int m = 0; m < 3; m++)
            for (int l = 0; l < 4; l++)
                assertEquals("0 0 0 0 0 0", read("stat" + m + l));
        assertEquals(0, (int) PuzzleStats.solvedCounts.get("01"));
    }

    String read(String name) throws Exception {
        return new String(Files.readAllBytes(new File(host.activity.getFilesDir(), name).toPath()));
    }
}
