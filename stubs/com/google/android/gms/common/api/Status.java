// Stand-in for Google Play services' Status: a result code (0 or less is success) and a message.
package com.google.android.gms.common.api;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

public final class Status implements Parcelable {
    public static final Status u = new Status(0, null, null, null);
    public static final Status w = new Status(8, "Internal error", null, null);
    public final int q;
    public final String message;

    public Status(int code, String message, PendingIntent resolution, Object connectionResult) {
        this.q = code;
        this.message = message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(q);
        out.writeString(message);
    }
}
