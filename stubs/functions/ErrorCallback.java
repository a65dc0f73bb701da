// Stand-in for Crashlytics' settings error callback.
package functions;

public interface ErrorCallback {
    void onSettingsError(Exception e);
}
