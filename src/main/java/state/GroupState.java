package state;

/**
 * The group state that ChatRequests keeps; no request reads it yet.
 */
public class GroupState {
}
