// Stand-in for androidx.activity's result registry: request codes to keys, callbacks, pending results.
package androidx.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.c;

import java.util.ArrayList;
import java.util.HashMap;

public class d_2 {
    public final HashMap<Integer, String> b = new HashMap<>();
    public final ArrayList<String> e = new ArrayList<>();
    public final HashMap<String, c> f = new HashMap<>();
    public final HashMap<String, Object> g = new HashMap<>();
    public final Bundle h = new Bundle();

    public boolean a(int requestCode, int resultCode, Intent data) {
        String key = b.get(requestCode);
        if (key == null) return false;
        c entry = f.get(key);
        if (entry != null && e.remove(key)) {
            entry.a.e(data);
        } else {
            h.putParcelable(key, data);
        }
        return true;
    }
}
