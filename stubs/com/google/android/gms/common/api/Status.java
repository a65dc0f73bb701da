// Stand-in for Google Play services' Status: a result code (0 or less is success) and a message.
package com.google.android.gms.common.api;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

public final class Status implements Parcelable {
    public static final Status RESULT_SUCCESS = new Status(0, null, null, null);
    public static final Status RESULT_INTERNAL_ERROR = new Status(8, "Internal error", null, null);
    private final int statusCode;
    public final String message;

    /**
     * The resolution and connection result are ignored, where Play services' Status keeps them for
     * resolving the failure.
     */
    public Status(int code, String message, PendingIntent resolution, Object connectionResult) {
        this.statusCode = code;
        this.message = message;
    }

    public int getStatusCode() {
        return statusCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(statusCode);
        out.writeString(message);
    }
}
