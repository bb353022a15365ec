/*
 * Wraps the preferences file in typed getters and setters, each with a default for a missing key,
 * and stores any object as a JSON string through Gson. Every call looks the file up again through
 * preferences(), so this class holds no state of its own. saveCacheByJson and loadCacheByEntity
 * form a pair: what one writes under a key, the other parses back with the caller's TypeToken.
 */
package custom.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * Reads and writes the app's preferences file (PreferencesManager.TAG, "GarvaFen"), the same file
 * GarvafenAnpassManager writes directly. PreferencesManager.init must have run.
 */
public class SharedPreferencesUtil {

    /**
     * Looked up on each call from the context PreferencesManager holds; MODE_PRIVATE keeps the
     * file to this app.
     */
    private static SharedPreferences preferences() {
        return PreferencesManager.context.getSharedPreferences(PreferencesManager.TAG, Context.MODE_PRIVATE);
    }

    /** "" when unset. */
    public static String getString(String key) {
        return getString(key, "");
    }

    public static String getString(String key, String defValue) {
        return preferences().getString(key, defValue);
    }

    public static void setString(String key, String value) {
        // apply() updates the in-memory values at once and writes the file in the background, so a
        // get straight after this sees the new value.
        preferences().edit().putString(key, value).apply();
    }

    /** false when unset. */
    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return preferences().getBoolean(key, defValue);
    }

    /** true when unset. */
    public static boolean getBooleanNonKeyTrue(String key) {
        return getBoolean(key, true);
    }

    public static void setBoolean(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }

    /** 0 when unset. */
    public static int getInt(String key) {
        return getInt(key, 0);
    }

    public static int getInt(String key, int defValue) {
        // SharedPreferences throws ClassCastException when a key was stored under another type,
        // such as a String read through getInt.
        return preferences().getInt(key, defValue);
    }

    public static void setInt(String key, int value) {
        preferences().edit().putInt(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return preferences().getLong(key, defValue);
    }

    public static void setLong(String key, long value) {
        preferences().edit().putLong(key, value).apply();
    }

    public static float getFloat(String key, float defValue) {
        return preferences().getFloat(key, defValue);
    }

    public static void setFloat(String key, float value) {
        preferences().edit().putFloat(key, value).apply();
    }

    /** Stores the object as JSON under the key. */
    public static void saveCacheByJson(String key, Object value) {
        setString(key, new Gson().toJson(value));
    }

    /** The object stored by saveCacheByJson, or null when nothing is stored. */
    public static <T> T loadCacheByEntity(String key, TypeToken<T> typeToken) {
        // A null default lets a missing key be told apart, and an empty stored string is handled
        // the same as a missing one.
        String json = getString(key, null);
        if (json == null || json.isEmpty()) {
            return null;
        }
        // The TypeToken carries the full generic type, so a stored list comes back with its
        // declared element type rather than Gson's default maps.
        return new Gson().fromJson(json, typeToken.getType());
    }
}
