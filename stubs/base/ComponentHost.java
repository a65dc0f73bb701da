// Stand-in for Firebase's ComponentContainer: the registered instances of each type.
package base;

import java.util.Set;

public interface ComponentHost {
    Object get(Class type);

    Set getAll(Class type);
}
