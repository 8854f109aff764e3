package task;

/**
 * Base of the deprecated app.compat.LegacyWrapper, which uses no member of it.
 */
public class LegacyBaseTask {
}
