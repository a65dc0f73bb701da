// Stand-in for AdMob's LoadAdError.
package adcallbacks;

public final class LoadError {
    public final String message;

    public LoadError(String message) {
        this.message = message;
    }
}
