// Stand-in for Firebase encoders' ObjectEncoderContext: takes one value per field.
package encoders;

import java.io.IOException;

/**
 * Lacks the library's float add and its nested calls.
 */
public interface ObjectEncoderContext {
    ObjectEncoderContext add(FieldDescriptor field, double value) throws IOException;
    ObjectEncoderContext add(FieldDescriptor field, Object value) throws IOException;
    ObjectEncoderContext add(FieldDescriptor field, boolean value) throws IOException;
    ObjectEncoderContext add(FieldDescriptor field, int value) throws IOException;
    ObjectEncoderContext add(FieldDescriptor field, long value) throws IOException;
}
