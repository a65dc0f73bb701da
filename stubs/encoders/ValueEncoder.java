// Stand-in for Firebase encoders' ValueEncoder: writes an object as one scalar.
package encoders;

import java.io.IOException;

public interface ValueEncoder {
    void encode(Object obj, ValueEncoderContext context) throws IOException;
}
