/*
 * Supplier that returns one fixed object on every get call. Equality and hash follow that object,
 * so two suppliers wrapping equal objects (or both wrapping null) compare equal.
 */
package app.optional;

import java.util.Objects;

import java.io.Serializable;
import java.util.Arrays;

public final class ConstantSupplier implements Supplier, Serializable {
   public final Object instance;

   public ConstantSupplier(Object instance) {
      this.instance = instance;
   }

   public Object get() {
      return this.instance;
   }

   public boolean equals(Object obj) {
      if (obj instanceof ConstantSupplier) {
         ConstantSupplier that = (ConstantSupplier)obj;
         return (Objects.equals(this.instance, that.instance));
      } else {
         return false;
      }
   }

   public int hashCode() {
      // Hashing a one-element array gives 31 plus the object's hash, or just 31 when the object is
      // null.
      return (Arrays.hashCode(new Object[] {this.instance}));
   }

   public String toString() {
      return "Suppliers.ofInstance(" + this.instance + ")";
   }
}
