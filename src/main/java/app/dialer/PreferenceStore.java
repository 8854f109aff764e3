/*
 * Reads and writes typed values in the private SharedPreferences file named MyPrefs. Every
 * instance opens the same file, so a value written through one is seen by all.
 */
package app.dialer;

import android.content.Context;
import android.content.SharedPreferences;

/** Thin wrapper over the app's "MyPrefs" SharedPreferences. */
public class PreferenceStore {
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    public PreferenceStore(Context context)
    {
        prefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
    }

    public boolean contains(String key)
    {
        return prefs.contains(key);
    }

    public boolean getBoolean(String key)
    {
        // Missing keys read as false, 0 or the empty string, so use contains to tell an absent key
        // from a stored default.
        return prefs.getBoolean(key, false);
    }

    public int getInt(String key)
    {
        return prefs.getInt(key, 0);
    }

    public int getInt(String key, int defval)
    {
        return prefs.getInt(key, defval);
    }

    public String getString(String key)
    {
        return prefs.getString(key, "");
    }

    public void removekey(String key)
    {
        // commit writes to disk synchronously and blocks the calling thread. Each put or remove is
        // its own edit, so two calls are not applied as one unit.
        editor=prefs.edit();
        editor.remove(key);
        editor.commit();
    }

    public void putString(String key, String value)
    {
        editor=prefs.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public void putBoolean(String key, boolean value)
    {
        editor=prefs.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public void putInt(String key, int value)
    {
        editor=prefs.edit();
        editor.putInt(key, value);
        editor.commit();
    }
}
