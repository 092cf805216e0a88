package com.lantavel.alienkeyboard.config;

/**
 * The app's settings, read by MainActivity. selectedAds names the ad network; serverThemes "1"
 * loads the theme list from themesUrl instead of the bundled assets.
 */
public class AppConfig {
    /**
     * These are mutable statics. The tests and AppLauncher overwrite selectedAds, serverThemes and
     * themesUrl before starting MainActivity.
     */
    public static String selectedAds = "ADMOB";
    public static String backupAds = "STARTAPP";
    public static String adSetupKey = "YOUR_SETUP_KEY";
    public static String mainInitId = "YOUR_MAIN_INIT_ID";
    public static String backupInitId = "YOUR_BACKUP_INIT_ID";
    public static String mainBannerId = "YOUR_MAIN_BANNER_ID";
    public static String backupBannerId = "YOUR_BACKUP_BANNER_ID";
    public static String mainInterstitialId = "YOUR_MAIN_INTERSTITIAL_ID";
    public static String backupInterstitialId = "YOUR_BACKUP_INTERSTITIAL_ID";
    public static String admobExtra1 = "";
    public static String admobExtra2 = "";
    public static String admobExtra3 = "";
    public static String admobExtra4 = "";
    public static String admobExtra5 = "";
    public static int interstitialInterval = 1;
    /**
     * This is a string, not a boolean: "1" turns server themes on.
     */
    public static String serverThemes = "0";
    public static String themesUrl = "https://drive.google.com/uc?export=download&id=YOUR_FILE_ID";
}
