// Stand-in for the event store's error handler: maps a failure to a fallback result.
package eventstore;

public interface ErrorHandler {
    Object apply(Object input);
}
