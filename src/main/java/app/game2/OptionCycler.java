package app.game2;

import app.shapes.Handle;
import app.shapes.LabeledSlider;
import app.shapes.LineHandle;
import app.shapes.SliderHandle;
import app.shapes.ToggleHandle;
import text.Image;
import text.Settings;
import app.text.LevelNames;

/**
 * Keeps the chosen mode and level indexes and shows their names in two readouts.
 */
public final class OptionCycler {
    public int modeIndex = 0;
    public int levelIndex = 0;
    public boolean active;
    public Handle indicator;
    public SliderHandle buttonA;
    public SliderHandle buttonB;
    public SliderHandle buttonC;
    public SliderHandle buttonD;
    public Image readoutA;
    public Image readoutB;
    public Image readoutC;
    public Image readoutD;
    public Image readoutE;
    public ToggleHandle panel;
    public Settings settings;
    public PuzzleGame cache;
    public LineHandle label;
    public LabeledSlider counter;

    // Steps the mode through 0..2, wrapping around, and shows its name
    public final void cycleMode(boolean forward) {
        if (forward) {
            modeIndex++;
        } else {
            modeIndex--;
        }
        // The bound check runs after the step, so one step past either end wraps: 3 becomes 0, and
        // -1 becomes 2.
        if (modeIndex > 2) {
            modeIndex = 0;
        } else if (modeIndex < 0) {
            modeIndex = 2;
        }
        // Set after wrapping, so the name is always looked up with an index in range.
        readoutB.setText(LevelNames.modeName(modeIndex));
    }

    // Steps the level through 0..3, wrapping around, and shows its name
    public final void cycleLevel(boolean forward) {
        if (forward) {
            levelIndex++;
        } else {
            levelIndex--;
        }
        // The same wrap with four levels: 4 becomes 0, and -1 becomes 3.
        if (levelIndex > 3) {
            levelIndex = 0;
        } else if (levelIndex < 0) {
            levelIndex = 3;
        }
        readoutD.setText(LevelNames.levelName(levelIndex));
    }
}
