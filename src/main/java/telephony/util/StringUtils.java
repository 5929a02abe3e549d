/*
 * Package-private check treating null or zero-length strings as blank.
 */
package telephony.util;

public class StringUtils {

    static boolean isBlank(String line) {
        return (line == null) || (line.length() == 0) || (line.equals(""));
    }

}
