/*
 * Checks that a dynamic proxy for CompleteListener, built on ProxyHandler around an
 * ActivityBinding, lets onComplete(null) fail with a NullPointerException itself, since
 * assertThrows accepts no other exception type.
 */
package reflect.proxy;

import static org.junit.Assert.assertThrows;

import app.auth.ActivityBinding;
import java.lang.reflect.Proxy;
import org.junit.Test;
import tasks.CompleteListener;

public class ProxyHandlerTest {
    @Test
    public void rethrowsTargetsOwnException() {
        CompleteListener listener = (CompleteListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {CompleteListener.class}, new ProxyHandler(new ActivityBinding(3, false)));
        assertThrows(NullPointerException.class, () -> listener.onComplete(null));
    }
}
