package app.dialer;

/**
 * Process-wide mutable state held in static fields. Every value returns to these defaults when the
 * process restarts.
 */
public class AppConstants {


    public static int totalCount = 0;
    /**
     * -1 means no item is selected.
     */
    public static int selectedIndex = -1;

    public static boolean isLoggedIn = false;
    public static int maxRetries = 2;

    public static String appName = "Kothon";
    public static String mobileNumber = "";
    public static String pin = "";
    public static String authToken = "";
    public static String sessionId = "";
    public static String accountNumber = "";
    public static String amount = "";
    public static String balance = "";
    public static String recipientNumber = "";
    public static String referenceId = "";
    public static String otpCode = "";
    public static String email = "";
    public static String fullName = "";
    public static String address = "";
    public static String bankName = "";
    public static boolean isCallActive = false;
    public static boolean isMuted = false;
    public static boolean isRegistered = false;
    public static String faqUrl = "https://www.provider.example/faq";
    /**
     * Ends in an open "username=" query parameter.
     */
    public static String walletUrl = "https://wallet.provider.example/wallet/wallet.php?username=";
    public static String termsUrl = "https://www.provider.example/terms-conditions";


    public static String appPathPrefix = "/kothon/";

    public static String smsBodyKey = "sms_body";

    /**
     * The leading spaces and the newlines are part of the shared text.
     */
    public static String shareMessage = " Download Kothon Android App\n https://play.google.com/store/apps/details?id=com.app.kothon&hl=en  \n Download Kothon IOS App\n https://apps.apple.com/us/app/kothon/id1551610848";

}
