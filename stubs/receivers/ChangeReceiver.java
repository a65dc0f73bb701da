// Stand-in for AdMob's change broadcast receiver: counts the broadcasts it was sent.
package receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ChangeReceiver extends BroadcastReceiver {
    public int count;

    @Override
    public void onReceive(Context context, Intent intent) {
        count++;
    }
}
