// Stand-in for the event store's query function: maps an open database to a result.
package eventstore;

public interface QueryFunction {
    Object apply(Object input);
}
