// Stand-in for Google Sign-In's silent sign-in: answers the stored account, or "sign-in required" (4).
package auth;

import android.content.Context;

import calls.ApiConnection;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

import signin.SignInResult;
import signin.SignInStore;

public final class SilentSignInResult extends BasePendingResult implements Runnable {
    private final Context context;

    public SilentSignInResult(ApiConnection connection, Context context, GoogleSignInOptions options) {
        this.context = context;
    }

    @Override
    public void run() {
        // Gives the stored account whatever the options or its expiry, where Google Sign-In checks
        // scopes and refreshes expired tokens.
        GoogleSignInAccount account = SignInStore.getInstance(context).getAccount();
        setResult(account != null ? new SignInResult(account, Status.RESULT_SUCCESS) : new SignInResult(null, new Status(4, "Sign-in required", null, null)));
    }
}
