// Stand-in for androidx's activity-result receiver.
package results;

import android.content.Intent;

public interface ResultSink {
    void deliver(int requestCode, Intent data);
}
