/*
 * Compiles the pattern anew on each call and returns its first match anywhere in text, for example
 * "mp4" in "a.mp4".
 */
package func;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Regular-expression helper.
 */
public class reg {
    /** The text that pattern finds in text, or "" when it finds none. */
    public static String getBack(String text, String pattern) {
        Matcher m = Pattern.compile(pattern).matcher(text);
        return m.find() ? m.group() : "";
    }
}
