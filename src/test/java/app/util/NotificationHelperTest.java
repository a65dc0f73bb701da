/*
 * Checks under Robolectric that NotificationHelper's helpers act on the platform services. The
 * offline channel lookup finds nothing at first. A channel made by createOfflineChannel and passed
 * through hideBadge is then read back from the manager with badges off. A receiver registered
 * through registerNetworkReceiver gets a broadcast that matches its filter.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import receivers.StatusReceiver;

@RunWith(RobolectricTestRunner.class)
public class NotificationHelperTest {
    @Test
    public void channelsAndReceiversReachThePlatform() {
        Context context = RuntimeEnvironment.getApplication();
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        // The lookup must find nothing before createNotificationChannel, so the later assertion
        // can only pass on the channel this test registers.
        assertNull(NotificationHelper.getOfflineChannel(manager));
        android.app.NotificationChannel channel = NotificationHelper.createOfflineChannel(3);
        NotificationHelper.hideBadge(channel);
        manager.createNotificationChannel(channel);
        assertFalse(NotificationHelper.getOfflineChannel(manager).canShowBadge());

        StatusReceiver receiver = new StatusReceiver();
        NotificationHelper.registerNetworkReceiver(context, receiver, new IntentFilter("test.STATUS"));
        context.sendBroadcast(new Intent("test.STATUS"));
        // Broadcasts are delivered on the main looper, so it is idled before the receiver's last
        // intent is read.
        ShadowLooper.idleMainLooper();
        assertEquals("test.STATUS", receiver.last.getAction());
    }
}
