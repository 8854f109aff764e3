package app.dialer;

import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * AppLogger
 *
 * Shared runtime settings and call state, plus the application-wide SLF4J logger.
 *
 * <p>
 * Naming:
 * <ul>
 *   <li>logger → SLF4J {@link org.slf4j.Logger} instance named "kothon"</li>
 * </ul>
 */
public class AppLogger {
        /**
         * Static fields shared across the whole process. None are synchronized.
         */
        public static ArrayList<Integer> pendingIds = new ArrayList<>();
        /**
         * The signalling server; the system properties app.server.host and app.server.port
         * override them (runs and tests point them at 127.0.0.1).
         */
        public static String serverHost = System.getProperty("app.server.host", "ss.provider.example");
        public static int serverPort = Integer.getInteger("app.server.port", 8050);
        public static String dbName = "kothon";
        public static String dbUser = "YOUR_DB_USER";

        public static String testAccountId = "testid";

        public static String lastMessage = "";
        /**
         * Classes in this package log through this single SLF4J logger named "kothon".
         */
        public static final Logger logger = LoggerFactory.getLogger("kothon");
        public static int counter = 0;
        public static String lastError = "";
        public static int retryCount = 0;

        public static String dbPassword = "password";
        public static String currentNumber = "";
        public static boolean isOnline = true;
        public static int pollIntervalSec = 0;
        public static String pendingCode = "";
        /**
         * CallFocusManager requests audio focus only while this is at most 1.
         */
        public static int inCallCount = 0;
        public static boolean isDialing = false;
        public static boolean isRecording = false;

        /**
         * Number being registered or recovered, with its country code and the PIN sent to it.
         */
        public static String phoneNumber = "";
        public static String countryCode = "";
        public static int verificationPin = 0;
        public static String accountName = "";
        public static String accountPassword = "";
        public static String oldUserName = "";
        public static String oldPassword = "";
        /**
         * Positive while a call runs; CallReceiver sets it from the persisted CallRunning flag.
         */
        public static int callState = 0;
        public static String currentCallId = "";
        public static String lastNumber = "";
}
