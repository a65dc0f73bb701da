// Stand-in for Firebase transport's TransportContext.Builder.
package transport;

import priority.Priorities;
import transportcontext.TransportContexts;

public final class ContextBuilder {
    public String backendName;
    public Priorities priority = Priorities.DEFAULT;
    public byte[] extras;

    public ContextBuilder setBackendName(String name) {
        backendName = name;
        return this;
    }

    /**
     * A null backend name builds here; the library throws.
     */
    public TransportContexts build() {
        return new TransportContexts(backendName, extras, priority);
    }
}
