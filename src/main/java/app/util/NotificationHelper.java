/*
 * Static helpers over platform calls for notification channels, receiver registration, vibration,
 * strict mode and job constraints, most of them forwarding to a single framework method. Every
 * receiver is registered as not exported, so other apps cannot send broadcasts to it. Each channel
 * id appears in both a getter and a creator, so a channel created here is found again by the
 * matching getter.
 */
package app.util;

import receivers.ChangeReceiver;
import receivers.StatusReceiver;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.StrictMode;
import android.os.VibrationEffect;

public abstract class NotificationHelper {

    public static NotificationChannel getAvailabilityChannel(NotificationManager notificationManager) {
        // Returns null until a channel with this id has been created.
        return notificationManager.getNotificationChannel("com.google.android.gms.availability");
    }

    public static NotificationChannel getOfflineChannel(NotificationManager notificationManager) {
        return notificationManager.getNotificationChannel("offline_notification_channel");
    }

    public static NotificationChannel createOfflineChannel(int importance){
        return new NotificationChannel("offline_notification_channel", "AdMob Offline Notifications", importance);
    }
    public static void hideBadge(NotificationChannel channel){


        // Only takes effect if called before the channel is created with the notification manager.
        channel.setShowBadge(false);

    }

    public static NotificationChannel createAvailabilityChannel(String name){

        // Always uses high importance, and name is the label users see.
        return new NotificationChannel("com.google.android.gms.availability", name, NotificationManager.IMPORTANCE_HIGH);
    }




    public static Intent registerStickyReceiver(Context context, IntentFilter filter) {
        // A null receiver registers nothing and only returns the current sticky intent matching
        // the filter, or null if there is none.
        return context.registerReceiver(null, filter, Context.RECEIVER_NOT_EXPORTED);
    }


    public static void registerNetworkReceiver(Context context, StatusReceiver receiver, IntentFilter filter){
        context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    public static void doNothing(){

    }

    public static void registerStorageReceiver(Context context, StatusReceiver receiver, IntentFilter filter){
        context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    public static VibrationEffect createVibration(long time){
        // time is a duration in milliseconds and must be positive, otherwise createOneShot throws.
        return VibrationEffect.createOneShot(time, VibrationEffect.DEFAULT_AMPLITUDE);
    }

    public static void registerLocalReceiver(Context context, StatusReceiver receiver, IntentFilter filter){
        context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    public static void registerOtherReceiver(Context context, ChangeReceiver receiver, IntentFilter filter){
        context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    public static void enableUnbufferedIoDetection(StrictMode.ThreadPolicy.Builder builder){
        builder.detectUnbufferedIo();
    }

    /**
     * With required set to true, the job waits until device storage is not low.
     */
    public static void applyStorageNotLow(JobInfo.Builder builder, boolean required){
        builder.setRequiresStorageNotLow(required);

    }

    public static void applyBatteryNotLow(JobInfo.Builder builder, boolean required){
        builder.setRequiresBatteryNotLow(required);

    }
}
