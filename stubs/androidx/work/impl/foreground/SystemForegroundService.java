// Stand-in for WorkManager's foreground service: its notification manager.
package androidx.work.impl.foreground;

import android.app.NotificationManager;

public class SystemForegroundService {
    public NotificationManager mNotificationManager;
}
