/*
 * Builds a grid directly for every mode and level and checks the generator's rules. Every number's
 * cells must lie on one straight line in one of eight directions, and its text must be the digits
 * in mode 0, their sum in mode 1 and their product in mode 2. The word count must fall in the
 * range set for the level, and no two numbers may share text or more than one cell. The trace test
 * then feeds raw touch states to the board and checks that a drag snaps to the nearest straight
 * direction.
 */
package app.game2;

import static org.junit.Assert.*;

import app.game.TouchPointer;
import app.grid.Cell;
import app.grid.WordEntry;
import fennenia.numbersearch.GameHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Vector;

/** Grid generation and the trace direction, on the game the host builds. */
@RunWith(RobolectricTestRunner.class)
public class PuzzleRulesTest {
    GameHost host;
    PuzzleGame game;

    @Before
    public void start() {
        host = new GameHost();
        // The board screen is the PuzzleGame instance whose onTouch and currentChain the trace
        // test uses. The grid data itself lives in PuzzleGame's static fields.
        game = host.renderer.gameState.boardScreen;
    }

    /**
     * The grid is square with side level + 4 in mode 0 and level + 2 otherwise. For example, mode
     * 1 at level 1 gives a 3x3 grid.
     */
    void build(int mode, int level) {
        PuzzleGame.mode = mode;
        PuzzleGame.difficulty = level;
        PuzzleGame.rows = PuzzleGame.columns = level + (mode == 0 ? 4 : 2);
        game.reset();
        game.updateLayout();
        game.generateGrid();
    }

    @Test
    public void everyNumberLiesOnAStraightPathAndNoTwoShareTwoCells() {
        // 3 modes times 4 levels gives 12 generated grids.
        for (int mode = 0; mode < 3; mode++)
            for (int level = 0; level < 4; level++) {
                build(mode, level);
                int n = PuzzleGame.columns, size = PuzzleGame.words.size();
                assertEquals(n * n, PuzzleGame.cells.size());
                // At least 4, 6, 8 or 10 numbers by level, and at most 6, 9, 12 and 12.
                assertTrue(size >= new int[] {4, 6, 8, 10}[level] && size <= (level == 0 ? 6 : level == 1 ? 9 : 12));
                for (WordEntry w : PuzzleGame.words) {
                    Vector<Integer> k = w.cellKeys;
                    // Cell keys are row * n + column, so the first two keys give the row and
                    // column step. Each step must be -1, 0 or 1.
                    int dr = k.get(1) / n - k.get(0) / n, dc = k.get(1) % n - k.get(0) % n;
                    assertTrue(Math.abs(dr) <= 1 && Math.abs(dc) <= 1);
                    String digits = "";
                    for (int i = 0; i < k.size(); i++) {
                        // The i-th cell must sit exactly i steps from the first, which proves the
                        // path is straight and unbroken.
                        assertEquals(k.get(0) / n + i * dr, k.get(i) / n);
                        assertEquals(k.get(0) % n + i * dc, k.get(i) % n);
                        digits += PuzzleGame.cells.get(k.get(i)).digit;
                    }
                    // Mode 1 compares against the digit sum and mode 2 against the digit product.
                    // Mode 0 compares against the digits themselves.
                    int value = mode == 1 ? PuzzleGame.sumDigits(digits) : PuzzleGame.multiplyDigits(digits);
                    assertEquals(mode == 0 ? digits : String.valueOf(value), w.text);
                    for (WordEntry o : PuzzleGame.words) {
                        Vector<Integer> shared = new Vector<>(k);
                        shared.retainAll(o.cellKeys);
                        // Any two distinct numbers may cross in at most one cell and must differ
                        // in text.
                        assertTrue(o == w || shared.size() < 2 && !o.text.equals(w.text));
                    }
                }
            }
    }

    @Test
    public void traceSnapsToTheNearestOfEightDirections() {
        // Mode 0 at level 1 gives a 5x5 grid, so every target cell below fits inside it.
        build(0, 1);
        // From (0,0), the cell (1,2) lies at about 63 degrees and (2,1) at about 27 degrees, and
        // both snap to the diagonal. The chain then goes as far as the longer offset: two steps.
        assertArrayEquals(new int[][] {{1, 1}, {2, 2}}, trace(1, 2));
        assertArrayEquals(new int[][] {{1, 1}, {2, 2}}, trace(2, 1));
        // (1,3) lies at about 18 degrees, which snaps to the row, giving three cells to the right.
        // (3,1) snaps to the column in the same way.
        assertArrayEquals(new int[][] {{0, 1}, {0, 2}, {0, 3}}, trace(1, 3));
        assertArrayEquals(new int[][] {{1, 0}, {2, 0}, {3, 0}}, trace(3, 1));
    }

    /** Presses cell 0,0 and holds over cell row, column; the cells the chain took after the first. */
    int[][] trace(int row, int column) {
        Cell a = PuzzleGame.cells.get(0), b = PuzzleGame.cells.get(row * PuzzleGame.columns + column);
        TouchPointer t = new TouchPointer();
        // State 1 with prevX and prevY is the press on cell a. State 2 with touchX and touchY is
        // the finger held over cell b.
        t.touchState = 1;
        t.prevX = a.centerX;
        t.prevY = a.centerY;
        game.onTouch(t);
        t.touchState = 2;
        t.touchX = b.centerX;
        t.touchY = b.centerY;
        game.onTouch(t);
        // The first chain cell is the pressed cell (0,0), so it is left out of the result.
        int[][] cells = new int[game.currentChain.cells.size() - 1][];
        for (int i = 0; i < cells.length; i++) {
            Cell c = (Cell) game.currentChain.cells.get(i + 1);
            cells[i] = new int[] {c.row, c.column};
        }
        return cells;
    }
}
