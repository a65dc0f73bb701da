/*
 * Wraps the platform TopicsManager as a Kotlin suspend call. getTopics sends the request that
 * buildRequest makes and waits on a SafeContinuation, which the OutcomeReceiver resumes with the
 * response or a failure. toTopics then copies each platform topic's id, taxonomy version and model
 * version into the app's Topics. The TopicsContinuation that is passed back in carries the manager
 * and the result from the first call to its resumption.
 */
package app.topics;

import app.compat.Builders;

import android.adservices.topics.GetTopicsRequest;
import android.adservices.topics.GetTopicsResponse;
import android.adservices.topics.TopicsManager;
import android.os.OutcomeReceiver;

import java.util.ArrayList;
import java.util.concurrent.Executor;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.SafeContinuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

/**
 * Asks the platform TopicsManager for topics and answers them as Topics; getTopics is a suspend
 * function whose state lives in TopicsContinuation.
 */
public class BaseTopicsManager
{
    public final TopicsManager topicsManager;

    public BaseTopicsManager(TopicsManager topicsManager)
    {
        this.topicsManager = topicsManager;
    }

    public GetTopicsRequest buildRequest(TopicsRequest request)
    {
        // The TopicsRequest argument is not read, so every request carries only the ads SDK name
        // that Builders sets.
        return Builders.prepareBuilder(Builders.createBuilder()).build();
    }

    public static Object getTopics(BaseTopicsManager owner, TopicsRequest request, Continuation continuation)
    {
        TopicsContinuation state;
        // The high bit marks a continuation that is being resumed after suspending; clearing it
        // lets this frame be reused instead of wrapped again.
        if (continuation instanceof TopicsContinuation && (((TopicsContinuation) continuation).stateBits & 0x80000000) != 0) {
            state = (TopicsContinuation) continuation;
            state.stateBits &= ~0x80000000;
        } else {
            state = new TopicsContinuation(owner, continuation);
        }
        Object result;
        // State 0 is the first entry: it issues the request and moves the state to 1.
        if (state.stateBits == 0) {
            state.manager = owner;
            state.stateBits = 1;
            SafeContinuation call = new SafeContinuation(IntrinsicsKt.intercepted(state));
            owner.topicsManager.getTopics(owner.buildRequest(request), new Executor() {
                // Each callback runs directly on the thread that delivers it.
                public void execute(Runnable command) { command.run(); }
            }, new OutcomeReceiver<GetTopicsResponse, Exception>() {
                public void onResult(GetTopicsResponse response) { call.resumeWith(response); }
                public void onError(Exception error) { call.resumeWith(ResultKt.createFailure(error)); }
            });
            // getOrThrow returns the response if the receiver has already answered, or else
            // COROUTINE_SUSPENDED, which is passed up so that resumption comes back through state.
            result = call.getOrThrow();
            if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED())
                return result;
        } else {
            // Resumed in state 1: a stored failure is rethrown, and anything else is the response.
            result = state.result;
            ResultKt.throwOnFailure(result);
        }
        return state.manager.toTopics((GetTopicsResponse) result);
    }

    public Topics toTopics(GetTopicsResponse response)
    {
        ArrayList topics = new ArrayList();
        for (android.adservices.topics.Topic topic : response.getTopics())
            topics.add(new Topic(topic.getTopicId(), topic.getTaxonomyVersion(), topic.getModelVersion()));
        return new Topics(topics);
    }
}
