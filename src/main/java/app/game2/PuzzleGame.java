/*
 * Runs a number-search puzzle on a grid of random digits 1–9. generateGrid hides target numbers
 * along straight lines in eight compass directions: the digits as written in mode 0, their sum in
 * mode 1, their product in mode 2. onTouch turns each press, drag and release into either a button
 * action or a traced chain of cells, and on release commitWord checks the chain against the
 * current target. update runs the timers, the hint unlocks, the replay after solving and the
 * per-cell label animations, which are driven by numeric cell states. saveGame writes the game and
 * the per-mode, per-difficulty stats to files. generateGrid places cells from the origin and cell
 * size that updateLayout computes, so updateLayout must run first, and reset must empty the shared
 * collections before each new grid.
 */
package app.game2;

import app.auth.ActivityBinding;

import ads.AdManager;

import android.app.Activity;


import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Vector;

import fennenia.numbersearch.MainActivity;

import app.game.GameRenderer;
import app.game.Geometry;
import app.game.QuadMesh;
import app.game.TouchPointer;
import app.game.TouchSurfaceView;

import app.shapes.Handle;
import app.shapes.LabeledSlider;
import app.shapes.LineHandle;
import app.shapes.Selection;
import app.shapes.ShapeState;

import app.util.RewardToastTask;
import app.util.StoreLinkLauncher;

import text.FontAtlas;
import text.Image;


import app.grid.Cell;
import app.grid.Chain;
import app.grid.WordEntry;

import app.actions.AppActions;

import app.text.LevelNames;

import app.AppState;

/**
 * Most game state is static, so saveGame, the helpers and the achievement checks read it without
 * an instance; layout, timers, the current trace and the highlights are per-instance fields.
 */
public final class PuzzleGame {
    public QuadMesh footerBar;
    /**
     * Hidden numbers in placement order; commitWord only tests words.get(currentWordIndex), so
     * targets must be found in this order, and foundOrder stays -1 until an entry is found.
     */
    public static Vector<WordEntry> words;
    public int currentWordIndex;
    public GameUi ui;
    /**
     * When false, update never advances hintTimer, so neither hint button ever becomes available.
     */
    public static boolean assistancesOn;
    /**
     * Ranges 0 to 3 and sets how many numbers are placed, how long they are and what values they
     * may take; updateLayout also derives hintThreshold from it.
     */
    public static int difficulty;
    /**
     * stepTimer, pathTimer, pathIndex and stepIndex only drive the replay of found paths that
     * update plays after the puzzle is solved.
     */
    public double stepTimer;
    /**
     * Chains in the order they were found; they are replayed after the puzzle is solved, saved as
     * cell keys and counted in the progress label.
     */
    public static Vector<Chain> foundPaths;
    /**
     * 0 compares the traced digits themselves, 1 compares their sum and 2 compares their product.
     */
    public static int mode;
    public int foundCount;
    public Vector highlightColors;
    /**
     * Set while the next button rebuilds the game, so any saveGame call during the rebuild returns
     * at once.
     */
    public static boolean resetting;
    /**
     * Half the distance between neighbouring cell centres: generateGrid spaces centres 2 *
     * cellWidth apart, and Cell receives it as its half width.
     */
    public float cellWidth;
    public float cellHeight;
    public double pathTimer;
    public int pathIndex;
    public int stepIndex;
    public static int rows;
    public static int columns;
    /**
     * Keyed by row * columns + column; the same key is used in the save file and in each
     * WordEntry's cellKeys.
     */
    public static HashMap<Integer, Cell> cells;
    /**
     * Centre of the row 0, column 0 cell; rows advance downward, since each row subtracts 2 *
     * cellHeight from y.
     */
    public float originX;
    public float originY;
    public static int hintState;  // 0-none; 1-first digit hint available; 2-first digit shown; 3-whole number hint available
    public static boolean solved;
    /**
     * Cells of the trace in progress; commitWord sets them to the found state on a match, and a
     * touch-up clears the list.
     */
    public Vector<Cell> selectedCells;
    public Vector<float[]> digitGlyphs;
    public String tracedDigits;
    public Chain currentChain;
    public Vector<Vector> foundHighlights;
    /**
     * Seconds since the last find or hint; hintThreshold is set by updateLayout to 10 s plus 10 s
     * per difficulty level.
     */
    public double hintTimer;
    public double hintThreshold;
    // per-round counters, added to the stats on save
    public static int wordsFoundRound, revealedCount, roundMistakes;
    public static boolean paused;
    /**
     * Whole-game counters that are saved with the game and checked for achievements, unlike the
     * per-round counters above, which are zeroed on every save.
     */
    public static int hintsUsed;
    public static int mistakes;
    /**
     * Seconds played; each mistake and each hint adds a 30 s penalty.
     */
    public static double elapsedTime;
    public String modeName;

    // --- Helpers ---

    public static boolean allWordsFound() {
        // Counts the entries still unfound; an empty list counts as all found.
        int count = 0;
        for (WordEntry entry : words) if (entry.foundOrder == -1) ++count;
        return count == 0;
    }

    /**
     * Linear scan, used by generateGrid so that no two targets share the same text.
     */
    public static boolean isNewWord(String word) {
        for (WordEntry entry : words) if (word.equals(entry.text)) return false;
        return true;
    }

    /**
     * Multiplies the characters as single digits and skips any '×'; for example "236" gives 36,
     * and an empty string gives 1.
     */
    public static int multiplyDigits(String s) {
        int product = 1;
        for (int i = 0; i < s.length(); ++i) {
            char c = s.charAt(i);
            if (c != '\u00d7') product *= Integer.parseInt(Character.toString(c));
        }
        return product;
    }

    /**
     * Adds the characters as single digits and skips any '+'; for example "236" gives 11.
     */
    public static int sumDigits(String s) {
        int sum = 0;
        for (int i = 0; i < s.length(); ++i) {
            char c = s.charAt(i);
            if (c != '+') sum += Integer.parseInt(Character.toString(c));
        }
        return sum;
    }

    // --- Achievements & save ---

    public static void unlockAchievements(boolean won) {
        // With won false this runs after every find from commitWord; with won true it runs once on
        // solve. The achievement numbers are passed through unchanged.
        if (won) {
            if (mode == 0) ActivityBinding.unlockAchievement(5);
            else if (mode == 1) ActivityBinding.unlockAchievement(3);
            else ActivityBinding.unlockAchievement(4);
            if (difficulty == 3) ActivityBinding.unlockAchievement(6);
            // The no-mistake and no-hint achievements count only at difficulty 2 or 3.
            if (difficulty > 1) {
                if (mistakes < 1) ActivityBinding.unlockAchievement(8);
                if (hintsUsed < 1) ActivityBinding.unlockAchievement(7);
            }
        } else {
            ActivityBinding.unlockAchievement(1);
            ActivityBinding.unlockAchievement(12);
            if (mode == 0) ActivityBinding.unlockAchievement(11);
            else if (mode == 1) ActivityBinding.unlockAchievement(9);
            else ActivityBinding.unlockAchievement(10);
        }
    }

    /**
     * Writes the save file, then folds the round counters into the stats. commitWord calls it with
     * everything true on solve, so the finished game is still written; the back and next buttons
     * pass false, which does nothing once the puzzle is solved.
     */
    public static void saveGame(boolean everything) {
        // This early return also skips the stats step, so the round counters keep accumulating
        // until a later save succeeds.
        if (resetting || (!everything && solved)) return;
        String path = TouchSurfaceView.activity.getFilesDir() + "/saved";
        try (BufferedWriter w = new BufferedWriter(new FileWriter(new File(path)))) {
            // The header line holds eleven space-separated fields; elapsedTime is cut to whole
            // seconds.
            w.write(mode + " " + rows + " " + columns + " "
                    + words.size() + " " + assistancesOn + " " + (int) elapsedTime + " "
                    + difficulty + " " + mistakes + " " + hintsUsed + " " + hintState + " " + paused);
            w.newLine();
            for (Map.Entry<Integer, Cell> e : cells.entrySet()) {
                // States 6 and 7 are the first-digit hint animation, so those cells are saved with
                // the revealed flag 1.
                boolean revealed = e.getValue().state == 6 || e.getValue().state == 7;
                w.write(e.getKey() + " " + e.getValue().digit + " " + (revealed ? 1 : 0));
                w.newLine();
            }
            // Each word line holds the text, foundOrder, the hinted flag and then its cell keys;
            // each path line after it holds only cell keys.
            for (WordEntry entry : words) {
                String line = entry.text + " " + entry.foundOrder + " "
                        + entry.hinted + " ";
                for (Object v : entry.cellKeys) line += (Integer) v + " ";
                w.write(line);
                w.newLine();
            }
            for (Chain chain : foundPaths) {
                String line = "";
                for (Cell cell : (Vector<Cell>) chain.cells)
                    line += (cell.row * columns + cell.column) + " ";
                w.write(line);
                w.newLine();
            }
            w.close();
            // Set only when the whole file was written without an IOException.
            GameContext.hasSavedGame = true;
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        // Accumulate stats
        int seconds = (int) elapsedTime;
        // Stats are kept separately for each mode and difficulty pair, under the key from
        // buildKey.
        String key = PuzzleStats.buildKey(mode, difficulty);
        int nTotal = PuzzleStats.numbersFound.get(key) + wordsFoundRound;
        int nAssist = PuzzleStats.assistsUsed.get(key) + revealedCount;
        int nMistake = PuzzleStats.mistakesMade.get(key) + roundMistakes;
        if (solved) {
            int tTotal = PuzzleStats.totalTimes.get(key) + seconds;
            int nSolved = PuzzleStats.solvedCounts.get(key) + 1;
            // The best time is the lower of this run and the stored best, but the first solve
            // always stores this run; for example, a stored 0 and a first solve of 95 s give 95.
            int nBest = seconds < PuzzleStats.bestTimes.get(key) ? seconds : PuzzleStats.bestTimes.get(key);
            if (nSolved < 2) nBest = seconds;
            PuzzleStats.solvedCounts.put(key, nSolved);
            PuzzleStats.bestTimes.put(key, nBest);
            PuzzleStats.totalTimes.put(key, tTotal);
        }
        PuzzleStats.numbersFound.put(key, nTotal);
        PuzzleStats.assistsUsed.put(key, nAssist);
        PuzzleStats.mistakesMade.put(key, nMistake);
        // One stats file per key, holding six numbers: solved count, best time, total time,
        // numbers found, assists and mistakes.
        String statPath = TouchSurfaceView.activity.getFilesDir() + "/stat" + key;
        try (BufferedWriter w = new BufferedWriter(new FileWriter(new File(statPath)))) {
            w.write(PuzzleStats.solvedCounts.get(key) + " " + PuzzleStats.bestTimes.get(key) + " "
                    + PuzzleStats.totalTimes.get(key) + " " + PuzzleStats.numbersFound.get(key) + " "
                    + PuzzleStats.assistsUsed.get(key) + " " + PuzzleStats.mistakesMade.get(key));
            w.close();
        } catch (IOException e) { e.printStackTrace(); }

        // Zeroed after being added, so the next save does not count the same finds, hints or
        // mistakes twice.
        wordsFoundRound = 0; revealedCount = 0; roundMistakes = 0;
    }

    // --- Game ---

    public final void reset() {
        // solved, paused and elapsedTime are left unchanged here; the next-button handler sets
        // them before calling reset and generateGrid.
        words.clear(); cells.clear(); foundPaths.clear();
        digitGlyphs.clear(); foundHighlights.clear();
        wordsFoundRound = 0; revealedCount = 0; roundMistakes = 0;
        currentWordIndex = 0; mistakes = 0; hintsUsed = 0;
        currentChain = null; tracedDigits = ""; foundCount = 0;
        hintTimer = 0; hintState = 0;
        Collections.shuffle(highlightColors);
    }
    /**
     * Called on solve: every found cell restarts the found animation (state 2). stepTimer starts
     * at -1 and stepIndex at -1, so the first replay step waits 1.15 s.
     */
    public final void resetPathStates() {
        stepTimer = -1; pathTimer = 0; pathIndex = 0; stepIndex = -1;
        for (Chain cc : foundPaths)
            for (Cell c : (Vector<Cell>) cc.cells) { c.state = 2; c.animTime = 0; }
    }
    public final void generateGrid() {
        int minNumbers;
        // Minimum count of numbers that must fit: 4, 6, 8 or 10 for difficulty 0 to 3.
        if (difficulty == 1) minNumbers = 6;
        else if (difficulty == 2) minNumbers = 8;
        else if (difficulty == 3) minNumbers = 10;
        else minNumbers = 4;
        int maxNumbers = 0;
        // Upper bound for placement: 6 at difficulty 0, 9 at difficulty 1 and 12 at 2 or 3.
        if (difficulty == 0) maxNumbers = 6;
        else if (difficulty == 1) maxNumbers = 9;
        else maxNumbers = 12;

        // Whole-grid retry. Each pass draws fresh random digits and restarts placement until at
        // least minNumbers numbers fit. The inner loop tries for up to maxNumbers numbers; for
        // example, difficulty 2 tries for 12 and needs 8.
        for (boolean ready = false; !ready;) {
            // Each retry starts from an empty grid and word list, so nothing from a failed pass
            // remains.
            cells.clear();
            words.clear();

            // The outer index runs over rows and the inner one over columns.
            // The key is row * columns + column; for example, row 2, column 3 of a 5-column grid
            // is 13.
            for (int row = 0; row < rows; ++row)
                for (int col = 0; col < columns; ++col)
                    if (cells.get(row * columns + col) == null) {
                        // Centres are 2 * cellWidth apart across columns and 2 * cellHeight apart
                        // down rows, measured from the origin that updateLayout sets.
                        float midX = originX + col * cellWidth * 2.0f,  // initializing cells
                                midY = originY - row * cellHeight * 2.0f;
                        Cell cell = new Cell(midX, midY, cellWidth, cellHeight);
                        cell.state = 0;
                        cell.animTime = 0;
                        cell.row = row;
                        cell.column = col;
                        // Digits run from 1 to 9, so sums and products are never zero.
                        cell.digit = "123456789".charAt(new Random().nextInt(9));
                        cell.quad = new QuadMesh(midX, midY, cellWidth, cellHeight);
                        char character = cell.digit;
                        cell.labelMesh = GameRenderer.nativeFont.buildGlyph(character,
                                midX, midY, cellWidth * .8f);
                        cells.put(columns * row + col, cell);
                    }

            // Both counters rise together: placedCount bounds the inner loop and placed is
            // compared with minNumbers at the end of the pass.
            int placed = 0, placedCount = 0;
            for (; placedCount < maxNumbers;) {
                // Starts, directions and lengths are reshuffled for every number, so each search
                // tries them in a fresh random order; lengths run from 2 to rows.
                Vector starts = new Vector();
                int gridSize = rows * columns;
                Vector dirs = new Vector();
                Vector lengths = new Vector();
                for (int p = 0; p < gridSize; ++p) starts.add(p);
                for (int d = 0; d < 8; ++d) dirs.add(d);
                for (int l = 2; l <= rows; ++l) lengths.add(l);
                Collections.shuffle(starts);
                Collections.shuffle(dirs);
                Collections.shuffle(lengths);
                boolean placedOne = false;
                search:
                for (int l = 0; l < lengths.size(); ++l) {
                    // Searches length first, then direction, then start cell, and takes the first
                    // candidate that passes every check.
                    int length = (int) lengths.get(l);
                    for (int d = 0; d < dirs.size(); ++d) {
                        int dir = (int) dirs.get(d);
                        for (int p = 0; p < starts.size(); ++p) {
                            int pos = (int) starts.get(p);
                            int col = pos % columns, row = (pos - col) / columns;
                            if (col < 0 || col >= columns || row < 0 || row >= rows) continue;
                            boolean fits = false, add = true;
                            // Direction codes: 0 N, 1 NE, 2 E, 3 SE, 4 S, 5 SW, 6 W, 7 NW. A line
                            // of length cells ends length - 1 steps away, so, for example, going
                            // north from row 2 allows length 3 (2 - 3 = -1) but rejects 4 (-2).
                            if (dir == 0 && row - length < -1) add = false;
                            else if (dir == 1 && (row - length < -1 || col + length > columns)) add = false;
                            else if (dir == 2 && col + length > columns) add = false;
                            else if (dir == 3 && (col + length > columns || row + length > rows)) add = false;
                            else if (dir == 4 && row + length > rows) add = false;
                            else if (dir == 5 && (row + length > rows || col - length < -1)) add = false;
                            else if (dir == 6 && col - length < -1) add = false;
                            else if (dir == 7 && (col - length < -1 || row - length < -1)) add = false;
                            if (add) {
                                Vector coords = new Vector();
                                coords.add(pos);
                                int x = pos % columns;
                                int y = (pos - x) / columns;
                                // Walks length - 1 steps from the start cell in the chosen
                                // direction and records each key; the bounds check above keeps
                                // every step inside the grid.
                                for (int c = 1; c < length; ++c) {
                                    if (dir == 0) --y;
                                    else if (dir == 1) { --y; ++x; }
                                    else if (dir == 2) ++x;
                                    else if (dir == 3) { ++x; ++y; }
                                    else if (dir == 4) ++y;
                                    else if (dir == 5) { ++y; --x; }
                                    else if (dir == 6) --x;
                                    else if (dir == 7) { --x; --y; }
                                    coords.add(x + y * columns);
                                }
                                String word = "";
                                for (int w = 0; w < coords.size(); ++w)
                                    word += cells.get(coords.get(w)).digit;
                                // a new number may share at most one cell with each placed one
                                boolean overlapOk = true;
                                // Counts the cells this candidate shares with each placed number;
                                // sharing two or more with any one of them rejects it.
                                for (WordEntry wde : words) {
                                    int sameCoords = 0;
                                    for (Integer c2 : (Vector<Integer>) wde.cellKeys)
                                        for (Integer c : (Vector<Integer>) coords)
                                            if (c2 == c) ++sameCoords;
                                    if (sameCoords > 1) {
                                        overlapOk = false;
                                        break;
                                    }
                                }
                                if (!overlapOk) {
                                    continue;
                                }
                                // In mode 0 the target is the digit string itself; at difficulty 2
                                // and up it must be at least 3 digits long.
                                if (mode == 0) {
                                    if (isNewWord(word)) {
                                        if (difficulty < 2 || length > 2) {
                                            fits = true;
                                            words.add(new WordEntry(word, coords));
                                        }
                                    }
                                } else if (mode == 1) {
                                    // A sum needs at least two digits, so it must exceed 9, and at
                                    // difficulty 2 and up it must exceed 18; for example, "984"
                                    // sums to 21 and fits at any difficulty.
                                    int sum = sumDigits(word);
                                    if (sum > 9 && isNewWord(String.valueOf(sum))) {
                                        if (difficulty < 2 || sum > 18) {
                                            fits = true;
                                            words.add(new WordEntry(String.valueOf(sum), coords));
                                        }
                                    }
                                } else if (mode == 2) {
                                    // The product must exceed 9. Difficulty 1 caps it at 100,
                                    // difficulty 2 needs 100 to 1000 and difficulty 3 needs over
                                    // 99; for example, "25" gives 10 and fits only at difficulty 0
                                    // or 1.
                                    int product = multiplyDigits(word);
                                    if (product > 9 && isNewWord(String.valueOf(product))) {
                                        if ((difficulty == 0) ||
                                                (difficulty == 3 && product > 99) ||
                                                (difficulty == 1 && product < 101) ||
                                                (difficulty == 2 && (product < 1001 && product > 99))) {
                                            fits = true;
                                            words.add(new WordEntry(String.valueOf(product), coords));
                                        }
                                    }
                                }
                                // After a placement the label search ends, and the next number
                                // starts with freshly shuffled lists.
                                if (fits) {
                                    placedOne = true;
                                    placed++;
                                    placedCount++;
                                    break search;
                                }
                            }
                        }
                    }
                }
                // No length, direction and start produced a fitting number, so this pass stops
                // placing numbers.
                if (!placedOne) break;
            }
            // placed counts the numbers placed in this pass. Too few means the digits gave no more
            // fitting candidates, so the grid is rebuilt.
            if (placed >= minNumbers) ready = true;
        }
        // Glyphs are gathered only after the final pass; reset clears this list before the next
        // grid.
        for (Map.Entry<Integer, Cell> e : cells.entrySet())
            digitGlyphs.add(e.getValue().labelMesh);
    }

    // --- Word check ---

    public final void commitWord() {
        // The traced chain is compared only with the current target, in the same way the target
        // was chosen for the mode.
        WordEntry wentry = words.get(currentWordIndex);
        if (mode == 0 && wentry.text.equals(tracedDigits) ||
                mode == 1 && wentry.text.equals(String.valueOf(sumDigits(tracedDigits))) ||
                mode == 2 && wentry.text.equals(String.valueOf(multiplyDigits(tracedDigits)))) {
            // A match records the chain, marks the entry found, moves to the next target and
            // clears the trace and the hint progress.
            foundHighlights.add(new Vector(currentChain.highlights));
            ++wordsFoundRound;
            int count = 0;
            // foundOrder counts the entries already found, so the first find gets 0 and the second
            // gets 1.
            for (WordEntry w : words) if (w.foundOrder > -1) ++count;
            wentry.foundOrder = count;
            ++foundCount;
            ++currentWordIndex;
            ui.reset();
            foundPaths.add(currentChain);
            currentChain = null;
            tracedDigits = "";
            hintState = 0;
            hintTimer = 0.0;
            // Returns every cell, including any running a first-digit hint, to idle with its label
            // at 0.8 of the cell's half size.
            for (Map.Entry<Integer, Cell> e : cells.entrySet()) {
                Cell c = e.getValue();
                c.state = 0;   // back to idle
                float[] mesh = c.labelMesh;  // reset the label to its normal size
                FontAtlas fontAtlas = GameRenderer.nativeFont;
                float keyWidth = c.halfWidth;
                float width = keyWidth * 0.8f;
                char character = c.digit;
                float charW = fontAtlas.glyphWidth(character, width);
                float charH = GameRenderer.nativeFont.glyphHeight(c.digit, c.halfHeight * .8f);
                Geometry.setQuad(c.centerX, c.centerY, charW, charH, mesh);
                c.labelMesh = mesh;
            }
            // Only the matched cells get the found state, which update shows enlarged before
            // shrinking back.
            for (Cell cc : selectedCells) { cc.state = 2; cc.animTime = 0; }  // highlight the found cells
            unlockAchievements(false);
            MainActivity.vibrate(200);
            if (hintTimer >= hintThreshold) {
                if (hintState == 0) hintState = 1;
                else if (hintState == 2) hintState = 3;
            }
            if (hintTimer < 20f) hintTimer = 0.0;
            // Solving runs the win achievements, updates the ad counters, posts a reward toast
            // above difficulty 0, writes the save and starts the path replay.
            if (allWordsFound()) {
                solved = true;
                unlockAchievements(true);
                AdManager.gamesSinceAd += 1;
                AdManager.gameFinished = true;
                if (PuzzleGame.difficulty > 0) {
                    Activity activity = TouchSurfaceView.activity;
                    activity.runOnUiThread(new RewardToastTask(activity, PuzzleGame.mode,
                            PuzzleGame.difficulty, PuzzleGame.elapsedTime));
                }
                saveGame(true);
                resetPathStates();
                AppState.puzzleSolved = true;
            }
        } else if (tracedDigits.length() > 1) {
            // Only chains of two or more digits count as mistakes, so a single tap that misses is
            // ignored; a mistake adds 30 s and restarts the timer flash.
            ++mistakes;
            ++roundMistakes;
            elapsedTime += 30.0;
            ShapeState flash = ui.timerBlink;
            flash.blinking = true;
            flash.shown = true;
            flash.blinks = 0;
            flash.phaseTime = 0.0;
            MainActivity.vibrate(100);
        }
        // The click plays only when the first tracked pointer is not in the touch-up state.
        boolean useAudio = GameUpdater.pointers.get(0).touchState != 3;
        if (useAudio) MainActivity.playClickSound();
    }

    // --- Touch handling ---

    public final void onTouch(TouchPointer touchPointer) {
        // Two passes share one event: buttons first, then the grid. Touch states are 1 down, 2
        // move and 3 up, and down and up test the previous point while move tests the current one.
        PuzzleGame game = ui.game;
        int touchState = touchPointer.touchState;

        LabeledSlider nextButton = ui.nextButton;     // new game
        LineHandle wholeNumberHint = ui.wholeNumberHint;
        LineHandle firstDigitHint = ui.firstDigitHint;
        LineHandle backButton = ui.backButton;         // exit game

        // On press, the button under the finger is remembered. Back is always active, the hint
        // buttons only while unsolved and in the matching hintState, and next only once the puzzle
        // is solved.
        if (touchState == 1) {         // touch down
            ui.pressedButton = null;
            if (backButton.containsPointPadded(touchPointer.prevX, touchPointer.prevY))
                ui.pressedButton = backButton;
            else if (!solved) {
                if (hintState == 1 && firstDigitHint.containsPointPadded(touchPointer.prevX, touchPointer.prevY))
                    ui.pressedButton = firstDigitHint;
                else if (hintState == 3 && wholeNumberHint.containsPointPadded(touchPointer.prevX, touchPointer.prevY))
                    ui.pressedButton = wholeNumberHint;
            } else if (nextButton.containsPointPadded(touchPointer.prevX, touchPointer.prevY))
                ui.pressedButton = nextButton;
        } else if (touchState == 2) {   // swipe
            // While dragging, the remembered button shows pressed when the finger is inside it and
            // released when outside.
            if (ui.pressedButton != null) if (ui.pressedButton.containsPointPadded(touchPointer.touchX, touchPointer.touchY))
                ui.pressedButton.showPressed();
            else
                ui.pressedButton.showReleased();
        } else if (touchState == 3) {     // touch up
            // A button acts only if the touch is released inside it; either way it is released and
            // forgotten at the end.
            if (ui.pressedButton != null) {
                if (ui.pressedButton.containsPointPadded(touchPointer.prevX, touchPointer.prevY)) {
                    if (ui.pressedButton == backButton) {
                        saveGame(false);
                        GameUpdater.currentScreen = 5;
                        // When the puzzle is solved and an ad is due, the ad counters are updated
                        // and the ad is shown; otherwise the game-ended handler runs.
                        if (solved && AdManager.isAdDue()) {
                            Activity activity = TouchSurfaceView.activity;
                            activity.runOnUiThread(new StoreLinkLauncher(activity, 4));
                            AdManager.gamesSinceAd = 0;
                            AdManager.adShowing = true;
                            AdManager.adsShown++;
                            AdManager.showAd();
                        } else AppState.onGameEnded();
                    } else if (ui.pressedButton == firstDigitHint) {
                        // The first-digit hint starts the looping hint animation on the target's
                        // first cell, marks it hinted and costs 30 s. hintState 2 makes the
                        // whole-number hint available after another hintThreshold seconds.
                        WordEntry e = words.get(game.currentWordIndex);
                        if (e.foundOrder == -1 && !e.hinted) {
                            Cell cell = cells.get(e.cellKeys.get(0));
                            cell.animTime = 0.5;
                            cell.state = 6;  // show first digit
                            e.hinted = true;
                            revealedCount++;
                            hintsUsed++;
                            ActivityBinding.unlockAchievement(2);
                            game.hintTimer = 0; hintState = 2; elapsedTime += 30.0;
                            ShapeState flash = game.ui.timerBlink;
                            flash.blinking = true; flash.shown = true; flash.blinks = 0; flash.phaseTime = 0;
                        }
                    } else if (ui.pressedButton == wholeNumberHint) {
                        // Needs the first-digit hint on this target first. It fills the trace with
                        // the target's own cells and commits it, which always matches, so the hint
                        // counts as a find and costs 30 s.
                        WordEntry e = words.get(game.currentWordIndex);
                        if (e.foundOrder == -1 && e.hinted) {
                            game.tracedDigits = "";
                            revealedCount++;
                            hintsUsed++; elapsedTime += 30.0;
                            Vector hintCells = new Vector();
                            for (int i = 0; i < e.cellKeys.size(); ++i) {
                                Cell cell = cells.get(e.cellKeys.get(i));
                                hintCells.add(cell);
                                game.selectedCells.add(cell);
                                game.tracedDigits += cells.get(e.cellKeys.get(i)).digit;
                            }
                            game.currentChain = new Chain(hintCells);
                            game.commitWord();
                            ActivityBinding.unlockAchievement(2);
                            hintState = 0; game.hintTimer = 0;
                            ShapeState flash = game.ui.timerBlink;
                            flash.blinking = true; flash.shown = true; flash.blinks = 0; flash.phaseTime = 0;
                        }
                    } else if (ui.pressedButton == nextButton) {
                        // saveGame(false) does nothing here because next is only offered once
                        // solved. resetting blocks saves while reset, generateGrid and the layout
                        // update rebuild the game.
                        saveGame(false);
                        resetting = true; solved = false; paused = false; elapsedTime = 0.5; AppState.onGameEnded();
                        game.reset();
                        game.generateGrid();
                        game.ui.updateLayout();
                        resetting = false;
                    }
                    // Feedback for any button released inside its bounds.
                    MainActivity.vibrate(50);
                    MainActivity.playClickSound();
                }
                ui.pressedButton.showReleased();
                ui.pressedButton = null;
            }
        }

        // cells ----------------------------------------------------------------------
        if (solved) return;
        else if (touchState == 1) {
            // A press on a cell starts a new one-cell chain there; only the first cell that
            // contains the point is used.
            tracedDigits = "";
            currentChain = null;
            for (Map.Entry<Integer, Cell> c : cells.entrySet())
                if (c.getValue().contains(touchPointer.prevX, touchPointer.prevY)) {
                    Cell cell = c.getValue();
                    if (cell.state == 0) { cell.state = 1; cell.animTime = 0.0; }
                    selectedCells.add(cells.get(c.getKey()));
                    Chain chain = new Chain();
                    Vector chainCells = chain.cells = new Vector();
                    chain.highlights = new Vector();
                    chain.labelGlyphs = new Vector();
                    chainCells.add(c.getValue());
                    chain.refresh();
                    currentChain = chain;
                    tracedDigits = chain.text;
                    return;
                }
        } else if (touchState == 2) {
            // Drags only extend a chain that was started by a press on a cell.
            if (currentChain == null) return;
            else {
                // Hit-testing uses the circle inside each cell (distance from the centre below
                // halfWidth), so a point near a cell's corners matches no cell and leaves the
                // chain as it is.
                int key = -1;
                for (Map.Entry<Integer, Cell> cell : cells.entrySet()) {
                    Cell candidate = cell.getValue();
                    float dx = touchPointer.touchX - candidate.centerX;
                    float dy = touchPointer.touchY - candidate.centerY;
                    double dist = Math.sqrt(dx * dx + dy * dy);
                    if (candidate.halfWidth > dist) {
                        key = cell.getKey();
                        break;
                    }
                }
                if (key > -1) {
                    Cell hit = cells.get(key);
                    Cell start = (Cell) currentChain.cells.firstElement();
                    int dx = hit.column - start.column, dy = hit.row - start.row;
                    // Compass bearing from the start cell, 0 = north and increasing clockwise; y
                    // is negated because rows run downward. Each direction covers 45°, and
                    // bearings from 337.5° to 22.5° stay north.
                    double angle = 90.0 + Math.toDegrees(Math.atan2(-(hit.centerY - start.centerY), hit.centerX - start.centerX));
                    if (angle < .0) angle += 360.;
                    int dir = 0;  // N
                    if (angle >= 22.5 && angle < 67.5) dir = 1;   // NE
                    else if (angle >= 67.5 && angle < 112.5) dir = 2;  // E
                    else if (angle >= 112.5 && angle < 157.5) dir = 3; // SE
                    else if (angle >= 157.5 && angle < 202.5) dir = 4;  // S
                    else if (angle >= 202.5 && angle < 247.5) dir = 5;  // SW
                    else if (angle >= 247.5 && angle < 292.5) dir = 6;  // W
                    else if (angle >= 292.5 && angle < 337.5) dir = 7;  // NW
                    // The step count is the larger of the row and column distances. For example,
                    // from row 2, column 1 to row 0, column 2: dx = 1, dy = -2, length 2, bearing
                    // about 27° (NE), so the chain ends at row 0, column 3.
                    int length = dx >= 0 ? dx : -dx;
                    length = dy >= 0 ? (dy > length ? dy : length) : (dy < -length ? -dy : length);

                    int row = start.row, col = start.column;
                    // keeping start cell, dumping others, updating chain
                    Chain chain = currentChain;
                    // The chain is cut back to its start cell and rebuilt on every move, so it
                    // follows the finger when it backs up or changes direction.
                    if (chain.cells.size() > 1) chain.cells.subList(1, chain.cells.size()).clear();
                    chain.refresh();
                    selectedCells.clear();
                    selectedCells.add(start);
                    // walk from the start cell toward the touched one, adding each cell to the chain
                    for (int i = 0; i < length; ++i) {
                        if (dir == 0) --row;   // N
                        else if (dir == 1) { --row; ++col; }  // NE
                        else if (dir == 2) ++col;  // E
                        else if (dir == 3) { ++row; ++col; }  // SE
                        else if (dir == 4) ++row;  // S
                        else if (dir == 5) { ++row; --col; }  // SW
                        else if (dir == 6) --col;  // W
                        else if (dir == 7) { --row; --col; }  // NW
                        // The walk stops at the grid edge, so a chain aimed past the edge ends at
                        // the last cell inside.
                        if (row < 0 || row >= PuzzleGame.rows) break;
                        if (col < 0 || col >= PuzzleGame.columns) break;
                        int newKey = PuzzleGame.columns * row + col;
                        chain = currentChain;
                        Cell cell = cells.get(newKey);
                        chain.cells.add(cell);
                        chain.refresh();
                        cell = cells.get(newKey);
                        if (cell.state == 0) { cell.state = 1; cell.animTime = 0.0; }
                        selectedCells.add(cells.get(newKey));
                    }
                    // The label shows the digits of the rebuilt chain.
                    tracedDigits = currentChain.text;
                }
            }
        } else if (touchState == 3) {
            // Release commits the chain, then clears the trace. Cells still selected or settling
            // (states 1, 3, 5) return to idle at normal label size; found cells keep their
            // animation.
            if (currentChain != null) commitWord();
            tracedDigits = "";
            currentChain = null;
            selectedCells.clear();
            for (Map.Entry<Integer, Cell> c : cells.entrySet()) {
                Cell cell = c.getValue();
                if (cell.state == 1 || cell.state == 3 || cell.state == 5) {
                    cell.state = 0;
                    float[] mesh = cell.labelMesh;
                    float cellWidth = cell.halfWidth;
                    float fontW = GameRenderer.nativeFont.glyphWidth(cell.digit, cellWidth * .8f);
                    char character = cell.digit;
                    float fontH = GameRenderer.nativeFont.glyphHeight(character, cell.halfHeight * .8f);

                    Geometry.setQuad(cell.centerX, cell.centerY, fontW, fontH, mesh);
                    cell.labelMesh = mesh;
                }
            }
        }
    }

    // --- Layout ---

    public final void updateLayout() {
        // grid is the half cell size; for example, boardSize 1 and 5 columns give 0.2, so the cell
        // centres fall at -0.8, -0.4, 0, 0.4 and 0.8.
        float grid = AppActions.boardSize / (float) PuzzleGame.columns;
        cellWidth = cellHeight = grid;
        // The first centre sits half a cell in from -boardSize, and the top row sits half a cell
        // below boardArea.
        originX = -AppActions.boardSize + grid;
        originY = AppActions.boardArea - grid;
        // 10, 20, 30 or 40 s for difficulty 0 to 3.
        hintThreshold = 10.0 + 10.0 * PuzzleGame.difficulty;
        modeName = LevelNames.modeName(PuzzleGame.mode);
    }

    // --- Update ---

    public final void update(double dt) {
        if (!solved) {
            elapsedTime += dt;
            // Hints become available only with assistances on, hintThreshold seconds after the last
            // find or hint.
            if (assistancesOn) {
                hintTimer += dt;
                if (hintTimer >= hintThreshold) {
                    if (hintState == 0) hintState = 1;
                    else if (hintState == 2) hintState = 3;
                }
            }
        } else {
            // replay the found paths cell by cell
            stepTimer += dt; pathTimer += dt;
            // A solved game steps through one path cell every 0.15 s, but only after 1 s since the
            // path began. pathTimer resets at each path end, which gives a 1 s pause between
            // paths.
            if (stepTimer > 0.15 && pathTimer > 1.0) {
                ++stepIndex;
                stepTimer = 0.0;
                int pathLength = foundPaths.get(pathIndex).cells.size();
                boolean pathDone = stepIndex >= pathLength;
                if (!pathDone) {
                    Cell seg = (Cell) foundPaths.get(pathIndex).cells.get(stepIndex);
                    // Cells still in the found animation (states 2 and 4) are skipped, so the
                    // replay does not cut it short.
                    if (seg.state != 2 && seg.state != 4) {
                        seg.state = 8; seg.animTime = 0;
                    }
                } else {
                    pathTimer = 0; stepIndex = -1;
                    ++pathIndex;
                    // After the last path it wraps to the first, so the replay loops for as long
                    // as the solved screen stays.
                    if (pathIndex >= foundPaths.size()) pathIndex = 0;
                }
            }
        }
        // cell animation -----------------------------------------------------------------------
        for (Map.Entry<Integer, Cell> entry : cells.entrySet()) {
            Cell cell = entry.getValue();
            int state = cell.state;
            // States 0 (idle) and 5 (at rest) keep a fixed label; every other state rescales its
            // glyph from the cell's half size.
            if (state > 0 && state < 10 && state != 5) {
                float halfHeight = cell.halfHeight;
                float halfWidth = cell.halfWidth;
                float centerY = cell.centerY;
                float centerX = cell.centerX;
                char character = cell.digit;
                if (state == 1) { // growing while selected
                    cell.animTime += dt;
                    // Selected labels grow from 0.8 to about 0.95 of the half size, then state 3
                    // falls to the final branch, which shrinks them back to 0.8 and rests in state
                    // 5.
                    if (cell.animTime > 0.15f) cell.state = 3; // then shrinking back
                    float[] mesh = cell.labelMesh;
                    Geometry.setQuad(
                            centerX,
                            centerY,
                            GameRenderer.nativeFont.glyphWidth(character,
                                    halfWidth * (0.8f + (float) cell.animTime)),
                            GameRenderer.nativeFont.glyphHeight(character,
                                    halfHeight * (0.8f + (float) cell.animTime)),
                            mesh);
                    cell.labelMesh = mesh;
                } else if (state == 2) { // found: enlarged
                    cell.animTime += dt;
                    // Found labels stay at 1.1 for 0.6 s. Restarting at animTime 0.3 makes the
                    // final branch start at 0.8 + 0.3 = 1.1, so the shrink begins without a jump.
                    if (cell.animTime > 0.6f) { cell.state = 4; cell.animTime = 0.3f; } // shrinking back
                    float[] mesh = cell.labelMesh;
                    Geometry.setQuad(centerX, centerY,
                            GameRenderer.nativeFont.glyphWidth(character, halfWidth * 1.1f),
                            GameRenderer.nativeFont.glyphHeight(character,
                                    halfHeight * 1.1f), mesh);
                    cell.labelMesh = mesh;
                } else if (state == 6) { // first digit hint: growing
                    cell.animTime += dt;
                    // animTime swings between 0.6 and 1.2, so the hinted label pulses between 1.0
                    // and 1.2 (0.8 + t / 3) until commitWord resets the cell.
                    if (cell.animTime > 1.2f) cell.state = 7;
                    float[] mesh = cell.labelMesh;
                    Geometry.setQuad(centerX, centerY,
                            GameRenderer.nativeFont.glyphWidth(character, cell.halfWidth * (0.8f + (float) cell.animTime / 3)),
                            GameRenderer.nativeFont.glyphHeight(character, cell.halfHeight * (0.8f + (float) cell.animTime / 3)), mesh);
                    cell.labelMesh = mesh;
                } else if (state == 7) { // first digit hint: shrinking
                    cell.animTime -= dt;
                    if (cell.animTime < 0.6f) cell.state = 6; // looped animation
                    float[] mesh = cell.labelMesh;
                    Geometry.setQuad(centerX, centerY,
                            GameRenderer.nativeFont.glyphWidth(character, cell.halfWidth * (0.8f + (float) cell.animTime / 3)),
                            GameRenderer.nativeFont.glyphHeight(character, cell.halfHeight * (0.8f + (float) cell.animTime / 3)), mesh);
                    cell.labelMesh = mesh;
                } else if (state == 8) { // solved replay: growing
                    cell.animTime += dt;
                    // Replay labels grow to 0.8 + 0.3 / 1.5 = 1.0 of the half size, then state 9
                    // shrinks them to rest.
                    if (cell.animTime > 0.3f) cell.state = 9;
                    float[] mesh = cell.labelMesh;
                    Geometry.setQuad(centerX, centerY,
                            GameRenderer.nativeFont.glyphWidth(character,
                                    halfWidth * (0.8f + (float) cell.animTime / 1.5f)),
                            GameRenderer.nativeFont.glyphHeight(character,
                                    halfHeight * (0.8f + (float) cell.animTime / 1.5f)), mesh);
                    cell.labelMesh = mesh;
                } else if (state == 9) { // solved replay: shrinking
                    cell.animTime -= dt;
                    if (cell.animTime < 0.0) cell.state = 5; // at rest
                    float[] mesh = cell.labelMesh;
                    Geometry.setQuad(centerX, centerY,
                            GameRenderer.nativeFont.glyphWidth(character,
                                    halfWidth * (0.8f + (float) cell.animTime / 1.5f)),
                            GameRenderer.nativeFont.glyphHeight(character,
                                    halfHeight * (0.8f + (float) cell.animTime / 1.5f)), mesh);
                    cell.labelMesh = mesh;
                } else { // shrinking
                    // Handles states 3 and 4, which shrink from wherever their animTime stands
                    // down to 0.8.
                    cell.animTime -= dt;
                    if (cell.animTime < 0.0) cell.state = 5; // at rest
                    float[] mesh = cell.labelMesh;
                    Geometry.setQuad(centerX, centerY,
                            GameRenderer.nativeFont.glyphWidth(character,
                                    halfWidth * (0.8f + (float) cell.animTime)),
                            GameRenderer.nativeFont.glyphHeight(character,
                                    halfHeight * (0.8f + (float) cell.animTime)), mesh);
                    cell.labelMesh = mesh;
                }
            }
        }

        // The flash belongs to the timer; mistakes and hints start it, and its text is the time
        // set below.
        ShapeState flash = ui.timerBlink;
        if (flash.blinking) {
            flash.phaseTime += dt;
            // The flash blinks three times. Each cycle lasts 1 s and is shown after 0.4 s;
            // after the third, the flash is hidden and reset.
            flash.shown = flash.phaseTime > 0.4;
            if (flash.phaseTime >= 1.0) {
                ++flash.blinks;
                flash.phaseTime = 0.0;
                if (flash.blinks > 2) { flash.blinking = false; flash.shown = true; flash.blinks = 0; flash.phaseTime = 0;}
            }
        }

        // Formats the time as [h:]mm:ss; for example, 3725 s gives "1:02:05" and 125 s gives
        // "02:05".
        int time = (int) elapsedTime;
        int h = time / 3600;
        String hPart = (h > 0) ? h + ":" : "";
        String mPart = ((time - h * 3600) / 60 < 10) ? hPart + "0" : hPart;
        mPart += (time - h * 3600) / 60 + ":";
        String sPart = ((time - h * 3600 - (time - h * 3600) / 60 * 60) < 10) ? mPart + "0" : mPart;
        sPart += (time - h * 3600 - (time - h * 3600) / 60 * 60);

        flash.text.setText(sPart);
        Image bar = ui.progressLabel;
        // Progress counts found chains against the number of placed targets.
        bar.setText("Progress: " + foundPaths.size() + "/" + words.size());

        bar = ui.mistakesLabel;
        bar.setText("Mistakes: " + mistakes);

        bar = ui.tracedLabel;
        bar.setText(ui.game.tracedDigits);

        // This blink keeps cycling whether or not the puzzle is solved.
        Selection sel = ui.completedBlink;
        sel.phaseTime += dt;
        // completedBlink blinks on a 1.5 s cycle: shown for 0.8 s, then off for 0.7 s.
        if (sel.phaseTime > 1.5) { sel.shown = true; sel.phaseTime = 0.0f; }
        else if (sel.phaseTime > 0.8f) { sel.shown = false; }
    }
}
