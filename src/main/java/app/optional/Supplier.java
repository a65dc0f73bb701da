/*
 * Single-method source of an object, implemented by the suppliers in this package.
 */
package app.optional;

public interface Supplier {
   Object get();
}
