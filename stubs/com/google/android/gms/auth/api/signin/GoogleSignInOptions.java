// Stand-in for Google Sign-In's options; B is the games sign-in: the games scope, no account, no tokens.
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;

import java.util.Collection;
import java.util.List;

public final class GoogleSignInOptions {
    public static final GoogleSignInOptions B = new GoogleSignInOptions(List.of("https://www.googleapis.com/auth/games_lite"), null, false, false, null);
    public final Collection<String> r;
    public final Account s;
    public final boolean t;
    public final boolean u;
    public final String w;

    public GoogleSignInOptions(Collection<String> scopes, Account account, boolean idTokenRequested, boolean forceRefresh, String serverClientId) {
        this.r = scopes;
        this.s = account;
        this.t = idTokenRequested;
        this.u = forceRefresh;
        this.w = serverClientId;
    }
}
