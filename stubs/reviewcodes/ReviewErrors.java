// Stand-in for Play Core's review error codes: descriptions and constant names by code.
package reviewcodes;

import java.util.HashMap;

public final class ReviewErrors {
    public static final HashMap messages = new HashMap();
    public static final HashMap names = new HashMap();

    static {
        messages.put(-1, "The Play Store app is either not installed or not the official version.");
        names.put(-1, "PLAY_STORE_NOT_FOUND");
    }
}
