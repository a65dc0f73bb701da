package app.compat;

import android.adservices.topics.GetTopicsRequest;

/**
 * Builds the platform's topics request on behalf of the ads SDK.
 */
public final class Builders {
    public static GetTopicsRequest.Builder createBuilder() {
        return new GetTopicsRequest.Builder();
    }

    public static GetTopicsRequest.Builder prepareBuilder(GetTopicsRequest.Builder builder) {
        return builder.setAdsSdkName("com.google.android.gms.ads");
    }
}
