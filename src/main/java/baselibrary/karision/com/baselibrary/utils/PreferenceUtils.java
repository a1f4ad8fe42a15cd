/*
 * Deletes every key in the default SharedPreferences, including those UserDataCache writes;
 * apply() saves asynchronously without blocking.
 */
package baselibrary.karision.com.baselibrary.utils;

import android.content.Context;
import android.preference.PreferenceManager;

public class PreferenceUtils {
    /** Clears the default SharedPreferences. */
    public static void clearPref(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().clear().apply();
    }
}
