/*
 * Checks ActionRunnable, which when run sends a payload and a code to a target chosen by its last
 * argument. Kind 3 delivers a result through an ActivityResultRegistry, kind 1 calls a ResultSink
 * with a code and an Intent, and kind 2 posts a notification from a SystemForegroundService. Kind
 * 4 turns an IntentSender failure into a result Intent, kind 5 calls a DialogHost listener, and
 * kind 6 requests permissions for an activity. The registry test also shows what happens to
 * results for a code that is repeated, unknown or has no callback yet.
 */
package app.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.activity.result.ActivityResultRegistry;
import androidx.activity.result.ActivityResultRegistry.CallbackAndContract;
import androidx.work.impl.foreground.SystemForegroundService;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;

import contract.SyncResult;
import dialogs.DialogHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActionRunnableTest {
    @Test
    public void registryDeliversAResultOnceOrKeepsItUntilACallbackComes() {
        List<Object> got = new ArrayList<>();
        ActivityResultRegistry registry = new ActivityResultRegistry();
        // Codes 7 and 8 map to keys, but only "pick" has a callback and is marked launched.
        registry.mRcToKey.put(7, "pick");
        registry.mRcToKey.put(8, "later");
        registry.mKeyToCallback.put("pick", new CallbackAndContract(got::add));
        registry.mLaunchedKeys.add("pick");
        new ActionRunnable(new SyncResult("first"), registry, 7, 3).run();
        // A second result for code 7 is neither delivered nor left pending, so only "first"
        // reaches the callback.
        new ActionRunnable(new SyncResult("again"), registry, 7, 3).run();
        // Code 9 has no key, so its result is dropped.
        new ActionRunnable(new SyncResult("unknown"), registry, 9, 3).run();
        new ActionRunnable(new SyncResult("kept"), registry, 8, 3).run();
        assertEquals(List.of("first"), got);
        // "later" has no callback, so its result is kept pending under its key until one
        // registers.
        assertEquals("kept", registry.mParsedPendingResults.get("later"));
        assertNull(registry.mParsedPendingResults.get("pick"));
    }

    @Test
    public void eachKindReachesItsTarget() {
        Intent data = new Intent("done");
        Object[] sink = new Object[2];
        // Kind 1 calls the sink with the code and the same Intent instance.
        new ActionRunnable((results.ResultSink) (code, intent) -> { sink[0] = code; sink[1] = intent; }, data, 5, 1).run();
        assertEquals(5, sink[0]);
        assertSame(data, sink[1]);

        SystemForegroundService service = new SystemForegroundService();
        Context context = RuntimeEnvironment.getApplication();
        service.mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification.Builder(context, "c").build();
        // Kind 2 posts the notification through the service's manager with the code, 3, as the
        // notification id.
        new ActionRunnable(notification, service, 3, 2).run();
        assertSame(notification, org.robolectric.Shadows.shadowOf(service.mNotificationManager).getNotification(3));

        List<Object> failed = new ArrayList<>();
        ActivityResultRegistry registry = new ActivityResultRegistry();
        registry.mRcToKey.put(4, "send");
        registry.mKeyToCallback.put("send", new CallbackAndContract(failed::add));
        registry.mLaunchedKeys.add("send");
        IntentSender.SendIntentException error = new IntentSender.SendIntentException("no");
        // Kind 4 delivers an Intent whose extra under the send-intent-exception key is the same
        // exception instance.
        new ActionRunnable(error, registry, 4, 4).run();
        assertSame(error, ((Intent) failed.get(0)).getSerializableExtra(
                "androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION"));

        DialogHost host = new DialogHost();
        Bundle bundle = new Bundle();
        host.listener = (code, result) -> { sink[0] = code; sink[1] = result; };
        // Kind 5 calls the host's listener with the code and the same Bundle.
        new ActionRunnable(bundle, host, 6, 5).run();
        assertEquals(6, sink[0]);
        assertSame(bundle, sink[1]);

        int[][] granted = new int[1][];
        SignInHubActivity activity = Robolectric.buildActivity(SignInHubActivity.class).get();
        // Package queries go to a Robolectric-built activity, which this anonymous instance does
        // not have itself. The permission results are captured instead of handled.
        SignInHubActivity spy = new SignInHubActivity() {
            @Override
            public PackageManager getPackageManager() { return activity.getPackageManager(); }
            @Override
            public String getPackageName() { return activity.getPackageName(); }
            @Override
            public void onRequestPermissionsResult(int code, String[] permissions, int[] results) { granted[0] = results; }
        };
        new ActionRunnable(new String[] {"android.permission.CAMERA"}, spy, 2, 6).run();
        // Kind 6 requests the camera permission, which this test never grants, so the result is
        // PERMISSION_DENIED.
        assertArrayEquals(new int[] {PackageManager.PERMISSION_DENIED}, granted[0]);
    }
}
