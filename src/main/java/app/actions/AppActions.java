package app.actions;

import app.game.GameRenderer;
import app.game.GlTextures;
import app.game.TouchSurfaceView;
import model.ColorPair;

import java.io.FileWriter;
import java.io.IOException;
import java.util.Vector;

/**
 * Layout values MainActivity computes, the vibration flag and the colour theme, and the settings
 * file "1 vibrationEnabled themeIndex" that GameRenderer reads on the next start.
 */
public final class AppActions {
    public static boolean narrowScreen;
    public static float margin, sideMargin, footerY, headerY, boardSize, panelHeight, bottomPanelHeight,
            boardArea, panelCenter, topPanelEdge, boardCenter;
    public static boolean vibrationEnabled = true;
    public static int themeIndex;
    public static Vector<ColorPair> themes;

    public static void saveSettings() {
        try {
            FileWriter w = new FileWriter(TouchSurfaceView.activity.getFilesDir() + "/settings");
            w.write("1 " + vibrationEnabled + " " + themeIndex);
            w.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Quit ends the process without onPause, so the settings are saved here. */
    public static void releaseResources() {
        saveSettings();
    }

    public static void changeTheme(boolean forward) {
        themeIndex = (themeIndex + (forward ? 1 : themes.size() - 1)) % themes.size();
        ColorPair c = themes.get(themeIndex);
        GameRenderer.gradientProgram.setGradient(GlTextures.darken(c.primary), c.primary);
        GameRenderer.scaledGradientProgram.setGradient(GlTextures.darken(c.secondary), c.secondary);
        GameRenderer.scaledGradientProgram2.setGradient(GlTextures.darken(c.primary), c.primary);
        GameRenderer.gradientScaleProgram.setGradient(GlTextures.darken(c.secondary), c.secondary);
    }
}
