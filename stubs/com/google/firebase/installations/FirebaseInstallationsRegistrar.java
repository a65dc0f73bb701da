// Stand-in for Firebase Installations: an installation id made once and kept in the app's preferences.
package com.google.firebase.installations;

import android.content.Context;
import android.content.SharedPreferences;
import base.ComponentHost;
import java.util.UUID;

public final class FirebaseInstallationsRegistrar {
    public static Object a(ComponentHost container) {
        SharedPreferences prefs = ((Context) container.get(Context.class)).getSharedPreferences("installations", 0);
        String id = prefs.getString("fid", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("fid", id).apply();
        }
        return id;
    }
}
