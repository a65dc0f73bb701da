// Stand-in for Google Play services' tagged logger.
package log;

import android.util.Log;

public final class Logger {
    private final String tag;

    public Logger(String tag) {
        this.tag = tag;
    }

    public void log(String message) {
        if (Log.isLoggable(tag, Log.DEBUG)) Log.d(tag, message);
    }
}
