package app.text;

/**
 * String building helpers.
 */
public final class NumberFormat {
    public static String concat(String prefix, Object value) {
        return prefix + value;
    }

    public static String appendWithSuffix(StringBuilder sb, int value, String suffix) {
        return sb.append(value).append(suffix).toString();
    }
}
