// Stand-in for AdMob's AdSize: made from a width and height in dp, and whether it is adaptive.
package banner;

public final class BannerSize {
    public static final BannerSize fallback = new BannerSize(0, 0);
    public boolean adaptive;

    public BannerSize(int width, int height) {
    }
}
