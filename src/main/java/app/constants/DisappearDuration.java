/*
 * Three constants: OFF first, then the one-day and seven-day durations.
 */
package app.constants;

public enum DisappearDuration {
    OFF,
    ONE_DAY,
    SEVEN_DAYS
}
