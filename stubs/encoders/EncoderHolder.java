// Stand-in for Firebase's JSON data encoder: writes an object's public fields as a JSON object.
package encoders;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public final class EncoderHolder {
    public static final EncoderHolder encoder = new EncoderHolder();

    public String encode(Object obj) {
        StringBuilder sb = new StringBuilder();
        write(sb, obj);
        return sb.toString();
    }

    private static void write(StringBuilder sb, Object v) {
        if (v == null || v instanceof Number || v instanceof Boolean) {
            sb.append(v);
        } else if (v instanceof CharSequence || v instanceof Enum) {
            sb.append('"').append(v.toString().replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
        } else {
            // Any other type, arrays and collections included, becomes an object of its public
            // fields, where Firebase writes JSON arrays and throws for unregistered types.
            sb.append('{');
            String sep = "";
            for (Field f : v.getClass().getFields()) {
                if (Modifier.isStatic(f.getModifiers())) continue;
                sb.append(sep).append('"').append(f.getName()).append("\":");
                try {
                    write(sb, f.get(v));
                } catch (IllegalAccessException e) {
                    throw new EncodingException(e.toString());
                }
                sep = ",";
            }
            sb.append('}');
        }
    }
}
