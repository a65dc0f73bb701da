// Stand-in for AdMob's LoadAdError.
package adcallbacks;

public final class LoadError {
}
