package config;

/**
 * App-wide static settings read elsewhere: store link, contact address, privacy policy link and
 * the AdMob banner and interstitial unit IDs.
 */
public class SettingsApp {

    //More Apps ----------- CHANGE THE LINK FOR "MORE APPS"
    public static String more_apps_link = "https://play.google.com/store/apps/developer?id=Example+Developer";

    public static String contact_us_email = "support@example.com";

    //Replace the privacy_policy_link.
    public static String privacy_policy_link = "http://policy.example/";


    //===================================================
    // ADMOB - Put your AdMob ID and Unit ID Below      =
    //===================================================
    public static String admBanner = "ca-app-pub-0000000000000000/0000000000";
    public static String Interstitial = "ca-app-pub-0000000000000000/0000000000";

}
