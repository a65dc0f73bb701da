/*
 * Holds the mode and level choice for a game setup screen, along with the widgets that display it.
 * cycleMode and cycleLevel step the two indices with wraparound and write the matching name from
 * LevelNames into modeText or levelText, so both images must be set before either method is
 * called.
 */
package app.game2;

import app.shapes.Handle;
import app.shapes.LabeledSlider;
import app.shapes.LineHandle;
import app.shapes.SliderHandle;
import app.shapes.ToggleHandle;
import text.Image;
import text.Settings;
import app.text.LevelNames;

public final class OptionCycler {
    public int modeIndex = 0;
    public int levelIndex = 0;
    public boolean assistancesOn;
    public Handle pressedButton;
    public SliderHandle previousMode;
    public SliderHandle nextMode;
    public SliderHandle previousLevel;
    public SliderHandle nextLevel;
    public Image modeTitle;
    public Image modeText;
    public Image levelTitle;
    public Image levelText;
    public Image assistancesTitle;
    public ToggleHandle assistancesSwitch;
    public Settings title;
    public PuzzleGame game;
    public LineHandle backButton;
    public LabeledSlider playButton;

    // Steps the mode through 0..2, wrapping around, and shows its name
    public final void cycleMode(boolean forward) {
        if (forward) {
            modeIndex++;
        } else {
            modeIndex--;
        }
        // Wraps at both ends: from 2, stepping forward gives 3, which resets to 0; from 0,
        // stepping back gives -1, which becomes 2.
        if (modeIndex > 2) {
            modeIndex = 0;
        } else if (modeIndex < 0) {
            modeIndex = 2;
        }
        modeText.setText(LevelNames.modeName(modeIndex));
    }

    // Steps the level through 0..3, wrapping around, and shows its name
    public final void cycleLevel(boolean forward) {
        if (forward) {
            levelIndex++;
        } else {
            levelIndex--;
        }
        // Same wrap for four levels: 3 forward goes to 0, and 0 backward goes to 3.
        if (levelIndex > 3) {
            levelIndex = 0;
        } else if (levelIndex < 0) {
            levelIndex = 3;
        }
        levelText.setText(LevelNames.levelName(levelIndex));
    }
}
