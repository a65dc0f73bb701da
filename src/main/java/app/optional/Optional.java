/*
 * Abstract holder that either contains a value or not; subclasses decide which.
 */
package app.optional;

import java.io.Serializable;

public abstract class Optional implements Serializable {
   public abstract boolean isPresent();
   public abstract Object get();
}
