package fennenia.numbersearch;

import android.os.SystemClock;
import android.view.MotionEvent;

import ads.AdManager;

import app.AppState;
import app.actions.AppActions;
import app.game.GameRenderer;
import app.game.HitBox;
import app.game.SpriteDrawer;
import app.game2.GameUpdater;
import app.game2.PuzzleGame;
import app.game2.SessionState;
import app.grid.Cell;
import app.grid.WordEntry;

import com.google.android.gms.internal.measurement.Dialogs;

import shader.Matrix2;

import games.GamesClient;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import ui.TextPanel;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * Plays the host's part for the game under Robolectric: creates MainActivity, plays the GL thread
 * (surface callbacks and frames with game time passing), hands touches in surface pixels to the
 * TouchSurfaceView and Back to the activity, and describes what the screen shows.
 */
public final class GameHost {
    public static final int WIDTH = 1080, HEIGHT = 2160;
    /** The glyph vectors that the renderer drew in the last frame. */
    private final Set<Object> drawn = Collections.newSetFromMap(new IdentityHashMap<>());
    public final ActivityController<MainActivity> controller;
    public final MainActivity activity;
    public final GameRenderer renderer;

    public GameHost() {
        freshProcess();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        renderer = ReflectionHelpers.getField(activity.glView, "mRenderer");
        surfaceCreated();
    }

    /** The GL thread's callbacks for a new surface, as after a start or a lost context. */
    public void surfaceCreated() {
        renderer.onSurfaceCreated(null, null);
        GameRenderer.spriteDrawer = new SpriteDrawer() {
            @Override
            public void drawText(Matrix2 program, Vector<?> glyphs, int texture) {
                drawn.add(glyphs);
                super.drawText(program, glyphs, texture);
            }
        };
        renderer.onSurfaceChanged(null, WIDTH, HEIGHT);
    }

    /** Static state as a new process of the game has it, since the tests share one class loader. */
    private static void freshProcess() {
        GamesClient.calls.clear();
        AdManager.gamesSinceAd = AdManager.adsShown = 0;
        AdManager.sameDay = AdManager.gameFinished = false;
        AppState.puzzleSolved = AppState.consentChecked = AppState.adLoading = false;
        AppState.interstitialAd = null;
        AppActions.vibrationEnabled = true;
        AppActions.themeIndex = 0;
        Dialogs.showing = false;
        SessionState.introDone = false;
        TextPanel.touched = false;
    }

    /** Starts the game and waits out the intro. */
    public static GameHost started() {
        GameHost host = new GameHost();
        host.waitSeconds(6);
        return host;
    }

    /** Draws one frame 33 ms of game time after the last one, then runs what the game posted. */
    public void frame() {
        renderer.frameClock.lastTime -= 33;
        drawn.clear();
        renderer.onDrawFrame(null);
        ShadowLooper.idleMainLooper();
    }

    public void waitSeconds(double seconds) {
        for (int i = 0; i < Math.ceil(seconds * 30); i++) {
            frame();
        }
    }

    public void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        activity.glView.onTouchEvent(event);
        event.recycle();
        frame();
    }

    public void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        frame();
        touch(MotionEvent.ACTION_UP, x, y);
        waitSeconds(0.2);
    }

    public void drag(float x1, float y1, float x2, float y2) {
        touch(MotionEvent.ACTION_DOWN, x1, y1);
        for (int i = 1; i <= 10; i++) {
            touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10);
        }
        touch(MotionEvent.ACTION_UP, x2, y2);
        waitSeconds(0.2);
    }

    public void back() {
        activity.onBackPressed();
        waitSeconds(0.2);
    }

    /** Surface pixels of a point in the game's coordinates. */
    public static float[] pixels(float x, float y) {
        return new float[] {(x * HEIGHT + WIDTH) / 2f, (HEIGHT - y * HEIGHT) / 2f};
    }

    /** Taps the centre of a control. */
    public void tap(HitBox box) {
        float[] p = pixels(box.centerX, box.centerY);
        tap(p[0], p[1]);
    }

    /** Taps the centre of a cell of the grid. */
    public void tapCell(int row, int column) {
        float[] p = cellPixels(row, column);
        tap(p[0], p[1]);
    }

    public float[] cellPixels(int row, int column) {
        for (Cell cell : PuzzleGame.cells.values()) {
            if (cell.row == row && cell.column == column) {
                return pixels(cell.centerX, cell.centerY);
            }
        }
        throw new IllegalArgumentException("no cell " + row + "," + column);
    }

    /**
     * The screen id, the open dialog if any, the texts drawn in the last frame with their pixel
     * positions, and the grid, where * marks a cell that is found, traced or hinted.
     */
    public String describe() {
        StringBuilder out = new StringBuilder("screen " + GameUpdater.currentScreen);
        Object state = ReflectionHelpers.getField(renderer, "gameState");
        if (Dialogs.showing) {
            out.append(" dialog ").append(Dialogs.current == Dialogs.settings ? "settings" : Dialogs.current == Dialogs.menu ? "menu" : "rating");
        }
        out.append('\n');
        Object shown = null;
        if (state != null) {
            switch (GameUpdater.currentScreen) {
                case 5: shown = ReflectionHelpers.getField(state, "mainMenu"); break;
                case 3: shown = ReflectionHelpers.getField(state, "newGameScreen"); break;
                case 4: shown = ReflectionHelpers.getField(state, "statsScreen"); break;
                case 2: shown = ReflectionHelpers.getField(state, "boardScreen"); break;
                default: break;
            }
        }
        Map<Object, Boolean> seen = new IdentityHashMap<>();
        if (shown != null) {
            texts(shown, out, seen, 0);
        }
        if (Dialogs.showing) {
            texts(Dialogs.current, out, seen, 0);
        }
        if (GameUpdater.currentScreen == 2 && PuzzleGame.cells != null) {
            Set<Integer> found = new HashSet<>();
            for (WordEntry w : PuzzleGame.words) {
                if (w.foundOrder > -1) {
                    found.addAll(w.cellKeys);
                }
            }
            for (int r = 0; r < PuzzleGame.rows; r++) {
                out.append("  ");
                for (int c = 0; c < PuzzleGame.columns; c++) {
                    for (Map.Entry<Integer, Cell> e : PuzzleGame.cells.entrySet()) {
                        Cell cell = e.getValue();
                        if (cell.row == r && cell.column == c) {
                            out.append(cell.digit).append(cell.state != 0 || found.contains(e.getKey()) ? "*" : " ");
                        }
                    }
                }
                out.append('\n');
            }
        }
        return out.toString();
    }

    private void texts(Object o, StringBuilder out, Map<Object, Boolean> seen, int depth) {
        if (o == null || depth > 3 || seen.put(o, true) != null) {
            return;
        }
        if (o instanceof text.Image) {
            Object text = ReflectionHelpers.getField(o, "text");
            float[] p = pixels(ReflectionHelpers.getField(o, "x"), ReflectionHelpers.getField(o, "y"));
            if (drawn.contains(ReflectionHelpers.getField(o, "glyphs")) && !text.toString().trim().isEmpty()) {
                out.append(String.format(Locale.ROOT, "  \"%s\" at %.0f %.0f%n", text, p[0], p[1]));
            }
            return;
        }
        if (o instanceof Collection) {
            for (Object e : (Collection<?>) o) {
                texts(e, out, seen, depth + 1);
            }
            return;
        }
        String name = o.getClass().getName();
        // other screens that a screen holds are not shown
        if (!name.startsWith("app.") || depth > 0 && name.startsWith("app.game2.") && !name.endsWith("GameUi")) {
            return;
        }
        for (Class<?> c = o.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) || f.getType().isPrimitive()) {
                    continue;
                }
                try {
                    f.setAccessible(true);
                    texts(f.get(o), out, seen, depth + 1);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
