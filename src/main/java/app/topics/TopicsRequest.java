/*
 * Immutable request carrying whether the topics call should record an observation; equality and
 * hash depend only on that flag.
 */
package app.topics;

public final class TopicsRequest
{
    public final boolean shouldRecordObservation;

    public TopicsRequest(boolean shouldRecordObservation)
    {
        this.shouldRecordObservation = shouldRecordObservation;
    }

    public final boolean equals(Object other)
    {
        if (this == other)
            return true;
        if (!(other instanceof TopicsRequest))
            return false;

        TopicsRequest request = (TopicsRequest) other;
        request.getClass();
        if ((shouldRecordObservation != request.shouldRecordObservation))
            return false;
        return true;
    }

    public final int hashCode()
    {
        // The Boolean hash values 1231 for true and 1237 for false are added to a fixed offset, so
        // the two possible requests hash differently.
        return 1169068184 + (shouldRecordObservation ? 1231 : 1237);
    }

    public final String toString()
    {
        return "GetTopicsRequest: adsSdkName=com.google.android.gms.ads, shouldRecordObservation=".concat(String.valueOf(shouldRecordObservation));
    }
}
