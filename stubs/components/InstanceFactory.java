// Stand-in for Firebase's ComponentFactory: builds a component from its container.
package components;

import base.ComponentHost;

public interface InstanceFactory {
    Object createComponent(ComponentHost container);
}
