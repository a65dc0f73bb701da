// Stand-in for Google Sign-In's account: the player's e-mail and the token's expiry in seconds.
package com.google.android.gms.auth.api.signin;

import android.os.Parcel;
import android.os.Parcelable;

public final class GoogleSignInAccount implements Parcelable {
    public final String email;
    public final long expirySeconds;

    public GoogleSignInAccount(String email, long expirySeconds) {
        this.email = email;
        this.expirySeconds = expirySeconds;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(email);
        out.writeLong(expirySeconds);
    }
}
