// Stand-in for AdMob's BaseAdView: a View that shows nothing and keeps its unit, size and load.
package banner;

import android.content.Context;
import android.view.View;

public class AdBannerBase extends View {
    public String adUnitId;
    public BannerSize adSize;
    public boolean loaded;

    public AdBannerBase(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(BannerSize adSize) {
        this.adSize = adSize;
    }

    public void loadAd() {
        loaded = true;
    }

    public void pause() {
    }

    public void resume() {
    }
}
