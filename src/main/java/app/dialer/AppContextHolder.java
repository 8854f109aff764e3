/*
 * Holds one application-wide Context in a public static field for other code.
 */
package app.dialer;

import android.content.Context;

public class AppContextHolder {
    public static Context appContext;
}
