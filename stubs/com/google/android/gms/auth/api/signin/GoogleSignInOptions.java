// Stand-in for Google Sign-In's options; DEFAULT_GAMES_SIGN_IN is the games sign-in: the games
// scope, no account, no tokens.
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;

import java.util.Collection;
import java.util.List;

/**
 * Without an equals override, two option sets with the same contents differ here, where the
 * library's options compare their scopes, account and flags.
 */
public final class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_GAMES_SIGN_IN = new GoogleSignInOptions(List.of("https://www.googleapis.com/auth/games_lite"), null, false, false, null);
    private final Collection<String> scopes;
    private final Account account;
    private final boolean idTokenRequested;
    private final boolean forceRefresh;
    private final String serverClientId;

    public GoogleSignInOptions(Collection<String> scopes, Account account, boolean idTokenRequested, boolean forceRefresh, String serverClientId) {
        this.scopes = scopes;
        this.account = account;
        this.idTokenRequested = idTokenRequested;
        this.forceRefresh = forceRefresh;
        this.serverClientId = serverClientId;
    }

    /**
     * Strings here, not Scope objects.
     */
    public Collection<String> getScopes() {
        return scopes;
    }

    public Account getAccount() {
        return account;
    }

    public boolean isIdTokenRequested() {
        return idTokenRequested;
    }

    public boolean isForceCodeForRefreshToken() {
        return forceRefresh;
    }

    public String getServerClientId() {
        return serverClientId;
    }
}
