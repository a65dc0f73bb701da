// Stand-in for Firebase's Deferred handler: called once a deferred provider is available.
package deferred;

public interface ProviderCallback {
    void onSuccess(ValueProvider provider);
}
