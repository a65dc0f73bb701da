// Stand-in for Firebase encoders' EncodingException: an unchecked failure to encode a value.
package encoders;

public class EncodingException extends RuntimeException {
    public EncodingException(String message) {
        super(message);
    }
}
