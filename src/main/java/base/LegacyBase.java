package base;

/**
 * Base of the deprecated app.compat.LegacyAdapter, which uses no member of it.
 */
public class LegacyBase {
}
