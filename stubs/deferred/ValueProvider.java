// Stand-in for Firebase's Provider: hands out a component instance.
package deferred;

public interface ValueProvider {
    Object get();
}
