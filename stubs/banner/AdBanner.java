// Stand-in for AdMob's AdView.
package banner;

import android.content.Context;

public final class AdBanner extends AdBannerBase {
    public AdBanner(Context context) {
        super(context);
    }
}
