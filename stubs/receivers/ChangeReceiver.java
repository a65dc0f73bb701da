// Stand-in for AdMob's change broadcast receiver: takes the broadcasts it is sent.
package receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
