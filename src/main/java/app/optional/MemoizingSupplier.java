/*
 * Lazily calls a delegate supplier once and caches its result with double-checked locking. The
 * volatile initialized flag is read without the lock, and only the first caller to find it false
 * inside the monitor runs the delegate.
 */
package app.optional;

import java.util.Objects;

public final class MemoizingSupplier implements Supplier {
   public volatile Supplier delegate;
   public volatile boolean initialized;
   public Object value;

   public Object get() {
      // The value is written before the volatile write of initialized, so a thread that reads true
      // here also sees the value read on the last line.
      if (!this.initialized) {
         synchronized(this) {
            if (!this.initialized) {
               Supplier delegate = this.delegate;
               // The delegate must be set before the first get; if it is null, this throws
               // NullPointerException.
               Objects.requireNonNull(delegate);
               Object result = delegate.get();
               this.value = result;
               this.initialized = true;
               // the delegate is no longer needed once the value is cached
               this.delegate = null;
               return result;
            }
         }
      }

      return this.value;
   }

   public String toString() {
      Object shown = this.delegate;
      if (shown == null) {
         shown = "<supplier that returned " + this.value + ">";
      }

      return "Suppliers.memoize(" + shown + ")";
   }
}
