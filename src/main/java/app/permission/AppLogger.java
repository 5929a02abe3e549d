/*
 * Reporting entry points that take an event name or message; every method body is empty, so each
 * call records nothing.
 */
package app.permission;

public class AppLogger {
    public static void reportScreenView(String name) {
    }

    public static void reportButtonTap(String name) {
    }

    public static void reportDialogOpened(String name) {
    }

    public static void reportPermissionGranted(String name) {
    }

    public static void reportSettingsOpened(String name) {
    }

    public static void reportError(String name) {
    }

    public static void reportStart(String name) {
    }

    public static void log(String message) {
    }
}
