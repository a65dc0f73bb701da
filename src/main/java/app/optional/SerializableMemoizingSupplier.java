/*
 * Serializable memoizing supplier that keeps its delegate and caches the delegate's first result
 * behind double-checked locking on a volatile flag.
 */
package app.optional;

import java.io.Serializable;

public final class SerializableMemoizingSupplier implements Supplier, Serializable {
   public final Supplier delegate;
   /**
    * Both cache fields are transient, so a deserialized copy starts uninitialized and calls the
    * delegate again on its first get.
    */
   public transient volatile boolean initialized;
   public transient Object value;

   public SerializableMemoizingSupplier(Supplier delegate) {
      this.delegate = delegate;
   }

   public Object get() {
      if (!this.initialized) {
         synchronized(this) {
            if (!this.initialized) {
               Object result = this.delegate.get();
               this.value = result;
               this.initialized = true;
               return result;
            }
         }
      }

      return this.value;
   }

   public String toString() {
      Object shown;
      if (this.initialized) {
         shown = "<supplier that returned " + this.value + ">";
      } else {
         shown = this.delegate;
      }

      return "Suppliers.memoize(" + shown + ")";
   }
}
