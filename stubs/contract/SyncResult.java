// Stand-in for androidx.activity's synchronous contract result.
package contract;

public final class SyncResult {
    public final Object value;

    public SyncResult(Object value) {
        this.value = value;
    }
}
