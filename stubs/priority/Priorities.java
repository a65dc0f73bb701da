// Stand-in for Firebase transport's Priority and its int mapping (the value is the ordinal).
package priority;

public enum Priorities {
    DEFAULT, VERY_LOW, HIGHEST;

    public static Priorities fromValue(int value) {
        if (value < 0 || value >= values().length) throw new IllegalArgumentException("Unknown Priority for value " + value);
        return values()[value];
    }
}
