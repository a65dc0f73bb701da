package app.optional;

import java.io.Serializable;

/**
 * Caches the delegate's first result; only the delegate is serialized.
 */
public final class SerializableMemoizingSupplier implements Supplier, Serializable {
   public final Supplier delegate;
   /**
    * Transient, so a deserialized copy starts uninitialized and calls the delegate again.
    */
   public transient volatile boolean initialized;
   public transient Object value;

   public SerializableMemoizingSupplier(Supplier delegate) {
      this.delegate = delegate;
   }

   public Object get() {
      if (!this.initialized) {
         synchronized(this) {
            // Rechecked under the lock so concurrent first callers run the delegate once.
            if (!this.initialized) {
               Object t = this.delegate.get();
               this.value = t;
               // Written after value; the volatile write makes value visible to lock-free readers.
               this.initialized = true;
               return t;
            }
         }
      }

      return this.value;
   }

   public String toString() {
      Object o;
      if (this.initialized) {
         String valueText = String.valueOf(this.value);
         // Capacity 25 covers "<supplier that returned " (24 chars) plus ">".
         o = (new StringBuilder(25 + valueText.length())).append("<supplier that returned ").append(valueText).append(">").toString();
      } else {
         o = this.delegate;
      }

      String shownText = String.valueOf(o);
      return (new StringBuilder(19 + shownText.length())).append("Suppliers.memoize(").append(shownText).append(")").toString();
   }
}
