/*
 * Checks the bytes that ProtobufWriter writes for fields whose FieldDescriptor carries a Protobuf
 * annotation with the tag. Covered are ints as varints and a map as a nested key and value entry.
 * Objects of an unknown class and fields without the annotation must throw. A value encoder that
 * writes more than one value must throw after its first value is written.
 */
package encoding.proto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertThrows;

import config.FallbackEncoder;
import encoders.EncodingException;
import encoders.FieldDescriptor;
import encoders.ValueEncoder;
import java.io.ByteArrayOutputStream;
import java.util.Collections;
import java.util.HashMap;
import org.junit.Test;

public class ProtobufWriterTest {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    /**
     * Both maps start empty, and one test adds a Locale encoder to valueEncoders.
     */
    private final ProtobufWriter writer = new ProtobufWriter(out, new HashMap(), new HashMap(), new FallbackEncoder(0));

    private static FieldDescriptor field(int tag) {
        return new FieldDescriptor("f", Collections.singletonMap(Protobuf.class, new ProtobufAnnotation(tag)));
    }

    @Test
    public void intIsTaggedVarint() throws Exception {
        writer.add(field(1), 150);
        // Tag 1 with the varint wire type gives key 0x08. For 150, the low seven bits 0x16 plus
        // the continuation bit give 0x96, followed by 0x01.
        assertArrayEquals(new byte[] {0x08, (byte) 0x96, 0x01}, out.toByteArray());
    }

    @Test
    public void mapEntryIsNestedKeyAndValue() throws Exception {
        writer.add(field(3), Collections.singletonMap("a", 1));
        // Tag 3 as a length-delimited field gives 0x1a and length 5. Inside, the key is field 1
        // (0x0a, length 1, 'a') and the value is field 2 (0x10, varint 1).
        assertArrayEquals(new byte[] {0x1a, 5, 0x0a, 1, 'a', 0x10, 1}, out.toByteArray());
    }

    @Test
    public void unknownClassIsRefused() {
        assertThrows(EncodingException.class, () -> writer.add(field(1), new Object()));
    }

    @Test
    public void valueEncoderWritesOneValueOnly() throws Exception {
        writer.valueEncoders.put(java.util.Locale.class, (ValueEncoder) (obj, context) -> context.add(obj.toString()).add(true));
        // The encoder writes the string and then tries a second value; the throw comes on the
        // second, so "hi" under tag 2 (0x12, length 2) is already in the stream.
        assertThrows(EncodingException.class, () -> writer.add(field(2), new java.util.Locale("hi")));
        assertArrayEquals(new byte[] {0x12, 2, 'h', 'i'}, out.toByteArray());
    }

    @Test
    public void fieldWithoutProtobufIsRefused() {
        assertThrows(EncodingException.class, () -> writer.add(new FieldDescriptor("x", Collections.emptyMap()), 5));
    }
}
