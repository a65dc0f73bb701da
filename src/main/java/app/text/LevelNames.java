package app.text;

import java.util.Vector;

/**
 * Splits the space-separated lines of the game's files and names the modes and difficulties.
 */
public final class LevelNames {
    private static final String[] MODES = {"Numbers", "Addition", "Multiplication"};
    private static final String[] LEVELS = {"Very Easy", "Easy", "Medium", "Hard"};

    /**
     * Fields between spaces; empty ones are dropped, so a trailing space adds none.
     */
    public static Vector<String> split(String line) {
        Vector<String> fields = new Vector<>();
        for (String field : line.split(" ")) if (!field.isEmpty()) fields.add(field);
        return fields;
    }

    public static String modeName(int mode) {
        return MODES[mode];
    }

    public static String levelName(int level) {
        return LEVELS[level];
    }
}
