/*
 * Checks that BaseTopicsManager.getTopics passes a request through TopicsManagerCompat to the
 * platform TopicsManager, and converts the platform's answer into Topics for a suspended caller.
 * Robolectric swaps the platform call for PlatformTopics, which only records the request and the
 * callback, so the test can answer later by hand. A second test checks that Topics equality does
 * not depend on order.
 */
package app.topics;

import static org.junit.Assert.assertEquals;

import android.adservices.topics.GetTopicsRequest;
import android.adservices.topics.GetTopicsResponse;
import android.adservices.topics.TopicsManager;
import android.os.OutcomeReceiver;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.Executor;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = BaseTopicsManagerTest.PlatformTopics.class)
public class BaseTopicsManagerTest {
    static GetTopicsRequest asked;
    static OutcomeReceiver<GetTopicsResponse, Exception> receiver;

    @Implements(TopicsManager.class)
    public static class PlatformTopics {
        @Implementation
        protected void getTopics(GetTopicsRequest request, Executor executor, OutcomeReceiver<GetTopicsResponse, Exception> callback) {
            asked = request;
            receiver = callback;
        }
    }

    @Test
    public void platformTopicsAreAnsweredAsTopics() {
        Object[] answer = new Object[1];
        // The caller is resumed once with the converted Topics, which is saved in answer[0].
        Continuation<Object> caller = new Continuation<Object>() {
            public CoroutineContext getContext() { return EmptyCoroutineContext.INSTANCE; }
            public void resumeWith(Object result) { answer[0] = result; }
        };
        TopicsManagerCompat manager = new TopicsManagerCompat(new TopicsManager(RuntimeEnvironment.getApplication()), 1);
        BaseTopicsManager.getTopics(manager, new TopicsRequest(true), caller);
        // A TopicsRequest built with true asks the platform to record the observation, and the
        // request names the Google ads SDK.
        assertEquals(true, asked.shouldRecordObservation());
        assertEquals("com.google.android.gms.ads", asked.getAdsSdkName());
        // The platform topic is built with taxonomy version 1, model version 2 and topic id 10227.
        receiver.onResult(new GetTopicsResponse.Builder(Arrays.asList(new android.adservices.topics.Topic(1, 2, 10227))).build());
        // The converted topic carries the same three numbers, with the topic id first.
        assertEquals(new Topics(Arrays.asList(new Topic(10227, 1, 2))), answer[0]);
    }

    @Test
    public void topicsInAnotherOrderAreOneKey() {
        Topic a = new Topic(10227, 1, 2), b = new Topic(10228, 1, 2);
        Topics ab = new Topics(Arrays.asList(a, b)), ba = new Topics(Arrays.asList(b, a));
        // Two lists holding the same topics in a different order must be equal and hash alike, so
        // the set keeps one of them.
        assertEquals(1, new HashSet<>(Arrays.asList(ab, ba)).size());
    }
}
