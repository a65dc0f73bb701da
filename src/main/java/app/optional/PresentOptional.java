/*
 * Optional that always reports present and returns its reference from get.
 */
package app.optional;

public final class PresentOptional extends Optional {
   public final Object reference;

   public PresentOptional(Object reference) {
      this.reference = reference;
   }

   public boolean isPresent() {
      return true;
   }

   public Object get() {
      return this.reference;
   }

   public boolean equals(Object object) {
      if (object instanceof PresentOptional) {
         PresentOptional that = (PresentOptional)object;
         // Calls equals on the reference, and hashCode also dereferences it, so both throw
         // NullPointerException if the reference is null.
         return this.reference.equals(that.reference);
      } else {
         return false;
      }
   }

   public int hashCode() {
      // Adds the reference's hash to a fixed offset, so equal references give equal hashes.
      return 1502476572 + this.reference.hashCode();
   }

   public String toString() {
      return "Optional.of(" + this.reference + ")";
   }
}
