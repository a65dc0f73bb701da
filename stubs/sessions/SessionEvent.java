// Stand-in for Firebase sessions' SessionEvent: one session lifecycle event.
package sessions;

public final class SessionEvent {
    public final String eventType;
    public final String sessionId;
    public final long timestampUs;

    public SessionEvent(String eventType, String sessionId, long timestampUs) {
        this.eventType = eventType;
        this.sessionId = sessionId;
        this.timestampUs = timestampUs;
    }
}
