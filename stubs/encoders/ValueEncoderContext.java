// Stand-in for Firebase encoders' ValueEncoderContext: takes the single scalar of a value.
package encoders;

import java.io.IOException;

public interface ValueEncoderContext {
    ValueEncoderContext add(String value) throws IOException;
    ValueEncoderContext add(boolean value) throws IOException;
}
