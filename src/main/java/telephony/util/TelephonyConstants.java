/*
 * Holds the package's empty-result sentinel, which is null, returned for missing values.
 */
package telephony.util;

public class TelephonyConstants {

    static final String EMPTY = null;

}
