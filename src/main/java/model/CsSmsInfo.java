/*
 * Immutable bundle of seven receiver class names, all set once in the constructor.
 */
package model;

/**
 * The receiver class names the core starts for its events: user joined, incoming call, chat,
 * group notification, missed call, promotional message and login elsewhere.
 */
public class CsSmsInfo {
    private final String userJoinedReceiver;
    private final String callReceiver;
    private final String chatReceiver;
    private final String groupNotificationReceiver;
    private final String callMissedReceiver;
    private final String promotionalMessageReceiver;
    private final String loginElsewhereReceiver;

    /**
     * All seven parameters are Strings, so a swapped pair still compiles and silently wires the
     * wrong receiver; keep the order the parameter names give.
     */
    public CsSmsInfo(String userJoinedReceiver, String callReceiver, String chatReceiver, String groupNotificationReceiver,
                     String callMissedReceiver, String promotionalMessageReceiver, String loginElsewhereReceiver) {
        this.userJoinedReceiver = userJoinedReceiver;
        this.callReceiver = callReceiver;
        this.chatReceiver = chatReceiver;
        this.groupNotificationReceiver = groupNotificationReceiver;
        this.callMissedReceiver = callMissedReceiver;
        this.promotionalMessageReceiver = promotionalMessageReceiver;
        this.loginElsewhereReceiver = loginElsewhereReceiver;
    }
}
