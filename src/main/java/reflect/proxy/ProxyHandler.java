/*
 * Forwards every call on a proxy to the ActivityBinding target. It reloads the method's declaring
 * class by name through ActivityBinding's class loader and looks up the same name and parameter
 * types there. Exceptions thrown by the target are rethrown unwrapped, while lookup or access
 * failures become a RuntimeException naming the method.
 */
package reflect.proxy;

import app.auth.ActivityBinding;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ProxyHandler implements InvocationHandler {
    public final ActivityBinding target;

    public ProxyHandler(ActivityBinding activityBinding) {
        this.target = activityBinding;
    }

    @Override
    public final Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        try {
            return Class.forName(method.getDeclaringClass().getName(), true, ActivityBinding.class.getClassLoader()).getDeclaredMethod(method.getName(), method.getParameterTypes()).invoke(this.target, args);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Reflection failed for method " + method, e);
        }
    }
}
