package encoding.proto;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a field descriptor as a protobuf field; ProtobufAnnotation carries its tag.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Protobuf {
}
