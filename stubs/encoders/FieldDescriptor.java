// Stand-in for Firebase encoders' FieldDescriptor: a field name with its annotations by type.
package encoders;

import java.util.Map;

public final class FieldDescriptor {
    public final String name;
    public final Map annotations;

    public FieldDescriptor(String name, Map annotations) {
        this.name = name;
        this.annotations = annotations;
    }
}
