// Stand-in for Firebase's user-agent publisher: joins the registered library versions.
package state;

import java.util.Set;

public final class VersionPublisher {
    public final Object registrar;
    public final String userAgent;

    public VersionPublisher(Set versions, Object registrar) {
        this.registrar = registrar;
        StringBuilder sb = new StringBuilder();
        for (Object o : versions) {
            VersionInfo v = (VersionInfo) o;
            sb.append(sb.length() == 0 ? "" : " ").append(v.name).append('/').append(v.version);
        }
        userAgent = sb.toString();
    }
}
