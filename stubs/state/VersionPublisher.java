// Stand-in for Firebase's user-agent publisher; it is handed the registered library versions.
package state;

import java.util.Set;

public final class VersionPublisher {
    public VersionPublisher(Set versions, Object registrar) {
    }
}
