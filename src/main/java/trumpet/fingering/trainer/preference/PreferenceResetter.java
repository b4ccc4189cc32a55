/*
 * Wraps the context's default SharedPreferences in static getters and setters, looking the store
 * up again on each call. Each setter writes a single key and commits before returning, and
 * resetPreferences removes every key at once.
 */
package trumpet.fingering.trainer.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Reads and writes the app's default shared preferences.
 */
public class PreferenceResetter {

    private static SharedPreferences preferences( Context context ) {
        return PreferenceManager.getDefaultSharedPreferences( context );
    }

    public static boolean getBoolean( String key, boolean defaultValue, Context context ) {
        return preferences( context ).getBoolean( key, defaultValue );
    }

    public static String getString( String key, String defaultValue, Context context ) {
        return preferences( context ).getString( key, defaultValue );
    }

    public static int getInt( String key, int defaultValue, Context context ) {
        return preferences( context ).getInt( key, defaultValue );
    }

    public static void putBoolean( String key, boolean value, Context context ) {
        // commit writes synchronously, so a read straight after this call already sees the new
        // value; its boolean success result is dropped, as in the other setters.
        preferences( context ).edit().putBoolean( key, value ).commit();
    }

    public static void putString( String key, String value, Context context ) {
        preferences( context ).edit().putString( key, value ).commit();
    }

    public static void putInt( String key, int value, Context context ) {
        preferences( context ).edit().putInt( key, value ).commit();
    }

    /**
     * Clears every stored setting, so the defaults of res/xml/settings.xml apply again.
     */
    public static void resetPreferences( Context context ) {
        // After clear, each getter returns whatever default its own caller passes, since no key is
        // stored any more.
        preferences( context ).edit().clear().commit();
    }

}
