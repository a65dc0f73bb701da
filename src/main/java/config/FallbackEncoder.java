package config;

import encoders.EncodingException;
import encoders.ObjectEncoder;
import encoders.ObjectEncoderContext;
import encoding.proto.ProtobufWriter;
import java.io.IOException;
import java.util.Map;

/**
 * Kind 1 writes a map entry as a nested message (key under tag 1, value under tag 2); any other
 * kind is the writer's last resort and refuses the class it has no encoder for.
 */
public final class FallbackEncoder implements ObjectEncoder {
    public final int kind;

    public FallbackEncoder(int kind) {
        this.kind = kind;
    }

    @Override
    public void encode(Object obj, ObjectEncoderContext context) throws IOException {
        if (kind == 1) {
            Map.Entry entry = (Map.Entry) obj;
            context.add(ProtobufWriter.KEY_FIELD, entry.getKey());
            context.add(ProtobufWriter.VALUE_FIELD, entry.getValue());
            return;
        }
        throw new EncodingException("Couldn't find encoder for type " + obj.getClass().getCanonicalName());
    }
}
