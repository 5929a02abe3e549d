package app.store;

public class AppConfig {
    /**
     * Public and mutable static, so any class can reassign it at runtime.
     */
    public static String storeName = "playstore";
}
