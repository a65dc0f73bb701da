/*
 * Checks two memoizing suppliers. The first calls its delegate once, keeps the value and prints it
 * in its toString. The second does not keep a failure: a delegate that throws is called again on
 * the next get.
 */
package app.optional;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class MemoizingSupplierTest {
    private int calls;

    @Test
    public void callsDelegateOnceAndPrintsValue() {
        MemoizingSupplier supplier = new MemoizingSupplier();
        // The lambda counts its calls in the field, so a second get that reached the delegate
        // would return "v2".
        supplier.delegate = () -> "v" + (++calls);
        assertEquals("v1", supplier.get());
        assertEquals("v1", supplier.get());
        assertEquals(1, calls);
        // Once a value is held, toString names the value rather than the delegate.
        assertEquals("Suppliers.memoize(<supplier that returned v1>)", supplier.toString());
    }

    @Test
    public void failedDelegateIsRetried() {
        SerializableMemoizingSupplier supplier = new SerializableMemoizingSupplier(() -> {
            // Only the first call throws. The second returns 2, and that value is then kept.
            if (++calls == 1) throw new IllegalStateException();
            return calls;
        });
        assertThrows(IllegalStateException.class, supplier::get);
        assertEquals(2, supplier.get());
        assertEquals(2, supplier.get());
    }
}
