// Stand-in for the consent SDK's lazy provider: makes its value once.
package consent;

import java.util.function.Supplier;

public final class LazyProvider {
    private final Supplier<Object> factory;
    private Object value;

    public LazyProvider(Supplier<Object> factory) {
        this.factory = factory;
    }

    public synchronized Object get() {
        if (value == null) value = factory.get();
        return value;
    }
}
