// Stand-in for AdMob's status broadcast receiver: keeps the last broadcast it was sent.
package receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class StatusReceiver extends BroadcastReceiver {
    public Intent last;

    @Override
    public void onReceive(Context context, Intent intent) {
        last = intent;
    }
}
