package app.core.config;

/**
 * The app's settings: ads, the backend's addresses and the support address. The URLs end with a
 * slash; relative paths from the catalogue are appended to imageBaseUrl.
 */
public class AppConfig {
    public static boolean adsEnabled = false;
    public static String adUnitId = "banner";
    public static String facebookPlacementId = "banner";
    public static String apiBaseUrl = "http://localhost:8080/api/";
    public static String imageBaseUrl = "http://localhost:8080/images/";
    public static String reportBaseUrl = "http://localhost:8080/images/";
    public static String supportEmail = "support@localhost";
}
