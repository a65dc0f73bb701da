/*
 * Kotlin coroutine continuation that re-enters BaseTopicsManager.getTopics for its owner when the
 * suspended call resumes.
 */
package app.topics;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class TopicsContinuation extends ContinuationImpl
{
    public BaseTopicsManager manager;
    public Object result;
    public final BaseTopicsManager owner;
    public int stateBits;

    public TopicsContinuation(BaseTopicsManager owner, Continuation continuation)
    {
        super(continuation);

        this.owner = owner;
    }

    public final Object invokeSuspend(Object obj)
    {
        result = obj;
        // The result is stored and the top bit of stateBits is set before getTopics is called
        // again with this continuation.
        stateBits |= 0x80000000;

        return BaseTopicsManager.getTopics(owner, null, this);
    }
}
