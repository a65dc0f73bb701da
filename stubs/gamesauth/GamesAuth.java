// Stand-in for Play Games' options: the account the games calls run for.
package gamesauth;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public final class GamesAuth {
    public final GoogleSignInAccount account;

    private GamesAuth(GoogleSignInAccount account) {
        this.account = account;
    }

    public static GamesAuth optionsFor(GoogleSignInAccount account) {
        return new GamesAuth(account);
    }
}
