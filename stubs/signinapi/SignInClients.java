// Stand-in for Google Sign-In's GoogleSignIn.getClient.
package signinapi;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import signin.SignInClient;

public final class SignInClients {
    public static SignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new SignInClient(activity, options);
    }
}
