/*
 * Serializes objects into the protobuf wire format by writing field keys, varints, fixed-width
 * little-endian numbers and length-delimited bytes to an OutputStream. encodeValue dispatches on
 * the runtime type: strings, byte arrays, numbers and booleans are written directly, and
 * collections repeat the field. Maps become one nested entry per pair, and any other object goes
 * to a registered ObjectEncoder, a ValueEncoder through the shared ProtobufValueContext, an enum
 * number, or the fallback encoder. Nested messages are encoded twice, first into a counting stream
 * to learn the length prefix and then for real, so object encoders must produce identical bytes on
 * both passes.
 */
package encoding.proto;

import config.FallbackEncoder;
import encoders.EncodingException;
import encoders.FieldDescriptor;
import encoders.ObjectEncoder;
import encoders.ObjectEncoderContext;
import encoders.ValueEncoder;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import types.ProtoEnum;

public final class ProtobufWriter implements ObjectEncoderContext {
    public static final Charset UTF_8 = Charset.forName("UTF-8");
    /**
     * Descriptors named key and value, tagged 1 and 2; each carries a ProtobufAnnotation under
     * Protobuf.class so that tagOf can resolve it.
     */
    public static final FieldDescriptor KEY_FIELD;
    public static final FieldDescriptor VALUE_FIELD;
    public static final FallbackEncoder DEFAULT_CONFIG;
    /**
     * One context is shared by every ValueEncoder call; encodeValue resets its fields before
     * handing it out.
     */
    public final ProtobufValueContext context = new ProtobufValueContext(this);
    public final FallbackEncoder fallbackEncoder;
    /**
     * Keyed by class and looked up with obj.getClass(), so a subclass matches only if its own
     * class is a key.
     */
    public final HashMap objectEncoders;
    /**
     * Mutable sink; encodeNested swaps it for a length counter during the measuring pass.
     */
    public OutputStream output;
    public final HashMap valueEncoders;

    static {
        ProtobufAnnotation keyTag = new ProtobufAnnotation(1);
        HashMap keyAnnotations = new HashMap<>();
        keyAnnotations.put(Protobuf.class, keyTag);
        // The annotation map is copied and wrapped as unmodifiable, so later changes to
        // keyAnnotations do not reach the descriptor.
        KEY_FIELD = new FieldDescriptor("key", Collections.unmodifiableMap(new HashMap<>(keyAnnotations)));
        ProtobufAnnotation valueTag = new ProtobufAnnotation(2);
        HashMap valueAnnotations = new HashMap<>();
        valueAnnotations.put(Protobuf.class, valueTag);
        VALUE_FIELD = new FieldDescriptor("value", Collections.unmodifiableMap(new HashMap<>(valueAnnotations)));
        // Encoder used for every Map entry in encodeValue.
        DEFAULT_CONFIG = new FallbackEncoder(1);
    }

    public ProtobufWriter(ByteArrayOutputStream byteArrayOutputStream, HashMap objectEncoders, HashMap valueEncoders, FallbackEncoder fallbackEncoder) {
        this.output = byteArrayOutputStream;
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
    }

    public final void encodeNested(ObjectEncoder objectEncoder, FieldDescriptor fieldDescriptor, Object obj, boolean skipDefault) throws IOException {
        long length;
        // first pass only measures the length of the nested message
        try (LengthCountingOutputStream lengthCountingOutputStream = new LengthCountingOutputStream()) {
            lengthCountingOutputStream.length = 0L;
            OutputStream outputStream = this.output;
            // Every write made during the first pass, including those from deeper nested calls,
            // goes to the counter; the finally block restores the real stream even if encoding
            // throws.
            this.output = lengthCountingOutputStream;
            try {
                objectEncoder.encode(obj, this);
            } finally {
                this.output = outputStream;
            }
            length = lengthCountingOutputStream.length;
        }
        // With skipDefault set, a message that measured zero bytes is dropped entirely, key
        // included.
        if (skipDefault && length == 0) {
            return;
        }
        // Wire type 2 means length-delimited. For example, tag 3 gives key (3 << 3) | 2 = 26,
        // followed by the measured length as a varint and then the second, real encoding pass.
        writeVarint32((tagOf(fieldDescriptor) << 3) | 2);
        writeVarint64(length);
        objectEncoder.encode(obj, this);
    }

    // base-128 varint, lowest 7 bits first
    public final void writeVarint32(int value) throws IOException {
        // The mask -128 keeps every bit above the low seven. The unsigned shift makes a negative
        // int end after five bytes of its 32-bit pattern. Example: 300 is written as 0xAC, 0x02.
        while ((value & -128) != 0) {
            this.output.write((value & 127) | 128);
            value >>>= 7;
        }
        this.output.write(value & 127);
    }

    /**
     * Same scheme over 64 bits, so a negative long takes ten bytes.
     */
    public final void writeVarint64(long value) throws IOException {
        while ((-128 & value) != 0) {
            this.output.write((((int) value) & 127) | 128);
            value >>>= 7;
        }
        this.output.write(((int) value) & 127);
    }

    @Override
    public final ObjectEncoderContext add(FieldDescriptor fieldDescriptor, double value) throws IOException {
        // The public add overloads pass skipDefault true, so zero, empty and false values are left
        // out of the output.
        encodeDouble(fieldDescriptor, value, true);
        return this;
    }

    @Override
    public final ObjectEncoderContext add(FieldDescriptor fieldDescriptor, Object obj) throws IOException {
        encodeValue(fieldDescriptor, obj, true);
        return this;
    }

    @Override
    public final ObjectEncoderContext add(FieldDescriptor fieldDescriptor, boolean value) throws IOException {
        encodeInt(fieldDescriptor, value ? 1 : 0, true);
        return this;
    }

    @Override
    public final ObjectEncoderContext add(FieldDescriptor fieldDescriptor, int value) throws IOException {
        encodeInt(fieldDescriptor, value, true);
        return this;
    }

    @Override
    public final ObjectEncoderContext add(FieldDescriptor fieldDescriptor, long value) throws IOException {
        // Longs skip encodeInt so that all 64 bits are kept, and zero is never written here.
        if (value != 0) {
            writeVarint32((tagOf(fieldDescriptor) << 3) | 0);
            writeVarint64(value);
        }
        return this;
    }

    public final void encodeInt(FieldDescriptor fieldDescriptor, int value, boolean skipDefault) throws IOException {
        // skipDefault true means skip zero; skipDefault false writes the zero explicitly.
        if (value != 0 || !skipDefault) {
            writeVarint32((tagOf(fieldDescriptor) << 3) | 0);
            writeVarint32(value);
        }
    }

    public final void encodeDouble(FieldDescriptor fieldDescriptor, double value, boolean skipDefault) throws IOException {
        if (value != 0.0d || !skipDefault) {
            // Wire type 1 is fixed 64-bit: the key, then the eight little-endian bytes of the
            // double. Under skipDefault, -0.0 compares equal to 0.0 and is omitted as well.
            writeVarint32((tagOf(fieldDescriptor) << 3) | 1);
            this.output.write(ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putDouble(value).array());
        }
    }

    public final void encodeValue(FieldDescriptor fieldDescriptor, Object obj, boolean skipDefault) throws IOException {
        // A null value writes nothing, whatever skipDefault is.
        if (obj != null) {
            // Branches are tested in order, so Double and Float are caught before the general
            // Number branch.
            if (obj instanceof CharSequence) {
                CharSequence charSequence = (CharSequence) obj;
                if (!skipDefault || charSequence.length() != 0) {
                    writeVarint32((tagOf(fieldDescriptor) << 3) | 2);
                    // The length prefix is the UTF-8 byte count, not the char count; for example,
                    // "é" is one char but two bytes.
                    byte[] bytes = charSequence.toString().getBytes(UTF_8);
                    writeVarint32(bytes.length);
                    this.output.write(bytes);
                }
            } else if (obj instanceof Collection) {
                // Each element is written as its own field with the same tag and skipDefault
                // false, so zero or empty elements still appear; a nested collection is flattened
                // into the same tag.
                for (Object element : (Collection) obj) {
                    encodeValue(fieldDescriptor, element, false);
                }
            } else if (obj instanceof Map) {
                for (Map.Entry entry : (Set<Map.Entry>) ((Map) obj).entrySet()) {
                    // Each entry is written as a nested message on this field, and skipDefault
                    // false keeps it even if it measures zero bytes.
                    encodeNested(DEFAULT_CONFIG, fieldDescriptor, entry, false);
                }
            } else if (obj instanceof Double) {
                encodeDouble(fieldDescriptor, ((Double) obj).doubleValue(), skipDefault);
            } else if (obj instanceof Float) {
                float floatValue = ((Float) obj).floatValue();
                if (!skipDefault || floatValue != 0.0f) {
                    // Wire type 5 is fixed 32-bit: the key, then four little-endian float bytes.
                    writeVarint32((tagOf(fieldDescriptor) << 3) | 5);
                    this.output.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putFloat(floatValue).array());
                }
            } else if (obj instanceof Number) {
                // Other Number types are narrowed with longValue() and written as varints; for
                // example, Integer 7 gives the key and then 0x07.
                long longValue = ((Number) obj).longValue();
                if (!skipDefault || longValue != 0) {
                    writeVarint32((tagOf(fieldDescriptor) << 3) | 0);
                    writeVarint64(longValue);
                }
            } else if (obj instanceof Boolean) {
                encodeInt(fieldDescriptor, ((Boolean) obj).booleanValue() ? 1 : 0, skipDefault);
            } else if (obj instanceof byte[]) {
                byte[] bytes = (byte[]) obj;
                if (!skipDefault || bytes.length != 0) {
                    writeVarint32((tagOf(fieldDescriptor) << 3) | 2);
                    writeVarint32(bytes.length);
                    this.output.write(bytes);
                }
            } else {
                // Lookup order is exact-class ObjectEncoder, then ValueEncoder, then ProtoEnum,
                // then Enum, then the fallback encoder.
                Class cls = obj.getClass();
                ObjectEncoder objectEncoder = (ObjectEncoder) this.objectEncoders.get(cls);
                if (objectEncoder != null) {
                    encodeNested(objectEncoder, fieldDescriptor, obj, skipDefault);
                    return;
                }
                ValueEncoder valueEncoder = (ValueEncoder) this.valueEncoders.get(obj.getClass());
                if (valueEncoder != null) {
                    ProtobufValueContext protobufValueContext = this.context;
                    // After this reset the context accepts exactly one value, which its add
                    // methods write back through this writer.
                    protobufValueContext.hasValue = false;
                    protobufValueContext.field = fieldDescriptor;
                    protobufValueContext.skipDefault = skipDefault;
                    valueEncoder.encode(obj, protobufValueContext);
                } else if (obj instanceof ProtoEnum) {
                    // Enums always pass skipDefault true here, so number 0 or ordinal 0 is never
                    // written, whatever the caller asked for.
                    encodeInt(fieldDescriptor, ((ProtoEnum) obj).number, true);
                } else if (obj instanceof Enum) {
                    // ordinal() follows declaration order, so reordering the constants changes the
                    // bytes produced.
                    encodeInt(fieldDescriptor, ((Enum) obj).ordinal(), true);
                } else {
                    encodeNested(this.fallbackEncoder, fieldDescriptor, obj, skipDefault);
                }
            }
        }
    }

    /**
     * Throws EncodingException when the descriptor has no Protobuf annotation, so every descriptor
     * passed to this writer must carry one.
     */
    public static int tagOf(FieldDescriptor fieldDescriptor) {
        Protobuf protobuf = (Protobuf) fieldDescriptor.annotations.get(Protobuf.class);
        if (protobuf == null) {
            throw new EncodingException("Field has no @Protobuf config");
        }
        return ((ProtobufAnnotation) protobuf).tag;
    }
}
