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
    /**
     * Where the chat screen's elapsed-time display starts counting.
     */
    public static int timerStartSeconds = 0;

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
    /**
     * Web pages the app shows; the system properties app.faq.url, app.wallet.url, app.terms.url
     * and app.topup.url override them (runs and tests point them at 127.0.0.1).
     */
    public static String faqUrl = System.getProperty("app.faq.url", "https://www.provider.example/faq");
    /**
     * Ends in an open "username=" query parameter.
     */
    public static String walletUrl = System.getProperty("app.wallet.url", "https://wallet.provider.example/wallet/wallet.php?username=");
    public static String termsUrl = System.getProperty("app.terms.url", "https://www.provider.example/terms-conditions");
    /**
     * Top-up portal; the Base64 of the number and of the random id follow it as two path parts.
     */
    public static String topUpUrl = System.getProperty("app.topup.url", "https://topup-portal.example/validate-user/");


    public static String appPathPrefix = "/kothon/";

    public static String smsBodyKey = "sms_body";

    /**
     * The leading spaces and the newlines are part of the shared text.
     */
    public static String shareMessage = " Download Kothon Android App\n https://play.google.com/store/apps/details?id=com.app.kothon&hl=en  \n Download Kothon IOS App\n https://apps.apple.com/us/app/kothon/id1551610848";

}
