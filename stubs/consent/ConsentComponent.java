// Stand-in for the consent SDK's component: one per application, its consent information and its executor.
package consent;

import android.content.Context;

public final class ConsentComponent {
    private static ConsentComponent instance;
    private final Context app;
    public final Object informationProvider = new LazyProvider(() -> new ConsentState(this));
    public final Object executor = new BackgroundExecutor();

    private ConsentComponent(Context app) {
        this.app = app;
    }

    public static synchronized ConsentComponent get(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.app != app) instance = new ConsentComponent(app);
        return instance;
    }
}
