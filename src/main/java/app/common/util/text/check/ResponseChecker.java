package app.common.util.text.check;

import java.util.Collection;
import java.util.Map;

/**
 * Emptiness check used on server replies, form fields and stored values.
 */
public class ResponseChecker {

    /** True for null, an empty text, an empty collection or an empty map. */
    public static boolean isEmpty(Object value) {
        if (value == null) {
            return true;
        }
        if (value instanceof CharSequence) {
            return ((CharSequence) value).length() == 0;
        }
        if (value instanceof Collection) {
            return ((Collection<?>) value).isEmpty();
        }
        if (value instanceof Map) {
            return ((Map<?, ?>) value).isEmpty();
        }
        return false;
    }
}
