// Stand-in for Firebase transport's TransportContext: the backend, priority and extras of events.
package transportcontext;

import java.util.Arrays;
import priority.Priorities;
import transport.ContextBuilder;

public final class TransportContexts {
    public final String backendName;
    public final byte[] extras;
    public final Priorities priority;

    public TransportContexts(String backendName, byte[] extras, Priorities priority) {
        this.backendName = backendName;
        this.extras = extras;
        this.priority = priority;
    }

    public static ContextBuilder builder() {
        return new ContextBuilder();
    }

    @Override
    public String toString() {
        // Extras print as a byte list; the library prints them in Base64.
        return "TransportContext(" + backendName + ", " + priority + ", " + Arrays.toString(extras) + ")";
    }
}
