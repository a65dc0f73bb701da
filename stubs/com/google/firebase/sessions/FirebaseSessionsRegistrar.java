// Stand-in for Firebase Sessions' registrar: session ids, the app's info and the session-start event.
package com.google.firebase.sessions;

import android.content.Context;
import base.ComponentHost;
import java.util.UUID;
import sessions.SessionEvent;

public final class FirebaseSessionsRegistrar {
    public static Object d(ComponentHost container) {
        return new SessionEvent("SESSION_START", (String) f(container), System.currentTimeMillis() * 1000);
    }

    public static Object e(ComponentHost container) {
        return ((Context) container.get(Context.class)).getApplicationInfo();
    }

    public static Object f(ComponentHost container) {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
