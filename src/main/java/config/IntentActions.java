/*
 * Holds the intent action strings of channel and stream events as static String fields, so senders
 * and receivers match on one shared value. The fields are not final: any code can reassign one,
 * and an IntentFilter built before the change keeps matching the old string.
 */
package config;

/**
 * Actions of the channel and stream events. ChannelResponseHandler sends the channel results with
 * a RESULT extra of "success" or "failure"; StreamCall sends the stream events. Every value is its
 * field name, except STREAM_CHAT_RECEIVED: it is the server request "sendChatInStreamReq" that
 * StreamCall also matches by name.
 */
public class IntentActions {
    /**
     * Sorted by name, except STREAM_CHAT_RECEIVED, which is placed last.
     */
    public static String ACCEPT_ADMIN_RESULT = "ACCEPT_ADMIN_RESULT";
    public static String ADD_ADMINS_RESULT = "ADD_ADMINS_RESULT";
    public static String ADMINS_ADDED = "ADMINS_ADDED";
    public static String ADMINS_DELETED = "ADMINS_DELETED";
    public static String ADMIN_EXITED = "ADMIN_EXITED";
    public static String BLOCK_USER_RESULT = "BLOCK_USER_RESULT";
    public static String CHANNEL_DELETED = "CHANNEL_DELETED";
    public static String CHANNEL_INFO_RESULT = "CHANNEL_INFO_RESULT";
    public static String CHANNEL_NAME_AVAILABILITY_RESULT = "CHANNEL_NAME_AVAILABILITY_RESULT";
    public static String CHANNEL_UPDATE_RESULT = "CHANNEL_UPDATE_RESULT";
    public static String CREATE_CHANNEL_RESULT = "CREATE_CHANNEL_RESULT";
    public static String DELETE_ADMINS_RESULT = "DELETE_ADMINS_RESULT";
    public static String DELETE_CHANNEL_RESULT = "DELETE_CHANNEL_RESULT";
    public static String EXIT_ADMIN_RESULT = "EXIT_ADMIN_RESULT";
    public static String FRIEND_SHARED_CHANNEL = "FRIEND_SHARED_CHANNEL";
    public static String LIKE_CHANNEL_RESULT = "LIKE_CHANNEL_RESULT";
    public static String RATE_CHANNEL_RESULT = "RATE_CHANNEL_RESULT";
    public static String RATING_COMMENTS_RESULT = "RATING_COMMENTS_RESULT";
    public static String RATING_DETAILS_RESULT = "RATING_DETAILS_RESULT";
    public static String REPORT_ILLEGAL_RESULT = "REPORT_ILLEGAL_RESULT";
    public static String REPORT_SPAM_RESULT = "REPORT_SPAM_RESULT";
    public static String SEARCH_CHANNEL_RESULT = "SEARCH_CHANNEL_RESULT";
    public static String SHARE_CHANNEL_RESULT = "SHARE_CHANNEL_RESULT";
    public static String STREAM_CHAT_RESULT = "STREAM_CHAT_RESULT";
    public static String STREAM_VIEWERS_RESULT = "STREAM_VIEWERS_RESULT";
    public static String STREAM_VIEWER_COUNT = "STREAM_VIEWER_COUNT";
    public static String SUBSCRIBERS_RESULT = "SUBSCRIBERS_RESULT";
    public static String SUBSCRIBER_COUNT_RESULT = "SUBSCRIBER_COUNT_RESULT";
    public static String SUBSCRIBE_RESULT = "SUBSCRIBE_RESULT";
    public static String UNBLOCK_USER_RESULT = "UNBLOCK_USER_RESULT";
    public static String UNSUBSCRIBE_RESULT = "UNSUBSCRIBE_RESULT";
    /**
     * Its value differs from its field name, so a receiver filtering on the literal text
     * STREAM_CHAT_RECEIVED would never get these events.
     */
    public static String STREAM_CHAT_RECEIVED = "sendChatInStreamReq";

    /**
     * These name stream lifecycle events rather than answers to requests.
     */
    public static String STREAM_STARTED = "STREAM_STARTED";
    public static String STREAM_JOINED = "STREAM_JOINED";
    public static String STREAM_FAILED = "STREAM_FAILED";
    public static String STREAM_ENDED = "STREAM_ENDED";
    public static String STREAM_STOPPED = "STREAM_STOPPED";
    public static String STREAM_VIEWING_STOPPED = "STREAM_VIEWING_STOPPED";
}
