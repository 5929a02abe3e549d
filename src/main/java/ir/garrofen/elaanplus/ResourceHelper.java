/*
 * Reads the library's string resources through the context that AppContextHolder keeps.
 */
package ir.garrofen.elaanplus;

final class ResourceHelper {

    static String getString(int resId) {
        return AppContextHolder.getAppContext().getString(resId);
    }
}
