// Stand-in for two outside helpers under one name: Play Core's tagged logger (text is the tag) and
// Play Games' achievement call for codes below 9 (text is the achievement id).
package base;

import android.util.Log;

import java.util.Locale;

public final class StringAction {
    public final String text;
    public final int kind;

    public StringAction(String text, int kind) {
        this.text = text;
        this.kind = kind;
    }

    public void logInfo(String message, Object[] args) {
        if (Log.isLoggable("PlayCore", Log.INFO)) Log.i("PlayCore", format(text, message, args));
    }

    public static String format(String tag, String message, Object[] args) {
        return tag + " : " + String.format(Locale.US, message, args);
    }
}
