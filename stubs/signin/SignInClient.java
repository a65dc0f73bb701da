// Stand-in for Google Sign-In's client: the hub activity's intent, sign-out clears the store.
package signin;

import android.content.Context;
import android.content.Intent;

import calls.ApiConnection;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;

public final class SignInClient {
    public static final ResultConverter resultConverter = new ResultConverter();
    public final ApiConnection apiConnection = new ApiConnection();
    public final Context context;
    public final Object options;

    public SignInClient(Context context, GoogleSignInOptions options) {
        this.context = context;
        this.options = options;
    }

    /** 1: sign-in through Play services (3 would mean no sign-in is possible on this device). */
    public int getSignInMode() {
        return 1;
    }

    public Intent getSignInIntent() {
        return new Intent(context, SignInHubActivity.class);
    }

    public void signOut() {
        SignInStore.getInstance(context).clear();
    }
}
