// Stand-in for Google Sign-In's storage: the signed-in account and its options, one store per application.
package signin;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

/**
 * Holds the account in memory only; Play services' sign-in storage persists it in shared
 * preferences.
 */
public final class SignInStore {
    private static SignInStore instance;
    private final Context app;
    public Object savedOptions;
    private GoogleSignInAccount account;

    private SignInStore(Context app) {
        this.app = app;
    }

    public static synchronized SignInStore getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.app != app) instance = new SignInStore(app);
        return instance;
    }

    public synchronized GoogleSignInAccount getAccount() {
        return account;
    }

    public synchronized void save(GoogleSignInAccount account, Object options) {
        this.account = account;
        this.savedOptions = options;
    }

    public synchronized void clear() {
        account = null;
        savedOptions = null;
    }
}
