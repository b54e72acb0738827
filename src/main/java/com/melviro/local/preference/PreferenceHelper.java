/*
 * Static helpers that read and write single values in a named SharedPreferences file, opened in
 * private mode on every call. Each put method opens an editor, stores one key and calls commit,
 * which writes synchronously on the calling thread; the method returns nothing to the caller.
 */
package com.melviro.local.preference;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceHelper {

    public static void clearPreferences(Context context, String prefName) {
        // Removes every key in the named file, not only keys written through this class.
        context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit().clear().commit();
    }

    public static void putBoolean(Context context, String prefName, String key, boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static void putInt(Context context, String prefName, String key, int value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static void putLong(Context context, String prefName, String key, long value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
        editor.putLong(key, value);
        editor.commit();
    }

    /**
     * Passing null as value removes the key, so a later getString returns defValue.
     */
    public static void putString(Context context, String prefName, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * defValue is returned when the key is absent. The same holds for every get method here.
     */
    public static boolean getBoolean(Context context, String prefName, String key, boolean defValue) {
        // If the key holds a value of another type, SharedPreferences throws ClassCastException
        // rather than returning defValue.
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE).getBoolean(key, defValue);
    }

    public static int getInt(Context context, String prefName, String key, int defValue) {
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE).getInt(key, defValue);
    }

    public static long getLong(Context context, String prefName, String key, long defValue) {
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE).getLong(key, defValue);
    }

    public static String getString(Context context, String prefName, String key, String defValue) {
        // defValue may be null, in which case a missing key yields null.
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE).getString(key, defValue);
    }

}
