// Stand-in for androidx.tracing (served only as an AAR): the trace sections Glide marks, passed on
// to the platform's tracing.
package androidx.tracing;

public final class Trace {
    /** The platform takes section names of at most 127 characters. */
    private static final int MAX_LENGTH = 127;

    public static void beginSection(String label) {
        android.os.Trace.beginSection(label.length() > MAX_LENGTH ? label.substring(0, MAX_LENGTH) : label);
    }

    public static void endSection() {
        android.os.Trace.endSection();
    }
}
