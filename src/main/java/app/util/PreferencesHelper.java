/*
 * Reads and writes single values in the app's default SharedPreferences. Each put commits
 * synchronously before returning.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferencesHelper {
    private SharedPreferences prefs;
    /**
     * Process-wide instance created by getInstance. The public constructor builds separate helpers
     * that bypass it.
     */
    private static PreferencesHelper helper = null;

    public PreferencesHelper(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * The first call fixes the Context used. Later calls return the same helper and ignore their
     * argument.
     */
    public static PreferencesHelper getInstance(Context context) {
        if (helper == null) {
            helper = new PreferencesHelper(context);
        }

        return helper;
    }

    public int getInt(String key, int default_val) {
        return prefs.getInt(key, default_val);
    }

    public String getString(String key) {
        // Returns null when the key is missing.
        return prefs.getString(key, null);
    }

    public boolean getBoolean(String key, boolean default_val) {
        return prefs.getBoolean(key, default_val);
    }

    public void putInt(String key, int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        // commit writes to storage on the calling thread and blocks until done.
        editor.commit();
    }

    public void putString(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

}
