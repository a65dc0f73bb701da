// Stand-in for Firebase transport's TransportContext.Builder.
package transport;

import priority.Priorities;
import transportcontext.TransportContexts;

public final class ContextBuilder {
    public String backendName;
    public Priorities priority = Priorities.DEFAULT;
    public byte[] extras;

    public ContextBuilder setBackendName(String name) {
        if (name == null) throw new NullPointerException("Null backendName");
        backendName = name;
        return this;
    }

    public TransportContexts build() {
        if (backendName == null || priority == null) throw new IllegalStateException("Missing required properties: backendName/priority");
        return new TransportContexts(backendName, extras, priority);
    }
}
