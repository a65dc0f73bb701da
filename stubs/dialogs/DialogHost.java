// Stand-in for androidx's fragment-result host: its listener.
package dialogs;

import android.os.Bundle;

public class DialogHost {
    public Listener listener;

    public interface Listener {
        void onResult(int requestCode, Bundle result);
    }
}
