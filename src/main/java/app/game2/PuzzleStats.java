/*
 * Shows statistics for a chosen mode and level, read from six static maps that every instance
 * shares and that are keyed by buildKey. The cycle methods only move the indices, so
 * refreshDisplay must follow them to rebuild the label texts. refreshDisplay expects every map to
 * hold an entry for the current key, because several values are unboxed to int.
 */
package app.game2;

import app.shapes.Handle;
import app.shapes.LabeledSlider;
import app.shapes.LineHandle;
import app.shapes.SliderHandle;
import text.Image;
import text.Settings;
import app.text.LevelNames;

import java.util.HashMap;

public final class PuzzleStats {
    public static HashMap<String, Integer> solvedCounts;
    public static HashMap<String, Integer> bestTimes;
    public static HashMap<String, Integer> totalTimes;
    public static HashMap<String, Integer> numbersFound;
    public static HashMap<String, Integer> assistsUsed;
    public static HashMap<String, Integer> mistakesMade;
    public int modeIndex = 0;
    public int levelIndex = 0;
    public Handle pressedButton;
    public SliderHandle previousMode;
    public SliderHandle nextMode;
    public SliderHandle previousLevel;
    public SliderHandle nextLevel;
    public Image mistakesLabel;
    public Image solvedLabel;
    public Image bestLabel;
    public Image averageLabel;
    public Image numbersLabel;
    public Image assistsLabel;
    public Image levelText;
    public Image levelTitle;
    public Image modeText;
    public Image modeTitle;
    public Settings title;
    public LineHandle backButton;
    public LabeledSlider resetButton;

    // Key into the statistics maps for a mode/level pair
    public static String buildKey(int mode, int level) {
        // Mode digit first: mode 1, level 3 gives "13". With mode in 0..2 and level in 0..3, each
        // pair gets its own two-character key.
        return mode + String.valueOf(level);
    }

    // Formats a number of seconds as [h:]mm:ss
    public static String formatTime(int seconds) {
        String str = "";
        int h = seconds / 3600;
        if (h > 0) {
            str += h + ":";
        }
        // Worked case: 3725 seconds gives h = 1 and "1:", leaving 125, which is 2 minutes, giving
        // "1:02:", then 5 seconds, giving "1:02:05". Below one hour the hours are left out, so 59
        // gives "00:59". Minutes above 99 still print in full.
        seconds -= h * 3600;
        int minutes = seconds / 60;
        if (minutes < 10) {
            str += "0";
        }
        str += minutes + ":";
        seconds -= minutes * 60;
        if (seconds < 10) {
            str += "0";
        }
        str += seconds;
        return str;
    }

    public final void cycleMode(boolean forward) {
        if (forward) {
            modeIndex++;
        } else {
            modeIndex--;
        }
        // Wraps mode 0..2 exactly as the setup screen does, but updates no text.
        if (modeIndex > 2) {
            modeIndex = 0;
        } else if (modeIndex < 0) {
            modeIndex = 2;
        }
    }

    public final void cycleLevel(boolean forward) {
        if (forward) {
            levelIndex++;
        } else {
            levelIndex--;
        }
        if (levelIndex > 3) {
            levelIndex = 0;
        } else if (levelIndex < 0) {
            levelIndex = 3;
        }
    }

    public final void refreshDisplay() {
        String key = buildKey(modeIndex, levelIndex);
        solvedLabel.setText("Solved puzzles: " + solvedCounts.get(key));
        bestLabel.setText("Best time: " + formatTime(bestTimes.get(key)));
        int average = 0;
        // With no solves the average stays 0, which avoids dividing by zero. Integer division
        // truncates, so 125 seconds over 2 solves gives 62, shown as "01:02".
        if (solvedCounts.get(key) > 0) {
            average = totalTimes.get(key) / solvedCounts.get(key);
        }
        averageLabel.setText("Average time: " + formatTime(average));
        numbersLabel.setText("Total numbers found: " + numbersFound.get(key));
        assistsLabel.setText("Total assistances used: " + assistsUsed.get(key));
        mistakesLabel.setText("Total mistakes made: " + mistakesMade.get(key));
        modeText.setText(LevelNames.modeName(modeIndex));
        levelText.setText(LevelNames.levelName(levelIndex));
    }
}
