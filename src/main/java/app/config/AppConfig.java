package app.config;

/**
 * Settings of the app: the enterprise key and account from the manifest's WELTEREN_* meta-data, the id
 * of this phone, the app's version, and where the upgrade button sends the user.
 */
public class AppConfig {

    /** Enterprise key (WELTEREN_APPKEY): the terminal id in the cloud server's paths and its "sn" field. */
    public static String appKey;
    public static String username;
    public static String password;
    /** Id of this phone, sent as "mid": md5 of its Android id and serial. */
    public static String deviceKey;
    public static String version;
    public static String deviceVersion;

    /** Key of the device passwords that the cloud server sends encrypted. */
    public static final String DES_KEY = "YOUR_DES_KEY_HERE";

    /** Store pages that the upgrade button opens (for the app's own brand and two partner brands). */
    public static String appStoreUrl = System.getProperty("iphome.appStoreUrl", "market://details?id=com.solvitix.iphome");
    public static String partnerStoreUrl = System.getProperty("iphome.partnerStoreUrl", appStoreUrl);
    public static String cloudPartnerStoreUrl = System.getProperty("iphome.cloudPartnerStoreUrl", appStoreUrl);
}
