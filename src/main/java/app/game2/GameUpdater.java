/*
 * Runs one frame of input handling and screen logic. update(delta) turns the head of each
 * pointer's event queue into a touchState code. It then routes the first pointer either to the
 * open dialog scene, or to the settings button and the current screen's buttons. Last it calls
 * consumeQueuedInputs() and advances the shown screen and the frame. Controls share one selection
 * pattern: a pressedButton field (or dialogs.first) is set on press, redrawn while held, and acted
 * on at release only if the pointer is still inside it. Screens switch through the static
 * currentScreen, and the continue and play buttons fill the PuzzleGame statics from the saved file
 * or from the new-game choices.
 */
package app.game2;

import fennenia.numbersearch.R;

import app.actions.AppActions;
import app.auth.ActivityBinding;
import app.game.GameRenderer;
import app.game.HitBox;
import app.game.QuadMesh;
import app.game.TouchEvent;
import app.game.TouchPointer;
import app.game.TouchSurfaceView;
import app.grid.Cell;
import app.grid.Chain;
import app.grid.WordEntry;
import app.shapes.Handle;
import app.shapes.PointHandle;
import app.shapes.Scene;
import signinapi.SignInClients;
import app.text.LevelNames;
import app.util.SignInTask;
import app.util.StoreLinkLauncher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.internal.measurement.Dialogs;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;
import java.util.concurrent.LinkedBlockingDeque;

import fennenia.numbersearch.MainActivity;

// ────────────────────────────────────────────────────────
// GameUpdater
// ────────────────────────────────────────────────────────

public final class GameUpdater {

    /**
     * Screen ids used by update(): 5 is mainMenu, 2 boardScreen, 3 newGameScreen and 4
     * statsScreen. Any other value gets only the menu button handling.
     */
    public static int currentScreen        = 5;
    public static int previousScreen        = 5;
    /**
     * Seconds accumulated by update(); it wraps back to 0 once it reaches 60.
     */
    public double elapsed = 0.0;
    public static boolean active = false;

    /**
     * update() writes touchState only into the entries of TouchSurfaceView.touchPointers, but it
     * reads that state only through pointers.get(0), in both the dialog branch and the screen
     * branch.
     */
    public static Vector<TouchPointer> pointers;

    /**
     * Runs at the end of update(), after every handler has read touchState. It moves each pointer
     * from the one-frame codes 1 (press) and 3 (release) to the steady codes 2 (held) and 4
     * (idle).
     */
    public static void consumeQueuedInputs() {

        // Drop the oldest event once it has been handled and nothing new was queued meanwhile
        for (TouchPointer touchPointer : TouchSurfaceView.touchPointers) {
            LinkedBlockingDeque<TouchEvent> events = touchPointer.events;
            // Example: a press and a release queued in the same frame give size 2. update() reads
            // the press as 1 and records 2. Here the press becomes 2 and is removed. Next frame
            // the release gives 3, and it turns into 4 when it is consumed.
            if (events.size() > 0) {
                // queuedCount is the queue size recorded in update(). The head is removed only if
                // no event arrived since then; otherwise it stays queued and is read again next
                // frame.
                if (touchPointer.queuedCount == events.size()) {
                    // On frames with an empty queue, update() leaves touchState alone, so 2 keeps
                    // reporting a held pointer and 4 an idle one.
                    if (events.getFirst().pressed) {
                        touchPointer.touchState = 2;
                    } else {
                        touchPointer.touchState = 4;
                    }
                    // Removing the head makes the next queued event the one update() reads on the
                    // following frame, so each pointer yields at most one event per frame.
                    events.removeFirst();
                }
            }
        }
    }

    /**
     * Stats screen, driven while currentScreen is 4. Its mode and level selection decide what
     * refreshDisplay shows.
     */
    public PuzzleStats statsScreen;
    /**
     * New-game settings screen, driven while currentScreen is 3. It holds the mode, level and
     * assistance choices that the play button copies into PuzzleGame.
     */
    public OptionCycler newGameScreen;
    /**
     * Board screen. While currentScreen is 2 it takes touch input through onTouch and is updated
     * at the end of each frame.
     */
    public PuzzleGame boardScreen;
    /**
     * Main menu, driven while currentScreen is 5. It also supplies the game used when a save is
     * loaded, the stats refreshed before the stats screen opens, and the savedGameText label
     * refreshed each frame.
     */
    public GameContext mainMenu;
    /**
     * Holds the settings button and its own pressedButton selection. These are tested before the
     * screen dispatch on every screen, but only while no dialog shows.
     */
    public PuzzleScreen frame;

    /**
     * Only its first field is used here. It holds the dialog handle chosen on press and is set
     * back to null after a release.
     */
    public Dialogs dialogs;
    /**
     * Advances time and turns each pointer's oldest queued event into a touchState code. It then
     * dispatches input from the first entry of pointers, consumes events and updates the shown
     * screen. Every control follows press, hold and release: it is selected on 1, shows its
     * pressed state on 2 and acts on 3.
     */
    public final void update(double delta) {
        // Example: 59.99 plus a delta of 0.02 gives 60.01, which resets to exactly 0, so the 0.01
        // excess is dropped.
        elapsed += delta;
        if (elapsed >= 60.0) {
            elapsed = 0.0;
        }

        // Only the head event is read here. Later events wait in the queue until
        // consumeQueuedInputs() has removed the ones before them.
        for (TouchPointer touchPointer : TouchSurfaceView.touchPointers) {
            LinkedBlockingDeque<TouchEvent> events = touchPointer.events;

            // Take state and position from the oldest queued event
            if (events.size() > 0) {
                // A pressed event becomes 1 and a released one 3. These are the one-frame codes
                // that the handlers below act on.
                if (events.getFirst().pressed) {
                    touchPointer.touchState = 1;
                } else {
                    touchPointer.touchState = 3;
                }
                // prevX and prevY come from the event and are what the press and release hit tests
                // use. The held-state checks read touchX and touchY, which are not written here.
                touchPointer.prevX = events.getFirst().x;
                touchPointer.prevY = events.getFirst().y;
            }

            // Remember the queue size, checked again in consumeQueuedInputs()
            touchPointer.queuedCount = events.size();
        }

        // While Dialogs.showing is set, input goes only to the scene in Dialogs.current. The menu
        // button and the screens get nothing this frame.
        if (Dialogs.showing) {

            // pointers must hold at least one pointer, and only the first one drives any
            // control.
            TouchPointer touchPointer = pointers.get(0);
            Scene scene = Dialogs.current;
            // A dirty scene ignores all input for the frame, and any selection in dialogs.first
            // stays as it was.
            if (!scene.dirty) {
                if (touchPointer.touchState == 1) {
                    float prevX = touchPointer.prevX;
                    float prevY = touchPointer.prevY;
                    // The first hit wins, searched list by list
                    Handle hit = null;
                    // Because the lists are searched in this order, overlapping handles resolve as
                    // line over circle, circle over label, and label over point.
                    for (int i = 0; i < scene.lines.size(); i++) {
                        if (scene.lines.get(i).containsPoint(prevX, prevY)) {
                            hit = scene.lines.get(i);
                            break;
                        }
                    }
                    if (hit == null) {
                        for (int i = 0; i < scene.circles.size(); i++) {
                            if (scene.circles.get(i).containsPoint(prevX, prevY)) {
                                hit = scene.circles.get(i);
                                break;
                            }
                        }
                    }
                    if (hit == null) {
                        for (int i = 0; i < scene.labels.size(); i++) {
                            if (scene.labels.get(i).containsPoint(prevX, prevY)) {
                                hit = scene.labels.get(i);
                                break;
                            }
                        }
                    }
                    if (hit == null) {
                        for (int i = 0; i < scene.points.size(); i++) {
                            if (scene.points.get(i).containsPoint(prevX, prevY)) {
                                hit = scene.points.get(i);
                                break;
                            }
                        }
                    }
                    if (hit == null && scene.groups.size() > 0) {
                        // Layer entries are not handles
                        scene.groups.get(0).getClass();
                        throw new ClassCastException();
                    }
                    // A press that misses every handle stores null, and then the hold and release
                    // branches do nothing for this gesture.
                    dialogs.first = hit;
                } else if (touchPointer.touchState == 2) {
                    // While held, the pressed look follows the finger: showPressed inside the handle,
                    // showReleased once it slides off.
                    HitBox selected = (Handle) dialogs.first;
                    // touchX and touchY are used here, not the event position, so the pressed look
                    // can change while no new event is queued.
                    if (selected != null) {
                        if (selected.containsPoint(touchPointer.touchX, touchPointer.touchY)) {
                            ((Handle) dialogs.first).showPressed();
                        } else {
                            ((Handle) dialogs.first).showReleased();
                        }
                    }
                } else if (touchPointer.touchState == 3) {
                    HitBox selected = (Handle) dialogs.first;
                    if (selected != null) {
                        // The action runs only if the release position is still inside the handle
                        // chosen at press. Either way the handle is redrawn released and the
                        // selection cleared.
                        if (selected.containsPoint(touchPointer.prevX, touchPointer.prevY)) {
                            Scene current = Dialogs.current;
                            // In the menu scene, points 0 to 5 are matched to their actions by
                            // object identity, by index in the scene's point list.
                            if (current == Dialogs.menu) {
                                // Dialogs.showing is cleared before the action so the next frame
                                // routes input back to the screens. A dirty scene keeps it set.
                                if (!current.dirty) {
                                    Dialogs.showing = false;
                                }
                                // Point 0 frees resources through AppActions and then ends the
                                // app's own process.
                                if (dialogs.first == current.getPoint(0)) {
                                    AppActions.releaseResources();
                                    Process.killProcess(Process.myPid());
                                } else if (dialogs.first == Dialogs.current.getPoint(1)) {
                                    // Points 1, 2 and 4 all post a StoreLinkLauncher to the UI
                                    // thread and differ only in the code passed to it.
                                    Activity activity = TouchSurfaceView.activity;
                                    activity.runOnUiThread(new StoreLinkLauncher(activity, 2));
                                } else if (dialogs.first == Dialogs.current.getPoint(2)) {
                                    Activity activity = TouchSurfaceView.activity;
                                    activity.runOnUiThread(new StoreLinkLauncher(activity, 1));
                                } else if (dialogs.first == Dialogs.current.getPoint(3)) {
                                    // Point 3 builds a plain-text ACTION_SEND intent with a
                                    // subject from string resources and a store page link as its
                                    // text, then starts it through a chooser.
                                    MainActivity activity = TouchSurfaceView.activity;
                                    Intent intent = new Intent(Intent.ACTION_SEND);
                                    intent.setType("text/plain");
                                    intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.share_subject));
                                    intent.putExtra(Intent.EXTRA_TEXT,
                                            "https://play.google.com/store/apps/details?id=com.example.numbersearch");
                                    activity.startActivity(Intent.createChooser(intent, "Share app via... "));
                                } else if (dialogs.first == Dialogs.current.getPoint(4)) {
                                    Activity activity = TouchSurfaceView.activity;
                                    activity.runOnUiThread(new StoreLinkLauncher(activity, 3));
                                } else if (dialogs.first == Dialogs.current.getPoint(5)) {
                                    // Point 5 toggles the account: it signs out through the games
                                    // sign-in client when signed in, and otherwise starts sign-in.
                                    if (ActivityBinding.isSignedIn()) {
                                        SignInClients.getClient(TouchSurfaceView.activity, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).signOut();
                                    } else {
                                        ActivityBinding.signIn();
                                    }
                                }
                            } else if (current == Dialogs.settings) {
                                // The first line handle clears Dialogs.showing, and the two circles
                                // step the colour theme back and forth.
                                if (dialogs.first == current.lines.get(0)) {
                                    if (!Dialogs.current.dirty) {
                                        Dialogs.showing = false;
                                    }
                                } else if (dialogs.first == Dialogs.current.circles.get(0)) {
                                    // Circle 0 passes false and circle 1 passes true to
                                    // changeTheme.
                                    AppActions.changeTheme(false);
                                } else if (dialogs.first == Dialogs.current.circles.get(1)) {
                                    AppActions.changeTheme(true);
                                } else if (dialogs.first == Dialogs.current.labels.get(0)) {
                                    // XOR with true flips the flag, and the label's checked mark
                                    // is then set from it so the two always agree.
                                    AppActions.vibrationEnabled ^= true;
                                    Dialogs.current.labels.get(0).checked = AppActions.vibrationEnabled;
                                }
                            } else if (current == Dialogs.rating) {
                                if (!current.dirty) {
                                    Dialogs.showing = false;
                                }
                                // Only point 0 has an action. A release on any other handle of
                                // this scene just closes it when it is not dirty.
                                if (dialogs.first == current.getPoint(0)) {
                                    Activity activity = TouchSurfaceView.activity;
                                    activity.runOnUiThread(new StoreLinkLauncher(activity, 1));
                                }
                            }
                            // The vibration and click play for every release inside a handle,
                            // including handles with no action.
                            MainActivity.vibrate(50);
                            MainActivity.playClickSound();
                        }
                        ((Handle) dialogs.first).showReleased();
                        // Clearing the selection means a later hold or release without a new press
                        // does nothing.
                        dialogs.first = null;
                    }
                }
            }
        } else {
            // The settings button is tested before the screen dispatch below and independently of
            // it, so the same pointer codes reach both.
            TouchPointer touchPointer = pointers.get(0);
            // The settings button is tested with containsPointPadded, like every screen button
            // below, while dialog handles use containsPoint.
            PointHandle settingsButton = frame.settingsButton;
            if (touchPointer.touchState == 1) {
                // The selection is cleared on every press, so a press outside the button leaves
                // nothing selected.
                frame.pressedButton = null;
                if (settingsButton.containsPointPadded(touchPointer.prevX, touchPointer.prevY)) {
                    frame.pressedButton = settingsButton;
                }
            } else if (touchPointer.touchState == 2) {
                // While held, the button's look follows touchX and touchY, the same way as for
                // dialog handles.
                PointHandle selected = frame.pressedButton;
                if (selected != null) {
                    if (selected.containsPointPadded(touchPointer.touchX, touchPointer.touchY)) {
                        frame.pressedButton.showPressed();
                    } else {
                        frame.pressedButton.showReleased();
                    }
                }
            } else if (touchPointer.touchState == 3) {
                PointHandle selected = frame.pressedButton;
                if (selected != null) {
                    if (selected.containsPointPadded(touchPointer.prevX, touchPointer.prevY)) {
                        if (frame.pressedButton == settingsButton) {
                            // Dialogs.open takes a scene code: 1 here for the settings button, 2
                            // for the main menu's menu button. Because this runs before the screen
                            // dispatch, a screen button under the same release still acts this
                            // frame.
                            Dialogs.open(1);
                        }
                        MainActivity.vibrate(50);
                        MainActivity.playClickSound();
                    }
                    frame.pressedButton.showReleased();
                    frame.pressedButton = null;
                }
            }
            if (currentScreen == 5) {
                TouchPointer pointer = pointers.get(0);

                if (pointer.touchState == 1) {

                    // Each press clears the previous selection, so a press on no button leaves
                    // pressedButton null and the hold and release branches skip it.
                    mainMenu.pressedButton = null;

                    // The first match wins. The title label responds only while signed out, the
                    // score and time labels only while signed in, and continueButton only when
                    // GameContext.hasSavedGame is set.
                    if ((mainMenu.signInButton.containsPointPadded(pointer.prevX, pointer.prevY) && !ActivityBinding.isSignedIn())
                        ) {
                        mainMenu.pressedButton = mainMenu.signInButton;

                    } else if (mainMenu.achievementsButton.containsPointPadded(pointer.prevX, pointer.prevY) && ActivityBinding.isSignedIn()) {
                        mainMenu.pressedButton = mainMenu.achievementsButton;

                    } else if (mainMenu.leaderboardsButton.containsPointPadded(pointer.prevX, pointer.prevY) && ActivityBinding.isSignedIn()) {
                        mainMenu.pressedButton = mainMenu.leaderboardsButton;

                    } else if (GameContext.hasSavedGame && mainMenu.continueButton.containsPointPadded(pointer.prevX, pointer.prevY)) {
                        mainMenu.pressedButton = mainMenu.continueButton;

                    } else if (mainMenu.newGameButton.containsPointPadded(pointer.prevX, pointer.prevY)) {
                        mainMenu.pressedButton = mainMenu.newGameButton;

                    } else if (mainMenu.statisticsButton.containsPointPadded(pointer.prevX, pointer.prevY)) {
                        mainMenu.pressedButton = mainMenu.statisticsButton;



                    } else if (mainMenu.menuButton.containsPointPadded(pointer.prevX, pointer.prevY)
                    ) {
                        mainMenu.pressedButton = mainMenu.menuButton;
                    }

                } else if (pointer.touchState == 2) {
                    // Held-state feedback, the same for every main menu button.
                    if (mainMenu.pressedButton != null) {
                        if (mainMenu.pressedButton.containsPointPadded(pointer.touchX, pointer.touchY)) {
                            mainMenu.pressedButton.showPressed();
                        } else {
                            mainMenu.pressedButton.showReleased();
                        }
                    }
                } else if (pointer.touchState == 3) {
                    if (mainMenu.pressedButton != null) {
                        if (mainMenu.pressedButton.containsPointPadded(pointer.prevX, pointer.prevY)) {
                            // Each branch compares pressedButton by identity with one button
                            // field, so at most one action runs per release.
                            if (mainMenu.pressedButton == mainMenu.menuButton) {
                                Dialogs.open(2);

                            } else if (mainMenu.pressedButton == mainMenu.signInButton) {
                                ActivityBinding.signIn();

                            } else if (mainMenu.pressedButton == mainMenu.achievementsButton) {
                                // The achievements and leaderboards buttons post a SignInTask to
                                // the UI thread, with code 1 and code 2 respectively.
                                TouchSurfaceView.activity.runOnUiThread(new SignInTask(1));

                            } else if (mainMenu.pressedButton == mainMenu.leaderboardsButton) {
                                TouchSurfaceView.activity.runOnUiThread(new SignInTask(2));

                            } else if (mainMenu.pressedButton == mainMenu.continueButton) {
                                // Load save
                                PuzzleGame.resetting = true;
                                // resetting stays true from here until the load ends, whether the
                                // file is read fully or an IOException is caught.
                                mainMenu.game.reset();

                                // The save lives in a file named saved in the app's private files
                                // directory.
                                String filePath = TouchSurfaceView.activity.getFilesDir() + "/saved";

                                File file = new File(filePath);
                                // try-with-resources closes the file stream when the block exits,
                                // whether it completes or throws.
                                try (FileInputStream fileInputStream = new FileInputStream(file)) {
                                    InputStreamReader streamReader = new InputStreamReader(fileInputStream);
                                    BufferedReader reader = new BufferedReader(streamReader);

                                    int lineNumber = 0;

                                    String line;
                                    int wordCount = 0;

                                    while ((line = reader.readLine()) != null) {
                                        if (lineNumber == 0) {
                                            // First line
                                            // mode rows columns words assistancesOn elapsedTime difficulty mistakes hintsUsed hintState paused
                                            Vector<String> header = LevelNames.split(line);

                                            PuzzleGame.mode    = Integer.parseInt(header.get(0));
                                            PuzzleGame.rows    = Integer.parseInt(header.get(1));
                                            PuzzleGame.columns = Integer.parseInt(header.get(2));
                                            // wordCount is kept only locally. It sets where the
                                            // word lines end and the path lines begin.
                                            wordCount          = Integer.parseInt(header.get(3));
                                            PuzzleGame.assistancesOn         = Boolean.parseBoolean(header.get(4));
                                            PuzzleGame.elapsedTime   = Integer.parseInt(header.get(5));
                                            PuzzleGame.difficulty    = Integer.parseInt(header.get(6));
                                            PuzzleGame.mistakes       = Integer.parseInt(header.get(7));
                                            PuzzleGame.hintsUsed   = Integer.parseInt(header.get(8));
                                            PuzzleGame.hintState = Integer.parseInt(header.get(9));

                                            PuzzleGame.paused = Boolean.parseBoolean(header.get(10));

                                            // Runs as soon as rows and columns are known, before
                                            // any cell line reads the game's origin and cell
                                            // size.
                                            mainMenu.game.updateLayout();

                                        } else if (lineNumber < (PuzzleGame.rows * PuzzleGame.columns + 1)) {
                                            // Grid cells: index letter found
                                            Vector<String> letterFields = LevelNames.split(line);

                                            // Fields are split with LevelNames.split: the flat
                                            // cell index, the character at that cell, and 1 if the
                                            // cell is marked.
                                            int index = Integer.parseInt(letterFields.get(0));
                                            char letter = letterFields.get(1).charAt(0);
                                            int revealedFlag = Integer.parseInt(letterFields.get(2));

                                            // Indexes are row-major. With 5 columns, index 12
                                            // gives row 2, column 2.
                                            int currentRow    = index / PuzzleGame.columns;
                                            int currentColumn = index % PuzzleGame.columns;

                                            // Cells are spaced two cell sizes apart, and rows go
                                            // downward by lowering y. Row 1, column 2 gives x =
                                            // originX + 4*cellWidth and y = originY - 2*cellHeight.
                                            float centerX = mainMenu.game.originX + currentColumn * mainMenu.game.cellWidth * 2.0f;
                                            float centerY  = mainMenu.game.originY - currentRow * mainMenu.game.cellHeight * 2.0f;

                                            // Each cell gets a fresh Cell with state 0 and
                                            // animTime 0, plus its own quad and glyph mesh at the
                                            // same center.
                                            Cell cell = new Cell(centerX, centerY, mainMenu.game.cellWidth, mainMenu.game.cellHeight);

                                            cell.state = 0;
                                            cell.animTime = 0.0;

                                            cell.row = currentRow;
                                            cell.column = currentColumn;

                                            // digit stores the character read from the save line.
                                            cell.digit = letter;

                                            cell.quad = new QuadMesh(centerX, centerY,
                                                    mainMenu.game.cellWidth, mainMenu.game.cellHeight);
                                            // The glyph is centered on the cell and sized at 0.8
                                            // of the cell width. It is collected into digitGlyphs
                                            // only after the whole file is read.
                                            cell.labelMesh = GameRenderer.nativeFont.buildGlyph(
                                                    letter,
                                                    centerX,
                                                    centerY, mainMenu.game.cellWidth * 0.8f);

                                            // Cells are keyed by index, so a repeated index
                                            // replaces the earlier cell.
                                            PuzzleGame.cells.put(index, cell);

                                            // A flag of 1 sets state 6 and animTime 0.5 on the
                                            // cell just stored. Any other value leaves state 0.
                                            if (revealedFlag == 1) {
                                                Cell revealed = PuzzleGame.cells.get(index);
                                                revealed.animTime = 0.5;
                                                revealed.state = 6;
                                            }

                                        } else {
                                            // A word line holds the text, the found order, the
                                            // hinted flag, then the ids of its cells.
                                            if (lineNumber < (PuzzleGame.rows * PuzzleGame.columns + 1) + wordCount) {
                                                Vector<String> wordDescription = LevelNames.split(line);
                                                String text = wordDescription.get(0);
                                                int foundOrder = Integer.parseInt(wordDescription.get(1));
                                                boolean hinted = Boolean.parseBoolean(wordDescription.get(2));
                                                Vector<Integer> cellIds = new Vector<Integer>();

                                                // Fields from index 3 on are cell ids. A word line
                                                // with only three fields gives an empty id list.
                                                for (int i = 3; i < wordDescription.size(); i++) {
                                                    cellIds.add(Integer.parseInt(wordDescription.get(i)));
                                                }

                                                WordEntry entry = new WordEntry();
                                                entry.text = text;
                                                entry.cellKeys = cellIds;
                                                entry.hinted = hinted;
                                                entry.foundOrder = foundOrder;
                                                // Words are appended in file order, so their order
                                                // in PuzzleGame.words follows the save.
                                                PuzzleGame.words.add(entry);
                                            } else {
                                                // Paths of words already found

                                                Vector<String> wordCellIds = LevelNames.split(line);

                                                // Each id is looked up in PuzzleGame.cells, so path
                                                // lines must come after all cell lines, which the
                                                // line layout ensures.
                                                Vector<Cell> pathCells = new Vector<Cell>();

                                                for (int i = 0; i < wordCellIds.size(); i++) {
                                                    pathCells.add(PuzzleGame.cells.get(Integer.parseInt(wordCellIds.get(i))));
                                                }

                                                // The Chain is built from the looked-up cells, and
                                                // its highlights are also kept in the game's
                                                // foundHighlights list.
                                                Chain path = new Chain(pathCells);

                                                PuzzleGame.foundPaths.add(path);

                                                mainMenu.game.foundHighlights.add(path.highlights);

                                                // foundCount and currentWordIndex each rise by one
                                                // per path line.
                                                mainMenu.game.foundCount++;
                                                mainMenu.game.currentWordIndex++;
                                            }
                                        }

                                        lineNumber++;
                                    }

                                    // solved is decided once after the whole file is read. When
                                    // every word is found, resetPathStates is also called on the
                                    // game.
                                    if (PuzzleGame.allWordsFound()) {
                                        PuzzleGame.solved = true;
                                        mainMenu.game.resetPathStates();
                                    } else {
                                        PuzzleGame.solved = false;
                                    }

                                    // Glyph meshes are added only here, after all cells exist, in
                                    // the iteration order of PuzzleGame.cells.
                                    for (Cell cell : PuzzleGame.cells.values()) {
                                        mainMenu.game.digitGlyphs.add(cell.labelMesh);
                                    }

                                    reader.close();

                                } catch (IOException e) {
                                    // On an IOException, such as a missing save file, the stack
                                    // trace is printed and the steps below still run, so the board
                                    // opens with whatever was loaded before the failure.
                                    e.printStackTrace();
                                }

                                // The game's ui layout is refreshed after loading, and only then
                                // is resetting cleared and the board shown.
                                mainMenu.game.ui.updateLayout();
                                PuzzleGame.resetting = false;

                                currentScreen = 2;

                            } else if (mainMenu.pressedButton == mainMenu.newGameButton) {
                                // newGameButton opens the settings screen. statisticsButton refreshes the
                                // statistics first, then opens the stats screen.
                                currentScreen = 3;

                            } else if (mainMenu.pressedButton == mainMenu.statisticsButton) {
                                // The statistics are refreshed before the switch, so the stats
                                // screen opens with current figures.
                                mainMenu.stats.refreshDisplay();
                                currentScreen = 4;
                            }
                            MainActivity.vibrate(50);
                            MainActivity.playClickSound();
                        }
                        mainMenu.pressedButton.showReleased();
                        mainMenu.pressedButton = null;
                    }
                }

            } else if (currentScreen == 2) {
                // The board screen handles press, hold and release itself through onTouch, given
                // the same first pointer.
                boardScreen.onTouch(pointers.get(0));

            } else if (currentScreen == 3) {
                TouchPointer pointer = pointers.get(0);

                if (pointer.touchState == 1) {

                    // Same selection pattern as the main menu. The first matching button in this
                    // order is chosen.
                    newGameScreen.pressedButton = null;

                    if (newGameScreen.backButton.containsPointPadded(pointer.prevX, pointer.prevY)
                    ) {
                        newGameScreen.pressedButton = newGameScreen.backButton;

                    } else if (newGameScreen.playButton.containsPointPadded(pointer.prevX, pointer.prevY)) {
                        newGameScreen.pressedButton = newGameScreen.playButton;

                    } else if (newGameScreen.previousMode.containsPointPadded(pointer.prevX, pointer.prevY)
                    ) {
                        newGameScreen.pressedButton = newGameScreen.previousMode;

                    } else if (newGameScreen.nextMode.containsPointPadded(pointer.prevX, pointer.prevY)
                    ) {
                        newGameScreen.pressedButton = newGameScreen.nextMode;
                    } else if (newGameScreen.previousLevel.containsPointPadded(pointer.prevX, pointer.prevY)
                    ) {
                        newGameScreen.pressedButton = newGameScreen.previousLevel;

                    } else if (newGameScreen.nextLevel.containsPointPadded(pointer.prevX, pointer.prevY)
                    ) {
                        newGameScreen.pressedButton = newGameScreen.nextLevel;

                    } else if (newGameScreen.assistancesSwitch.containsPointPadded(pointer.prevX, pointer.prevY)
                    ) {
                        newGameScreen.pressedButton = newGameScreen.assistancesSwitch;

                    }

                } else if (pointer.touchState == 2) {
                    if (newGameScreen.pressedButton != null) {
                        if (newGameScreen.pressedButton.containsPointPadded(pointer.touchX, pointer.touchY)) {
                            newGameScreen.pressedButton.showPressed();
                        } else {
                            newGameScreen.pressedButton.showReleased();
                        }
                    }
                } else if (pointer.touchState == 3) {
                    if (newGameScreen.pressedButton != null) {
                        if (newGameScreen.pressedButton.containsPointPadded(pointer.prevX, pointer.prevY)) {
                            // Back returns to the main menu without changing any of this screen's
                            // choices.
                            if (newGameScreen.pressedButton == newGameScreen.backButton) {
                                currentScreen = 5;

                            } else if (newGameScreen.pressedButton == newGameScreen.playButton) {

                                // Starts a new game from the chosen mode, level and the value in
                                // newGameScreen.assistancesOn.
                                int modeIndex = newGameScreen.modeIndex;
                                // The chosen level index is used directly as the difficulty.
                                int difficulty = newGameScreen.levelIndex;

                                PuzzleGame.resetting     = true;
                                PuzzleGame.assistancesOn = newGameScreen.assistancesOn;
                                PuzzleGame.mode  = modeIndex;
                                PuzzleGame.difficulty = difficulty;

                                PuzzleGame.foundPaths.clear();
                                // The board is square: its side is difficulty plus 4 in mode 0 and
                                // difficulty plus 2 in any other mode. For example, level 1 gives
                                // 5 by 5 in mode 0 and 3 by 3 in mode 1.
                                PuzzleGame.rows = PuzzleGame.columns = difficulty + (modeIndex == 0 ? 4 : 2);
                                PuzzleGame.solved = false;
                                PuzzleGame.paused = false;
                                PuzzleGame.elapsedTime = 0.5;

                                // The game is reset, laid out and filled only after all the
                                // puzzle fields above are set.
                                newGameScreen.game.reset();
                                // Layout must follow reset and precede generateGrid, because the
                                // grid is built from the origin and cell size that updateLayout
                                // computes from rows and columns.
                                newGameScreen.game.updateLayout();
                                newGameScreen.game.generateGrid();

                                newGameScreen.game.ui.updateLayout();

                                PuzzleGame.resetting = false;

                                // The board is shown only after resetting has been cleared.
                                currentScreen = 2;

                            } else if (newGameScreen.pressedButton == newGameScreen.previousMode) {

                                // The mode and level arrows step the selection backward with false
                                // and forward with true.
                                newGameScreen.cycleMode(false);

                            } else if (newGameScreen.pressedButton == newGameScreen.nextMode) {

                                newGameScreen.cycleMode(true);

                            } else if (newGameScreen.pressedButton == newGameScreen.previousLevel) {

                                newGameScreen.cycleLevel(false);

                            } else if (newGameScreen.pressedButton == newGameScreen.nextLevel) {

                                newGameScreen.cycleLevel(true);

                            } else if (newGameScreen.pressedButton == newGameScreen.assistancesSwitch) {

                                // Flips the value later copied into PuzzleGame.assistancesOn and mirrors
                                // it on the checkbox. Nothing changes until a new game starts.
                                newGameScreen.assistancesOn ^= true;
                                // The checkbox mark is set from the flipped value so the two
                                // agree.
                                newGameScreen.assistancesSwitch.checked = newGameScreen.assistancesOn;

                            }
                            MainActivity.vibrate(50);
                            MainActivity.playClickSound();
                        }
                        newGameScreen.pressedButton.showReleased();
                        newGameScreen.pressedButton = null;
                    }
                }

            } else if (currentScreen == 4) {
                TouchPointer pointer = pointers.get(0);

                if (pointer.touchState == 1) {

                    // Same selection pattern as the other screens. The first matching button in
                    // this order is chosen.
                    statsScreen.pressedButton = null;

                    if (statsScreen.backButton.containsPointPadded(pointer.prevX, pointer.prevY)
                    ) {
                        statsScreen.pressedButton = statsScreen.backButton;

                    } else if (statsScreen.resetButton.containsPointPadded(pointer.prevX, pointer.prevY)) {
                        statsScreen.pressedButton = statsScreen.resetButton;

                    } else if (statsScreen.previousMode.containsPointPadded(pointer.prevX, pointer.prevY)
                    ) {
                        statsScreen.pressedButton = statsScreen.previousMode;

                    } else if (statsScreen.nextMode.containsPointPadded(pointer.prevX, pointer.prevY)
                    ) {
                        statsScreen.pressedButton = statsScreen.nextMode;
                    } else if (statsScreen.previousLevel.containsPointPadded(pointer.prevX, pointer.prevY)
                    ) {
                        statsScreen.pressedButton = statsScreen.previousLevel;

                    } else if (statsScreen.nextLevel.containsPointPadded(pointer.prevX, pointer.prevY)
                    ) {
                        statsScreen.pressedButton = statsScreen.nextLevel;

                    }

                } else if (pointer.touchState == 2) {
                    if (statsScreen.pressedButton != null) {
                        if (statsScreen.pressedButton.containsPointPadded(pointer.touchX, pointer.touchY)) {
                            statsScreen.pressedButton.showPressed();
                        } else {
                            statsScreen.pressedButton.showReleased();
                        }
                    }
                } else if (pointer.touchState == 3) {
                    if (statsScreen.pressedButton != null) {
                        if (statsScreen.pressedButton.containsPointPadded(pointer.prevX, pointer.prevY)) {
                            if (statsScreen.pressedButton == statsScreen.backButton) {
                                currentScreen = 5;

                            } else if (statsScreen.pressedButton == statsScreen.previousMode) {
                                // Every mode or level change is followed by refreshDisplay, so the
                                // figures shown match the new selection.
                                statsScreen.cycleMode(false);
                                statsScreen.refreshDisplay();
                            } else if (statsScreen.pressedButton == statsScreen.nextMode) {
                                statsScreen.cycleMode(true);
                                statsScreen.refreshDisplay();
                            } else if (statsScreen.pressedButton == statsScreen.previousLevel) {
                                statsScreen.cycleLevel(false);
                                statsScreen.refreshDisplay();
                            } else if (statsScreen.pressedButton == statsScreen.nextLevel) {
                                statsScreen.cycleLevel(true);
                                statsScreen.refreshDisplay();
                            } else if (statsScreen.pressedButton == statsScreen.resetButton) {

                                // Reset all stored statistics
                                Context context = TouchSurfaceView.activity;
                                Integer zero = 0;
                                // The loops cover 3 modes by 4 levels, 12 keys in all, each built
                                // by PuzzleStats.buildKey.
                                for (int i = 0; i < 3; i++) {
                                    for (int j = 0; j < 4; j++) {

                                        String key = PuzzleStats.buildKey(i, j);

                                        // Each mode and level pair has its own file, named stat
                                        // followed by its key, in the private files directory.
                                        String filePath = context.getFilesDir() + "/stat" + key;

                                        try {
                                            File file = new File(filePath);
                                            FileWriter fileWriter = new FileWriter(file);
                                            BufferedWriter writer = new BufferedWriter(fileWriter);

                                            // Writes six zeros separated by spaces, one for each
                                            // of the six maps cleared below.
                                            writer.write(
                                                    zero + " " +
                                                    zero + " " +
                                                    zero + " " +
                                                    zero + " " +
                                                    zero + " " +
                                                    zero);

                                            writer.close();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }

                                        // The in-memory maps are zeroed even when the file write
                                        // throws, since this runs after the catch.
                                        PuzzleStats.solvedCounts.put(key, zero);
                                        PuzzleStats.bestTimes.put(key, zero);
                                        PuzzleStats.totalTimes.put(key, zero);
                                        PuzzleStats.numbersFound.put(key, zero);
                                        PuzzleStats.assistsUsed.put(key, zero);
                                        PuzzleStats.mistakesMade.put(key, zero);
                                    }
                                }
                                // The display is refreshed once, after all 12 keys are reset.
                                statsScreen.refreshDisplay();
                            }
                            MainActivity.vibrate(50);
                            MainActivity.playClickSound();
                        }
                        statsScreen.pressedButton.showReleased();
                        statsScreen.pressedButton = null;
                    }
                }
            }
        }
        // Called whether a dialog or a screen handled the input, so queued events advance every
        // frame.
        consumeQueuedInputs();
        if (Dialogs.showing) {
            // Dialogs.grow advances only while Dialogs.showing is set.
            Dialogs.grow(delta);
        }
        if (currentScreen == 5) {
                // Refreshed every frame while the main menu shows. It names the mode and level
                // currently held in PuzzleGame.
                mainMenu.savedGameText.setText(LevelNames.modeName(PuzzleGame.mode)
                        + ", "
                        + LevelNames.levelName(PuzzleGame.difficulty));
        }
        if (currentScreen == 2) {
                // The board advances only while it is the current screen, and it keeps doing so
                // even while a dialog is showing.
                boardScreen.update(delta);
        }
        // The frame updates every frame, whatever the screen and whatever the state of
        // Dialogs.showing.
        frame.update(delta);
    }
}
