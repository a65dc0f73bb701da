// Stand-in for androidx.activity's registered callback entry.
package androidx.activity.result;

public class c {
    public final b_2 a;

    public c(b_2 a) {
        this.a = a;
    }
}
