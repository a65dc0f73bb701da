/*
 * Topics manager that builds its GetTopicsRequest according to apiVersion. Version 1 builds one
 * through Builders carrying only the shouldRecordObservation flag; any other version defers to the
 * base class.
 */
package app.topics;

import app.compat.Builders;
import kotlin.jvm.internal.Intrinsics;

import android.adservices.topics.GetTopicsRequest;
import android.adservices.topics.TopicsManager;

public final class TopicsManagerCompat extends BaseTopicsManager
{
    public final int apiVersion;

    @Override
    public GetTopicsRequest buildRequest(TopicsRequest obj)
    {
        switch (apiVersion)
        {
            default:
                return super.buildRequest(obj);
            case 1:
                Intrinsics.checkNotNullParameter(obj, "request");

                GetTopicsRequest request = Builders.prepareBuilder(Builders.createBuilder()).setShouldRecordObservation(obj.shouldRecordObservation).build();
                // The built request is checked for null and throws if it is null; the message text
                // is diagnostic only.
                Intrinsics.checkNotNullExpressionValue(request, "Builder()\n            .s\u2026ion)\n            .build()");
                return request;
        }
    }

    public TopicsManagerCompat(TopicsManager topicsManager, int apiVersion)
    {
        super(topicsManager);
        this.apiVersion = apiVersion;
    }
}
