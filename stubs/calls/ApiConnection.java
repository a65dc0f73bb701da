// Stand-in for Google Play services' API connection: its handler runs queued calls on the main looper.
package calls;

public final class ApiConnection {
    public final ConnectionHandler handler = new ConnectionHandler();
}
