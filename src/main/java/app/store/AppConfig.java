package app.store;

public class AppConfig {
    /**
     * Public and mutable static, so any class can reassign it at runtime.
     */
    public static String storeName = "playstore";
    /**
     * First part of the Batch INSTALL attribute, "<installPrefix>_<versionCode>".
     */
    public static String installPrefix = "playstore";
}
