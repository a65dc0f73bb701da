/*
 * Lets a ValueEncoder write a single string or boolean for the current field by forwarding it to
 * the owning ProtobufWriter. Before each use, the writer fills in field and skipDefault and clears
 * hasValue, so one instance is reused for every value. A second add before that reset throws
 * EncodingException.
 */
package encoding.proto;

import encoders.EncodingException;
import encoders.FieldDescriptor;
import encoders.ValueEncoderContext;
import java.io.IOException;

public final class ProtobufValueContext implements ValueEncoderContext {
    public FieldDescriptor field;
    public boolean hasValue = false;
    public final ProtobufWriter owner;
    public boolean skipDefault = false;

    public ProtobufValueContext(ProtobufWriter protobufWriter) {
        this.owner = protobufWriter;
    }

    @Override
    public final ValueEncoderContext add(String str) throws IOException {
        if (this.hasValue) {
            throw new EncodingException("Cannot encode a second value in the ValueEncoderContext");
        }
        this.hasValue = true;
        this.owner.encodeValue(this.field, str, this.skipDefault);
        return this;
    }

    @Override
    public final ValueEncoderContext add(boolean z) throws IOException {
        if (this.hasValue) {
            throw new EncodingException("Cannot encode a second value in the ValueEncoderContext");
        }
        this.hasValue = true;
        // true is written as varint 1 and false as 0, and the 0 is omitted when skipDefault is
        // set.
        this.owner.encodeInt(this.field, z ? 1 : 0, this.skipDefault);
        return this;
    }
}
