// Stand-in for Google Sign-In's hub activity: signs in the device's first Google account (an hour's token),
// keeps it in the sign-in store and returns it; with no account on the device it returns "cancelled" (12501).
package com.google.android.gms.auth.api.signin.internal;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Status;

import signin.SignInStore;

public class SignInHubActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Account[] accounts = AccountManager.get(this).getAccountsByType("com.google");
        if (accounts.length == 0) {
            setResult(RESULT_CANCELED, new Intent().putExtra("googleSignInStatus", new Status(12501, "Sign in cancelled", null, null)));
        } else {
            GoogleSignInAccount account = new GoogleSignInAccount(accounts[0].name, System.currentTimeMillis() / 1000L + 3600L);
            SignInStore.getInstance(this).save(account, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN);
            setResult(RESULT_OK, new Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS));
        }
        finish();
    }
}
