package state;

/**
 * The chat state that ChatRequests keeps; no request reads it yet.
 */
public class ChatState {
}
